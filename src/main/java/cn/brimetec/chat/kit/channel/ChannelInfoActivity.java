package cn.brimetec.chat.kit.channel;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A channel's page ("channelId", "version"); the channels' own issue fills it in.
 */
public class ChannelInfoActivity extends AppCompatActivity {
}
