/*
 * Checks the group-send assistant. The account sends one text to two friends, turns the saved
 * record into a template with one recipient, and sends it again. It then checks the daily send
 * count kept in SpUtils against the limit. start clicks a button until the wanted screen is
 * launched, because that screen opens only once the assistant knows the server's daily limit. send
 * types a text and waits for the chat to finish.
 */
package cn.brimetec.chat.kit.groupsend;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.group.GroupTestSupport.befriend;
import static cn.brimetec.chat.kit.group.GroupTestSupport.click;
import static cn.brimetec.chat.kit.group.GroupTestSupport.clickRow;
import static cn.brimetec.chat.kit.group.GroupTestSupport.server;
import static cn.brimetec.chat.kit.group.GroupTestSupport.shows;
import static cn.brimetec.chat.kit.group.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupSendTest {
    private String[] me;
    private String[] hong;
    private String[] gang;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
        hong = register("13800000002", "小红", "abc13579");
        gang = register("13800000003", "小刚", "abc13579");
        befriend(me, hong);
        befriend(me, gang);
    }

    /**
     * Clicks the assistant's button (new, or a record's send) once the server's daily limit
     * (maxMass) is known; returns the screen it opens.
     */
    private <T extends Activity> T start(GroupSendActivity groupSend, int button, Class<T> screen) throws Exception {
        // Each try clicks again and drops queued intents for other screens, so only a launch of
        // the wanted screen ends the wait; open then works on that launch.
        waitFor("the daily limit", () -> {
            click(groupSend, button);
            Intent started;
            while ((started = shadowOf(groupSend).peekNextStartedActivity()) != null
                && !new ComponentName(groupSend, screen).equals(started.getComponent())) {
                shadowOf(groupSend).getNextStartedActivity();
            }
            return started != null;
        });
        return open(groupSend, screen);
    }

    private void send(ConversationActivity chat, String text) throws Exception {
        type(chat, R.id.editText, text);
        click(chat, R.id.sendButton);
        // The chat finishes once the group send completes.
        waitFor("the group send", chat::isFinishing);
    }

    /**
     * A group send to two friends reaches both and becomes a record; edited as a template
     * (CreateGroupSendActivity) and sent again, its new text reaches them too; the day's sends
     * then count against the server's limit.
     */
    @Test
    public void sendEditAndLimit() throws Exception {
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "群发助手");
        GroupSendActivity groupSend = open(main, GroupSendActivity.class);
        CreateConversationActivity pick = start(groupSend, R.id.btn_new, CreateConversationActivity.class);
        clickRow(pick, "小红");
        clickRow(pick, "小刚");
        click(pick, R.id.toolbar_right_tv);
        send(open(pick, ConversationActivity.class), "周六晚上聚餐");
        assertEquals("群发成功", toast());
        waitFor("both got it", () -> server(hong, "/im/conversation/list", "{}").contains("周六晚上聚餐")
            && server(gang, "/im/conversation/list", "{}").contains("周六晚上聚餐"));

        plusMenu(main, "群发助手");
        GroupSendActivity records = open(main, GroupSendActivity.class);
        waitFor("the record", () -> shows(records.getWindow().getDecorView(), "小红、小刚"));
        // tv_edit reopens the picker with the record's recipients; tapping gang's row drops him,
        // as the last check bears out, before the template screen takes a name and text.
        click(records, R.id.tv_edit);
        pick = open(records, CreateConversationActivity.class);
        clickRow(pick, "小刚");
        click(pick, R.id.toolbar_right_tv);
        CreateGroupSendActivity template = open(pick, CreateGroupSendActivity.class);
        type(template, R.id.channelNameTextInputEditText, "聚餐通知");
        type(template, R.id.channelDescTextInputEditText, "周日中午聚餐");
        click(template, R.id.toolbar_right_tv);
        assertEquals("修改成功", toast());

        plusMenu(main, "群发助手");
        GroupSendActivity again = open(main, GroupSendActivity.class);
        waitFor("the template", () -> shows(again.getWindow().getDecorView(), "聚餐通知"));
        AppTestSupport.save(again, "group-send");
        // tv_send on the template opens the chat with the template text already in the input.
        ConversationActivity chat = start(again, R.id.tv_send, ConversationActivity.class);
        assertEquals("周日中午聚餐", ((TextView) chat.findViewById(R.id.editText)).getText().toString());
        send(chat, "周日中午聚餐");
        waitFor("小红 got it", () -> server(hong, "/im/conversation/list", "{}").contains("周日中午聚餐"));
        // gang was left out of the template, so only hong receives this text.
        assertEquals(false, server(gang, "/im/conversation/list", "{}").contains("周日中午聚餐"));

        // The count key is UID_ plus today's ISO date and the user id; the two sends so far leave
        // it at 2.
        String numKey = "UID_" + LocalDate.now() + me[0];
        assertEquals(2, SpUtils.getInstance().getInt(main, numKey, 0));
        // At 9 the new button still opens the picker; at 10 it shows only the limit toast, so the
        // limit is reached at 10.
        SpUtils.getInstance().save(main, numKey, 9);
        plusMenu(main, "群发助手");
        GroupSendActivity full = open(main, GroupSendActivity.class);
        start(full, R.id.btn_new, CreateConversationActivity.class);
        SpUtils.getInstance().save(main, numKey, 10);
        click(full, R.id.btn_new);
        assertEquals("数量已上限", toast());
    }
}
