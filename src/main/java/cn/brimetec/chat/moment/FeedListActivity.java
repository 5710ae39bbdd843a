package cn.brimetec.chat.moment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A user's moments ("userInfo"); the moments screens come with their own issue, so only the
 * screen's name is here.
 */
public class FeedListActivity extends AppCompatActivity {
}
