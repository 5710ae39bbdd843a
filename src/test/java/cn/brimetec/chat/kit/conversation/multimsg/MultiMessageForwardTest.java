/*
 * Tests forwarding two ticked messages from one chat to a third account, first one by one and then
 * merged. forwardBothToC runs the whole UI path on the chat stored in the field chat, so that
 * field must be set first. Results are checked in the third account's server history: two text
 * messages after the first mode and a type 11 message after the second. The merged message is then
 * opened from the signed-in user's own chat with that account, and its rows are read.
 */
package cn.brimetec.chat.kit.conversation.multimsg;

import static cn.brimetec.chat.app.AppTestSupport.chooseItem;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.sendText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.conversation.message.CompositeMessageContentActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class MultiMessageForwardTest {
    /**
     * Chat with the second account. forwardBothToC reads it, so it is set before the first call.
     */
    private ConversationActivity chat;

    /**
     * 小明 ticks two of 小红's messages and forwards them to 小刚 one by one, then merged; the
     * merged message opens with both rows.
     */
    @Test
    public void forwardCheckedMessagesOneByOneAndMerged() throws Exception {
        AppTestSupport.startServer();
        String[] a = register("13800000001", "小明", "abc13579");
        String[] b = register("13800000002", "小红", "abc13579");
        String[] c = register("13800000003", "小刚", "abc13579");
        // Gives the signed-in user a recent chat with the third account, so it is listed on the
        // forward screen.
        sendText(c, a[0], "在吗");
        sendText(b, a[0], "第一条");
        sendText(b, a[0], "第二条");

        MainActivity main = signIn("13800000001", "abc13579");
        tap(main.findViewById(R.id.recyclerView), "小红");
        chat = open(main, ConversationActivity.class);
        forwardBothToC("逐条转发");
        waitFor("both, one by one", () -> history(c).contains("\"content\":\"第一条\"") && history(c).contains("\"content\":\"第二条\""));
        forwardBothToC("合并转发");
        // Content type 11 in the third account's history is the merged message.
        waitFor("the merged message", () -> history(c).contains("\"type\":11"));

        // Builds a separate chat with the third account directly from an intent, where the merged
        // row can be tapped.
        ConversationActivity withC = Robolectric.buildActivity(ConversationActivity.class,
            ConversationActivity.buildConversationIntent(main, Conversation.ConversationType.Single, c[0], 0)).setup().get();
        tap(withC.findViewById(R.id.msgRecyclerView), "小明和小红的聊天记录");
        CompositeMessageContentActivity merged = open(withC, CompositeMessageContentActivity.class);
        View rows = merged.findViewById(R.id.recyclerView);
        // Waits for one row to load, then the other text and the sender's name must be there too.
        waitFor("the rows", () -> viewWithText(rows, "第二条") != null);
        assertNotNull(viewWithText(rows, "第一条"));
        assertNotNull(viewWithText(rows, "小红"));
    }

    /**
     * Long-presses the first message and picks 多选, then taps only the second message. Both texts
     * are expected to be forwarded, so the test relies on the long-pressed message already being
     * ticked.
     */
    private void forwardBothToC(String how) throws Exception {
        View messages = chat.findViewById(R.id.msgRecyclerView);
        tap(messages, "第一条", true);
        chooseItem("多选");
        tap(messages, "第二条");
        tap(chat.findViewById(R.id.multiMessageActionContainerLinearLayout), "转发");
        chooseItem(how);
        ForwardSelectActivity forward = open(chat, ForwardSelectActivity.class);
        tap(forward.findViewById(R.id.contentViewPager), "小刚");
        forward.findViewById(R.id.toolbar_right_tv).performClick();
        // The confirmation dialog may appear after the click, so the test waits until the latest
        // dialog is a showing AlertDialog before pressing its positive button.
        waitFor("the prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the exception's text instead of throwing, so a failed search just leaves a waitFor
     * condition unmet.
     */
    private static String history(String[] account) {
        try {
            return im(account, "/im/message/search", "{}");
        } catch (Exception e) {
            return e.toString();
        }
    }
}
