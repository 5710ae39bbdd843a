package cn.brimetec.chat.kit.group;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A group's page ("groupId", "from", "type"); the groups' own issue fills it in.
 */
public class GroupInfoActivity extends AppCompatActivity {
}
