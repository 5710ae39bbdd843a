/*
 * Tests forwarding from a chat's message menu through ForwardSelectActivity. There, chosen targets
 * are counted in the toolbar button as picked/40. Each test starts the server and sets up
 * accounts, messages, friendships or groups through server calls before signing in, so the
 * conversation list already holds the rows that get tapped. Results are judged from each target's
 * history from the server's message search, read through history.
 */
package cn.brimetec.chat.kit.conversation.forward;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.chooseItem;
import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.sendText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    /**
     * 小明 forwards 小红's message from their chat to 小刚 (a recent chat) and 小丽 (a friend picked
     * in SelectContactActivity), with a note; both receive the message and the note.
     */
    @Test
    public void forwardOneMessageToSeveralChatsWithANote() throws Exception {
        AppTestSupport.startServer();
        String[] a = register("13800000001", "小明", "abc13579");
        String[] b = register("13800000002", "小红", "abc13579");
        String[] c = register("13800000003", "小刚", "abc13579");
        String[] d = register("13800000004", "小丽", "abc13579");
        // The message from the third account creates a recent chat, so that account can be picked
        // on the forward screen's first page.
        sendText(c, a[0], "在吗");
        // The message that will be forwarded, in the chat that gets opened.
        sendText(b, a[0], "明天开会");
        // The fourth account is only a friend with no chat, so it is reached through the contact
        // picker.
        befriend(a, d);

        MainActivity main = signIn("13800000001", "abc13579");
        tap(main.findViewById(R.id.recyclerView), "小红");
        ConversationActivity chat = open(main, ConversationActivity.class);
        // The true flag brings up the message's menu, from which 转发 is chosen.
        tap(chat.findViewById(R.id.msgRecyclerView), "明天开会", true);
        chooseItem("转发");
        ForwardSelectActivity forward = open(chat, ForwardSelectActivity.class);
        tap(forward.findViewById(R.id.contentViewPager), "小刚");
        TextView done = forward.findViewById(R.id.toolbar_right_tv);
        // The counter reads picked/limit: one target picked out of 40.
        assertEquals("完成(1/40)", done.getText().toString());

        // ll_3 opens the contact picker. What is confirmed there joins the same selection, so the
        // counter goes to 2.
        forward.findViewById(R.id.ll_3).performClick();
        SelectContactActivity contacts = open(forward, SelectContactActivity.class);
        tap(contacts.findViewById(R.id.containerFrameLayout), "小丽");
        contacts.findViewById(R.id.toolbar_right_tv).performClick();
        assertEquals("完成(2/40)", done.getText().toString());

        // Done opens a dialog with a note field. Its positive button sends the forward to every
        // picked target, followed by the note.
        done.performClick();
        ((EditText) dialogView().findViewById(R.id.editText)).setText("看看这个");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast appears straight after confirming, before the server histories are checked.
        assertEquals("转发成功", toast());
        // Each target must end up with both the forwarded text and the note.
        for (String[] target : new String[][]{c, d}) {
            waitFor("the forward and the note", () -> history(target).contains("\"content\":\"明天开会\"")
                && history(target).contains("\"content\":\"看看这个\""));
        }
    }

    /**
     * In 小红's group with all muted, 小明 (a plain member) can't pick the group to forward to.
     */
    @Test
    public void mutedGroupCannotBePicked() throws Exception {
        AppTestSupport.startServer();
        String[] a = register("13800000001", "小明", "abc13579");
        String[] b = register("13800000002", "小红", "abc13579");
        // Cuts the group id out of the raw reply with a regex that captures the word characters
        // after "result":".
        String group = im(b, "/im/group/create", "{\"name\":\"项目群\",\"memberIds\":[\"" + a[0] + "\"]}")
            .replaceAll(".*\"result\":\"(\\w+)\".*", "$1");
        // A message in the group makes it show in the signed-in user's conversation list.
        im(b, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Group\",\"target\":\"" + group
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"开会\"}}}}");
        // Mutes the whole group after that message, so the row still exists but can no longer be
        // chosen.
        im(b, "/im/group/modify", "{\"groupId\":\"" + group + "\",\"type\":\"Modify_Group_Mute\",\"value\":\"1\"}");

        MainActivity main = signIn("13800000001", "abc13579");
        // The group's row is found by its last message text.
        tap(main.findViewById(R.id.recyclerView), "开会");
        ConversationActivity chat = open(main, ConversationActivity.class);
        tap(chat.findViewById(R.id.msgRecyclerView), "开会", true);
        chooseItem("转发");
        ForwardSelectActivity forward = open(chat, ForwardSelectActivity.class);
        // ll_group switches the picker to the group list, where 项目群 is tapped.
        forward.findViewById(R.id.ll_group).performClick();
        tap(forward.findViewById(R.id.contentViewPager), "项目群");
        // The refusal shows as a toast, and the counter stays at 0 of 40.
        assertEquals("该群已开启禁言", toast());
        assertEquals("完成(0/40)", ((TextView) forward.findViewById(R.id.toolbar_right_tv)).getText().toString());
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
