package cn.brimetec.chat.kit.mm;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.serverAddress;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.wxplayer.VideoPlayActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private String[] friend;
    private ConversationActivity chat;
    private RecyclerView messages;

    private void openChat() throws Exception {
        AppTestSupport.startServer();
        register("13800000021", "小明", "abc13579");
        friend = register("13800000022", "小红", "abc13579");
        MainActivity main = signIn("13800000021", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        messages = chat.findViewById(R.id.msgRecyclerView);
    }

    private void friendSends(int type, String data) throws Exception {
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + ChatManager.Instance().getUserId() + "\",\"line\":0},\"content\":{\"type\":" + type + ",\"data\":" + data + "}}}");
    }

    @Test
    public void videoMessagePlays() throws Exception {
        openChat();
        friendSends(6, "{\"remoteUrl\":\"" + serverAddress() + "/media/v1.mp4\"}");
        waitFor("the video row", () -> messages.getChildCount() == 1);
        messages.getChildAt(0).findViewById(R.id.imageView).performClick();
        VideoPlayActivity player = open(chat, VideoPlayActivity.class);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_download).getVisibility());
    }
}
