/*
 * Drives the group screens through the UI and checks each result with the server API. It covers
 * real-name entry before a first group, creating a group and adding and removing a member, join
 * applications that are accepted, refused and cleared, and manager, private-chat and mute
 * settings. setUp registers four accounts, and each test sets up the friendships or groups it
 * needs. GroupTestSupport does the clicks, row lookups, dialog confirms and server reads, each as
 * the given account.
 */
package cn.brimetec.chat.kit.group;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.plusMenu;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.group.GroupTestSupport.befriend;
import static cn.brimetec.chat.kit.group.GroupTestSupport.click;
import static cn.brimetec.chat.kit.group.GroupTestSupport.clickRow;
import static cn.brimetec.chat.kit.group.GroupTestSupport.confirmDialog;
import static cn.brimetec.chat.kit.group.GroupTestSupport.createGroup;
import static cn.brimetec.chat.kit.group.GroupTestSupport.group;
import static cn.brimetec.chat.kit.group.GroupTestSupport.member;
import static cn.brimetec.chat.kit.group.GroupTestSupport.row;
import static cn.brimetec.chat.kit.group.GroupTestSupport.server;
import static cn.brimetec.chat.kit.group.GroupTestSupport.shows;
import static cn.brimetec.chat.kit.group.GroupTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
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
import cn.brimetec.chat.kit.album.PhotoAlbumActivity;
import cn.brimetec.chat.kit.channel.InviteChannelActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.group.manage.AddGroupManagerActivity;
import cn.brimetec.chat.kit.group.manage.GroupManageActivity;
import cn.brimetec.chat.kit.group.manage.GroupManagerListActivity;
import cn.brimetec.chat.kit.group.manage.GroupMemberPermissionActivity;
import cn.brimetec.chat.kit.group.manage.GroupMuteOrAllowActivity;
import cn.wildfirechat.chat.R;

/**
 * Native graphics and a fixed screen size give the screens a real layout at a known size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupTest {
    /**
     * The accepted ID number; the ten-digit one typed first is refused as too short.
     */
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
        // Only a friendship is set up and no real name is stored, so confirming the pick opens
        // RealNameActivity instead of a chat.
        befriend(me, hong);
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "发起群聊");
        CreateConversationActivity pick = open(main, CreateConversationActivity.class);
        clickRow(pick, "小红");
        click(pick, R.id.toolbar_right_tv);
        RealNameActivity realName = open(pick, RealNameActivity.class);
        // With the form empty, the name check is the one that reports.
        click(realName, R.id.confirmButton);
        assertEquals("请输入姓名", toast());
        type(realName, R.id.name, "王小明");
        type(realName, R.id.cardNo, "1101011990");
        click(realName, R.id.confirmButton);
        assertEquals("请输入大于16位的身份证号", toast());
        type(realName, R.id.cardNo, ID_CARD);
        click(realName, R.id.confirmButton);
        // The screen finishes on success, so the toast and the server's realNameStatus are checked
        // after it closes.
        waitFor("the real name taken", realName::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(server(me, "/app/user/realname/check", "{}").contains("\"realNameStatus\":true"));

        // The same pick confirmed again now opens the chat, titled with both display names joined
        // by 、.
        click(pick, R.id.toolbar_right_tv);
        ConversationActivity chat = open(pick, ConversationActivity.class);
        assertEquals("小明、小红", ((TextView) chat.findViewById(R.id.toolbarTitle)).getText().toString());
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
        // The real name goes straight to the server, so creating the group skips the real-name
        // screen.
        server(me, "/app/user/realname/authentication", "{\"realName\":\"王小明\",\"idcard\":\"" + ID_CARD + "\"}");
        MainActivity main = signIn("13800000001", "abc13579");
        plusMenu(main, "发起群聊");
        CreateConversationActivity pick = open(main, CreateConversationActivity.class);
        clickRow(pick, "小红");
        clickRow(pick, "小刚");
        click(pick, R.id.toolbar_right_tv);
        open(pick, ConversationActivity.class);

        plusMenu(main, "我的群组");
        GroupListActivity groups = open(main, GroupListActivity.class);
        // The row shows the member names with the count 3, and the toolbar counts the one group.
        clickRow(groups, "小明、小红、小刚(3)");
        assertEquals("我的群组(1)", ((TextView) groups.findViewById(R.id.toolbarTitle)).getText().toString());
        ConversationActivity chat = open(groups, ConversationActivity.class);
        click(chat, R.id.toolbar_right_icon);
        GroupInfoActivity info = open(chat, GroupInfoActivity.class);
        assertTrue(shows(info.getWindow().getDecorView(), "小明、小红、小刚"));
        AppTestSupport.save(info, "group-info");
        // The notes item should open the photo album; the test checks only that it opens.
        click(info, R.id.notesOptionItemView);
        open(info, PhotoAlbumActivity.class);
        // The info screen's groupId extra supplies the id for the server member checks below.
        String groupId = info.getIntent().getStringExtra("groupId");

        click(info, R.id.addMemberOptionItemView);
        AddGroupMemberActivity add = open(info, AddGroupMemberActivity.class);
        clickRow(add, "小李");
        click(add, R.id.toolbar_right_tv);
        // The add screen finishes on success; the server then lists li as a member.
        waitFor("小李 added", add::isFinishing);
        assertNotNull(member(me, groupId, li[0]));

        click(info, R.id.memberOptionItemView);
        GroupManagerListActivity members = open(info, GroupManagerListActivity.class);
        // iv_more opens a dialog whose tv_video action asks to remove the member, and
        // confirmDialog accepts.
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
        // The first group is owned by this account and holds hong; the second is li's and holds
        // gang.
        String mine = createGroup(me, "读书会", hong[0]);
        String theirs = createGroup(li, "跑步群", gang[0]);
        // gang and li each call add/members on the account's group for themselves, which leaves
        // two applications waiting.
        server(gang, "/app/group/add/members", "{\"groupId\":\"" + mine + "\",\"userIds\":[\"" + gang[0] + "\"]}");
        server(li, "/app/group/add/members", "{\"groupId\":\"" + mine + "\",\"userIds\":[\"" + li[0] + "\"]}");
        MainActivity main = signIn("13800000001", "abc13579");

        // Opened directly for li's group with extra type 3; there actionButton leads to
        // InviteChannelActivity, the application form.
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
            new Intent().putExtra("groupId", theirs).putExtra("type", 3)).setup().get();
        click(info, R.id.actionButton);
        InviteChannelActivity apply = open(info, InviteChannelActivity.class);
        type(apply, R.id.introTextView, "我也想跑步");
        click(apply, R.id.btn_send);
        waitFor("the application sent", apply::isFinishing);
        assertEquals("成功提交申请", toast());
        // The reason appears in the owner's list of applications to join the group.
        assertTrue(server(li, "/app/group/getTheGroupApplicationToJoinTheList", "{}").contains("我也想跑步"));

        plusMenu(main, "我的群组");
        GroupListActivity groups = open(main, GroupListActivity.class);
        click(groups, R.id.toolbar_right_tv);
        GroupRequestListActivity requests = open(groups, GroupRequestListActivity.class);
        AppTestSupport.save(requests, "group-requests");
        // Accepting makes gang a member on the server.
        row(requests, "小刚").findViewById(R.id.acceptButton).performClick();
        waitFor("小刚 joined", () -> member(me, mine, gang[0]) != null);
        // Refusing opens an input dialog for the reason, which is filled in before confirming.
        row(requests, "小李").findViewById(R.id.refuseButton).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).setText("人已满");
        confirmDialog();
        // The refusal reason reaches the applicant through their own list of applications.
        waitFor("小李 refused", () -> server(li, "/app/group/getMyGroupApplicationToJoinTheList", "{}").contains("人已满"));
        assertNull(member(me, mine, li[0]));
        // tab2 lists this account's own applications; the one sent to li's group still shows as
        // waiting.
        click(requests, R.id.tab2);
        row(requests, "等待验证");

        // The toolbar action clears the list and closes the screen; the server then returns an
        // empty result.
        click(requests, R.id.toolbar_right_tv);
        waitFor("the list cleared", requests::isFinishing);
        assertEquals("清空成功", toast());
        assertTrue(server(me, "/app/group/getTheGroupApplicationToJoinTheList", "{}").contains("\"result\":[]"));
    }

    /**
     * Sends a text as the given account and returns the raw reply; the mute checks look in it for
     * the refusal text or code 0.
     */
    private static String sendToGroup(String[] account, String groupId, String text) {
        return server(account, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Group\",\"target\":\"" + groupId
            + "\",\"line\":0},\"content\":{\"type\":1,\"searchableContent\":\"" + text + "\"}}}");
    }

    /**
     * The owner sets and takes back a manager, forbids private chats, mutes one member and then
     * the whole group, from the group's info screen on; the server holds each change.
     */
    @Test
    public void managersPermissionsAndMute() throws Exception {
        String groupId = createGroup(me, "周末爬山", hong[0], gang[0]);
        signIn("13800000001", "abc13579");
        // Opened directly by group id while signed in as the owner.
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
            new Intent().putExtra("groupId", groupId)).setup().get();
        click(info, R.id.manageOptionItemView);
        GroupManageActivity manage = open(info, GroupManageActivity.class);
        AppTestSupport.save(manage, "group-manage");

        click(manage, R.id.managerOptionItemView);
        GroupManagerListActivity managers = open(manage, GroupManagerListActivity.class);
        // The add-manager row opens AddGroupManagerActivity, the same pick screen the mute list
        // uses below.
        clickRow(managers, "添加管理员");
        AddGroupManagerActivity pick = open(managers, AddGroupManagerActivity.class);
        clickRow(pick, "小红");
        click(pick, R.id.toolbar_right_tv);
        waitFor("小红 a manager", () -> member(me, groupId, hong[0]).contains("\"Manager\""));
        waitFor("the manager listed", () -> shows(managers.getWindow().getDecorView(), "管理员"));
        // Tapping the manager's row asks to remove the role, and confirming sets the type back to
        // Normal.
        clickRow(managers, "小红");
        confirmDialog();
        waitFor("小红 no manager", () -> member(me, groupId, hong[0]).contains("\"Normal\""));

        click(manage, R.id.permissionOptionItemView);
        GroupMemberPermissionActivity permission = open(manage, GroupMemberPermissionActivity.class);
        // One switch click should make the server's group read privateChat 1.
        click(permission, R.id.privateChatSwitch);
        waitFor("private chat forbidden", () -> group(me, groupId).contains("\"privateChat\":1"));
        // The screen is reopened to check that the switch reads back the stored setting.
        click(manage, R.id.permissionOptionItemView);
        permission = open(manage, GroupMemberPermissionActivity.class);
        assertTrue(((CompoundButton) permission.findViewById(R.id.privateChatSwitch)).isChecked());

        click(manage, R.id.muteOptionItemView);
        GroupMuteOrAllowActivity mute = open(manage, GroupMuteOrAllowActivity.class);
        clickRow(mute, "添加禁言成员");
        pick = open(mute, AddGroupManagerActivity.class);
        clickRow(pick, "小刚");
        click(pick, R.id.toolbar_right_tv);
        waitFor("小刚 muted", () -> member(me, groupId, gang[0]).contains("\"Muted\""));
        waitFor("小刚 listed", () -> shows(mute.getWindow().getDecorView(), "小刚"));
        // The muted member is refused with the mute text, while hong still sends with code 0.
        assertTrue(sendToGroup(gang, groupId, "大家好").contains("你已被禁言"));
        assertTrue(sendToGroup(hong, groupId, "大家好").contains("\"code\":0"));

        // Muting the whole group turns the list into one of allowed speakers, and then even hong
        // is refused.
        click(mute, R.id.muteSwitchButton);
        waitFor("all muted", () -> group(me, groupId).contains("\"mute\":1"));
        waitFor("the allowed list", () -> shows(mute.getWindow().getDecorView(), "添加允许发言成员"));
        assertTrue(sendToGroup(hong, groupId, "还有人吗").contains("你已被禁言"));
    }
}
