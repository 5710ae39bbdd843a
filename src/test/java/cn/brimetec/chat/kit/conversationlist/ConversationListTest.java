/*
 * Drives the main screen's conversation list for a user with two friends. It covers grouping chats
 * under a named message group, pinning and deleting, clearing an unread count by reading, and
 * showing group and channel rows. setUp sends the third account's message before the second's, and
 * waits for the list to read 小红,小刚 with the newest first. names joins the name of each laid-out
 * row in order with commas, and most checks compare against that string.
 */
package cn.brimetec.chat.kit.conversationlist;

import static cn.brimetec.chat.app.AppTestSupport.befriend;
import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.sendText;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.channel.ChannelTest;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.group.GroupTestSupport;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private String[] a;
    private String[] b;
    private String[] c;
    private MainActivity main;
    /**
     * The conversation list on the main screen; names and unread read its rows by position.
     */
    private RecyclerView list;

    /**
     * 小明 has chats with 小刚 and then 小红, both his friends.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        a = register("13800000001", "小明", "abc13579");
        b = register("13800000002", "小红", "abc13579");
        c = register("13800000003", "小刚", "abc13579");
        befriend(a, b);
        befriend(a, c);
        sendText(c, a[0], "在吗");
        sendText(b, a[0], "你好");
        main = signIn("13800000001", "abc13579");
        list = main.findViewById(R.id.recyclerView);
        // The later sender is listed first, so every test starts from this order.
        waitFor("both chats", () -> names().equals("小红,小刚"));
    }

    @Test
    public void messageGroupCreateRenameFillFilterDelete() throws Exception {
        TextView head = main.findViewById(R.id.singleHeadTextView);
        // With no group chosen, the header shows 全部.
        assertEquals("单聊·全部 ▾", head.getText().toString());
        head.performClick();
        // The popup view is kept and reused after it changes, since it updates in place.
        View pop = dialogView();
        ((View) viewWithText(pop, "全部").getParent()).findViewById(R.id.ll_change).performClick();
        input("同事");
        waitFor("创建成功", () -> "创建成功".equals(toast()));

        // The true flag brings up the group's menu, whose 修改 renames it.
        tap(pop, "同事", true);
        tap(dialogView(), "修改");
        input("家人");
        waitFor("修改成功", () -> "修改成功".equals(toast()));

        waitFor("renamed", () -> viewWithText(pop, "家人") != null);
        ((View) viewWithText(pop, "家人").getParent()).findViewById(R.id.ll_change).performClick();
        CreateConversationActivity pick = open(main, CreateConversationActivity.class);
        tap(pick.findViewById(R.id.containerFrameLayout), "小红");
        pick.findViewById(R.id.toolbar_right_tv).performClick();

        // Choosing the group filters the list to its members.
        tap(pop, "家人");
        waitFor("only 小红", () -> names().equals("小红"));
        // The header shows the group's name and its count, here 1 chat.
        assertEquals("单聊·家人(1) ▾", head.getText().toString());

        head.performClick();
        tap(dialogView(), "家人", true);
        // Deleting the chosen group brings back the full list and the 全部 header.
        tap(dialogView(), "删除");
        waitFor("删除成功！", () -> "删除成功！".equals(toast()));
        waitFor("all again", () -> names().equals("小红,小刚"));
        assertEquals("单聊·全部 ▾", head.getText().toString());
    }

    @Test
    public void longPressPinsAndDeletesAConversation() throws Exception {
        // Pinning moves the older chat above the newer one, and the server's list marks it
        // "isTop":true.
        tap(list, "小刚", true);
        tap(dialogView(), "置顶");
        waitFor("小刚 on top", () -> names().equals("小刚,小红"));
        assertTrue(im(a, "/im/conversation/list", "{}").contains("\"isTop\":true"));

        tap(list, "小刚", true);
        // A pinned chat's menu offers 取消置顶 instead of 置顶.
        assertNotNull(viewWithText(dialogView(), "取消置顶"));
        tap(dialogView(), "删除");
        waitFor("小刚 gone", () -> names().equals("小红"));
        // Deletion removes the chat from the server's list too, so its target id no longer
        // appears.
        assertFalse(im(a, "/im/conversation/list", "{}").contains(c[0]));
    }

    @Test
    public void readingAChatClearsItsUnreadCount() throws Exception {
        TextView badge = main.findViewById(R.id.tv_msg_num);
        // One unread message from each friend gives a total of 2.
        waitFor("two unread", () -> "2".equals(badge.getText().toString()));
        tap(list, "小红");
        ConversationActivity chat = open(main, ConversationActivity.class);
        // Arrives while the chat is open, so it is read at once.
        sendText(b, a[0], "还在吗");
        waitFor("the message on screen", () -> showsText(chat.findViewById(R.id.msgRecyclerView), "还在吗"));
        sendText(c, a[0], "回话");
        // Worked example: the third account now has 在吗 and 回话 unread, 2 in total, and the second
        // has 0. The newest chat moves to row 0, so the opened chat sits at row 1 with its badge
        // hidden.
        waitFor("only 小刚's unread", () -> "2".equals(badge.getText().toString()) && !unread(1).isShown());
        // Matches an exact JSON fragment, so it depends on the server's field order.
        assertTrue(im(a, "/im/conversation/list", "{}").contains("\"target\":\"" + b[0] + "\",\"line\":0},\"unreadCount\":{\"unread\":0}"));
    }

    @Test
    public void groupAndChannelRowsShowTheirNames() throws Exception {
        // Group owned by the second account with the signed-in user as member.
        String groupId = GroupTestSupport.createGroup(b, "周末爬山", a[0]);
        im(b, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Group\",\"target\":\"" + groupId
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"几点出发\"}}}}");
        String channelId = ChannelTest.channel(b, "天气预报");
        // The signed-in user follows the channel so its messages reach him.
        ChannelTest.listen(a, channelId);
        im(b, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Channel\",\"target\":\"" + channelId
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"明天晴\"}}}}");
        // Newest first: the channel's message came last and the two friends' chats are oldest.
        waitFor("the group and the channel", () -> names().equals("天气预报,周末爬山,小红,小刚"));
    }

    private View unread(int row) {
        // Row index counts laid-out children from the top, so it shifts when the order changes.
        return list.getChildAt(row).findViewById(R.id.unreadCountTextView);
    }

    /**
     * Types the name into the input dialog and confirms.
     */
    private static void input(String text) {
        View dialog = dialogView();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Only rows currently laid out are read, so a row scrolled out of view would be missing from
     * the string.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.nameTextView)).getText());
        }
        return names.toString();
    }
}
