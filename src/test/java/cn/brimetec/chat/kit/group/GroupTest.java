package cn.brimetec.chat.kit.group;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.group.GroupTestSupport.befriend;
import static cn.brimetec.chat.kit.group.GroupTestSupport.clickRow;
import static cn.brimetec.chat.kit.group.GroupTestSupport.confirmDialog;
import static cn.brimetec.chat.kit.group.GroupTestSupport.createGroup;
import static cn.brimetec.chat.kit.group.GroupTestSupport.member;
import static cn.brimetec.chat.kit.group.GroupTestSupport.row;
import static cn.brimetec.chat.kit.group.GroupTestSupport.server;
import static cn.brimetec.chat.kit.group.GroupTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.channel.InviteChannelActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.group.manage.GroupManagerListActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupTest {
    private static final String ID_CARD = "110101199003078515";
    private String[] me;
    private String[] hong;
    private String[] gang;
    private String[] li;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
        hong = register("13800000002", "小红", "abc13579");
        gang = register("13800000003", "小刚", "abc13579");
        li = register("13800000004", "小李", "abc13579");
    }

    /**
     * A first group needs the real name: empty or short fields are refused, the accepted ones
     * are stored, and then the group is made.
     */
    @Test
    public void realNameBeforeTheFirstGroup() throws Exception {
        befriend(me, hong);
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "发起群聊");
        CreateConversationActivity pick = open(main, CreateConversationActivity.class);
        clickRow(pick, "小红");
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        RealNameActivity realName = open(pick, RealNameActivity.class);
        realName.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入姓名", toast());
        ((EditText) realName.findViewById(R.id.name)).setText("王小明");
        ((EditText) realName.findViewById(R.id.cardNo)).setText("1101011990");
        realName.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入大于16位的身份证号", toast());
        ((EditText) realName.findViewById(R.id.cardNo)).setText(ID_CARD);
        realName.findViewById(R.id.confirmButton).performClick();
        waitFor("the real name taken", realName::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(server(me, "/app/user/realname/check", "{}").contains("\"realNameStatus\":true"));

        pick.findViewById(R.id.toolbar_right_tv).performClick();
        ConversationActivity chat = open(pick, ConversationActivity.class);
        assertEquals("小明、小红", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /**
     * A group of two friends shows in "my groups"; its info lists the members; a third friend is
     * added and removed again.
     */
    @Test
    public void createGroupAddAndRemoveMembers() throws Exception {
        befriend(me, hong);
        befriend(me, gang);
        befriend(me, li);
        server(me, "/app/user/realname/authentication", "{\"realName\":\"王小明\",\"idcard\":\"" + ID_CARD + "\"}");
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "发起群聊");
        CreateConversationActivity pick = open(main, CreateConversationActivity.class);
        clickRow(pick, "小红");
        clickRow(pick, "小刚");
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        open(pick, ConversationActivity.class);

        plusMenu(main, "我的群组");
        GroupListActivity groups = open(main, GroupListActivity.class);
        clickRow(groups, "小明、小红、小刚(3)");
        assertEquals("我的群组(1)", ((TextView) groups.findViewById(R.id.toolbarTitle)).getText().toString());
        ConversationActivity chat = open(groups, ConversationActivity.class);
        chat.findViewById(R.id.toolbar_right_icon).performClick();
        GroupInfoActivity info = open(chat, GroupInfoActivity.class);
        assertTrue(shows(info.getWindow().getDecorView(), "小明、小红、小刚"));
        AppTestSupport.save(info, "group-info");
        String groupId = info.getIntent().getStringExtra("groupId");

        info.findViewById(R.id.addMemberOptionItemView).performClick();
        AddGroupMemberActivity add = open(info, AddGroupMemberActivity.class);
        clickRow(add, "小李");
        add.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("小李 added", add::isFinishing);
        assertNotNull(member(me, groupId, li[0]));

        info.findViewById(R.id.memberOptionItemView).performClick();
        GroupManagerListActivity members = open(info, GroupManagerListActivity.class);
        row(members, "小李").findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_video).performClick();
        confirmDialog();
        waitFor("小李 removed", () -> "移除成员成功".equals(toast()));
        assertNull(member(me, groupId, li[0]));
    }

    /**
     * The user applies to join a group with a reason; in the user's own group two applications
     * wait: one is agreed (the applicant joins), one refused with a reason the applicant sees;
     * then the list is cleared.
     */
    @Test
    public void joinRequests() throws Exception {
        String mine = createGroup(me, "读书会", hong[0]);
        String theirs = createGroup(li, "跑步群", gang[0]);
        server(gang, "/app/group/add/members", "{\"groupId\":\"" + mine + "\",\"userIds\":[\"" + gang[0] + "\"]}");
        server(li, "/app/group/add/members", "{\"groupId\":\"" + mine + "\",\"userIds\":[\"" + li[0] + "\"]}");
        MainActivity main = signIn("13800000001", "abc13579");

        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
            new Intent().putExtra("groupId", theirs).putExtra("type", 3)).setup().get();
        info.findViewById(R.id.actionButton).performClick();
        InviteChannelActivity apply = open(info, InviteChannelActivity.class);
        ((EditText) apply.findViewById(R.id.introTextView)).setText("我也想跑步");
        apply.findViewById(R.id.btn_send).performClick();
        waitFor("the application sent", apply::isFinishing);
        assertEquals("成功提交申请", toast());
        assertTrue(server(li, "/app/group/getTheGroupApplicationToJoinTheList", "{}").contains("我也想跑步"));

        plusMenu(main, "我的群组");
        GroupListActivity groups = open(main, GroupListActivity.class);
        groups.findViewById(R.id.toolbar_right_tv).performClick();
        GroupRequestListActivity requests = open(groups, GroupRequestListActivity.class);
        AppTestSupport.save(requests, "group-requests");
        row(requests, "小刚").findViewById(R.id.acceptButton).performClick();
        waitFor("小刚 joined", () -> member(me, mine, gang[0]) != null);
        row(requests, "小李").findViewById(R.id.refuseButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText("人已满");
        confirmDialog();
        waitFor("小李 refused", () -> server(li, "/app/group/getMyGroupApplicationToJoinTheList", "{}").contains("人已满"));
        assertNull(member(me, mine, li[0]));
        requests.findViewById(R.id.tab2).performClick();
        row(requests, "等待验证");

        requests.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the list cleared", requests::isFinishing);
        assertEquals("清空成功", toast());
        assertTrue(server(me, "/app/group/getTheGroupApplicationToJoinTheList", "{}").contains("\"result\":[]"));
    }
}
