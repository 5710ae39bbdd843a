/*
 * Drives a Robolectric UI test of receiving and playing a video in a one-to-one chat. openChat
 * starts the test server, registers two accounts, signs in as the first and opens the chat with
 * the second as target. It stores the friend's registration result, the activity and its message
 * list in fields that the test and friendSends share. friendSends posts a message from the friend
 * to the signed-in user through the server, so openChat must run first. The test checks the
 * player's download button before a download, after it, and when the same video is opened a second
 * time.
 */
package cn.brimetec.chat.kit.mm;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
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

import java.util.Base64;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.wxplayer.VideoPlayActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Registration result of the friend: element 0 is used as the user id, and im receives the
     * whole array.
     */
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

    /**
     * The JSON body is built by string concatenation, with the signed-in user's id as target. The
     * data argument is inserted raw, so it must already be a JSON value such as an object.
     */
    private void friendSends(int type, String data) throws Exception {
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + ChatManager.Instance().getUserId() + "\",\"line\":0},\"content\":{\"type\":" + type + ",\"data\":" + data + "}}}");
    }

    /**
     * 小红 sends a video; 小明 plays it, downloads it, and the next time it plays from the cache.
     */
    @Test
    public void videoPlaysAndIsCached() throws Exception {
        openChat();
        // Uploads 20000 zero bytes, Base64-encoded, as "v1.mp4" with mediaType 2.
        String reply = im(friend, "/im/media/upload", "{\"mediaType\":2,\"name\":\"v1.mp4\",\"data\":\""
            + Base64.getEncoder().encodeToString(new byte[20000]) + "\"}");
        // The leading greedy ".*" makes the regex keep the value of the last "result" string field
        // in the reply. If nothing matches, replaceAll returns the whole reply unchanged.
        String url = reply.replaceAll(".*\"result\":\"([^\"]+)\".*", "$1");
        friendSends(MessageContentType.MESSAGE_CONTENT_TYPE_VIDEO, "{\"remoteUrl\":\"" + url + "\",\"duration\":3000}");
        waitFor("the video row", () -> messages.getChildCount() == 1);
        messages.getChildAt(0).findViewById(R.id.imageView).performClick();
        VideoPlayActivity player = open(chat, VideoPlayActivity.class);
        View download = player.findViewById(R.id.iv_download);
        // The download button is visible while the video has not been downloaded.
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        // The download counts as finished once the progress text is gone, and by then the download
        // button must be hidden as well.
        waitFor("the download", () -> player.findViewById(R.id.tv_download_progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, download.getVisibility());
        // Reopening the player from the same row checks that the download is remembered: the new
        // player hides the download button from the start.
        player.finish();
        messages.getChildAt(0).findViewById(R.id.imageView).performClick();
        VideoPlayActivity again = open(chat, VideoPlayActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.iv_download).getVisibility());
    }
}
