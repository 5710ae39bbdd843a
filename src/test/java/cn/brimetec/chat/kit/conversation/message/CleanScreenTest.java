/*
 * Plays out the clear-screen exchange in one single chat. The friend's side is driven only by raw
 * server sends of content types 1002 and 1003, each carrying an operatorId. The test sets the
 * fields friend and me before calling friendSends, which reads both. findText finds a clickable
 * TextView inside a message row by its exact text.
 */
package cn.brimetec.chat.kit.conversation.message;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class CleanScreenTest {
    private String[] friend;
    /**
     * Signed-in user's id, read from ChatManager after sign-in and used as the target of the
     * friend's sends.
     */
    private String me;

    private void friendSends(String content) throws Exception {
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\"" + me
            + "\",\"line\":0},\"content\":" + content + "}}");
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text. A
     * non-group view ends the loop at once. It returns null when nothing matches, and a click on
     * that result would throw NullPointerException.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * 小红 asks 小明 to clear the screen; 小明 agrees: the agreement reaches 小红 and 小明's history
     * is gone. When 小红 agrees to a request the other way, 小明's side clears as well.
     */
    @Test
    public void agreeToCleanScreen() throws Exception {
        AppTestSupport.startServer();
        String[] mine = register("13800000011", "小明", "abc13579");
        friend = register("13800000012", "小红", "abc13579");
        MainActivity main = signIn("13800000011", "abc13579");
        // Read only after signIn, so it is the signed-in user's id.
        me = ChatManager.Instance().getUserId();
        Intent intent = ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, friend[0], 0);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.msgRecyclerView);

        friendSends("{\"type\":1,\"data\":{\"content\":\"旧消息\"}}");
        // Type 1002 with the friend as operator is the friend's request.
        friendSends("{\"type\":1002,\"data\":{\"operatorId\":\"" + friend[0] + "\"}}");
        waitFor("the request", () -> showsText(messages, "对方向您发起清屏请求"));
        // Older messages stay on screen until the request is agreed to.
        assertTrue(showsText(messages, "旧消息"));

        // Clicks the 同意清屏 text inside the request row; a confirmation dialog follows.
        findText(messages, "同意清屏").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Both the old message and the request row itself disappear.
        waitFor("the history cleared", () -> !showsText(messages, "旧消息") && !showsText(messages, "对方向您发起清屏请求"));
        // The friend receives a type 1003 message as the agreement.
        assertTrue(im(friend, "/im/message/search", "{}").contains("\"type\":1003"));
        // The old text is gone from the server history too, not only from the screen.
        assertFalse(im(mine, "/im/message/search", "{}").contains("旧消息"));

        friendSends("{\"type\":1,\"data\":{\"content\":\"又一条\"}}");
        waitFor("a new message", () -> showsText(messages, "又一条"));
        // A type 1003 from the friend, the same type the agreement produced, clears this side as
        // well.
        friendSends("{\"type\":1003,\"data\":{\"operatorId\":\"" + friend[0] + "\"}}");
        waitFor("cleared on this side too", () -> !showsText(messages, "又一条"));
    }
}
