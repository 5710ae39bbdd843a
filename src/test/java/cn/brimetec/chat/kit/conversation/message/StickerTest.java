/*
 * Checks that a sticker message received in a chat can be saved to the signed-in user's own
 * sticker collection from its row. The friend sends content type 7 with a remote URL on the test
 * server and a 100 by 80 size. The row's add button is then clicked, and the app server's sticker
 * list is searched for the same URL and width.
 */
package cn.brimetec.chat.kit.conversation.message;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.serverAddress;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * 小红 sends a sticker; 小明 adds it to his stickers with the row's button.
     */
    @Test
    public void addStickerToMine() throws Exception {
        AppTestSupport.startServer();
        String[] mine = register("13800000031", "小明", "abc13579");
        String[] friend = register("13800000032", "小红", "abc13579");
        MainActivity main = signIn("13800000031", "abc13579");
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);

        // The sticker's file is on the test server, so the row's image can be fetched.
        String url = serverAddress() + "/media/cat.gif";
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + ChatManager.Instance().getUserId() + "\",\"line\":0},\"content\":{\"type\":7,\"data\":{\"remoteUrl\":\""
            + url + "\",\"width\":100,\"height\":80}}}}");
        // Exactly one row is expected: the chat is new, so the sticker is its only message.
        waitFor("the sticker row", () -> messages.getChildCount() == 1);
        // iv_add is the add button inside the sticker row.
        messages.getChildAt(0).findViewById(R.id.iv_add).performClick();
        waitFor("the toast", () -> "添加成功！".equals(toast()));
        // Reads the first page, 0, of up to 20 stickers for the signed-in user.
        String stickers = im(mine, "/app/user/gifSticker/list", "{\"pageNum\":0,\"pageSize\":20}");
        // The whole reply is the assertion message, so a failure shows what the server returned.
        assertTrue(stickers, stickers.contains("\"originUrl\":\"" + url + "\"") && stickers.contains("\"width\":100"));
    }
}
