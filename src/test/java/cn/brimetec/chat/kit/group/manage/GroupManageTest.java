package cn.brimetec.chat.kit.group.manage;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.group.GroupTestSupport.clickRow;
import static cn.brimetec.chat.kit.group.GroupTestSupport.confirmDialog;
import static cn.brimetec.chat.kit.group.GroupTestSupport.createGroup;
import static cn.brimetec.chat.kit.group.GroupTestSupport.group;
import static cn.brimetec.chat.kit.group.GroupTestSupport.member;
import static cn.brimetec.chat.kit.group.GroupTestSupport.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.kit.group.GroupInfoActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupManageTest {
    private String[] me;
    private String[] hong;
    private String[] gang;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register("13800000001", "小明", "abc13579");
        hong = register("13800000002", "小红", "abc13579");
        gang = register("13800000003", "小刚", "abc13579");
        groupId = createGroup(me, "周末爬山", hong[0], gang[0]);
    }

    private String sendToGroup(String[] account, String text) throws Exception {
        return im(account, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Group\",\"target\":\"" + groupId
            + "\",\"line\":0},\"content\":{\"type\":1,\"searchableContent\":\"" + text + "\"}}}");
    }

    /**
     * The owner sets and takes back a manager, forbids private chats, mutes one member and then
     * the whole group, from the group's info screen on; the server holds each change.
     */
    @Test
    public void managersPermissionsAndMute() throws Exception {
        signIn("13800000001", "abc13579");
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
            new Intent().putExtra("groupId", groupId)).setup().get();
        info.findViewById(R.id.manageOptionItemView).performClick();
        GroupManageActivity manage = open(info, GroupManageActivity.class);
        AppTestSupport.save(manage, "group-manage");

        manage.findViewById(R.id.managerOptionItemView).performClick();
        GroupManagerListActivity managers = open(manage, GroupManagerListActivity.class);
        clickRow(managers, "添加管理员");
        AddGroupManagerActivity pick = open(managers, AddGroupManagerActivity.class);
        clickRow(pick, "小红");
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("小红 a manager", () -> member(me, groupId, hong[0]).contains("\"Manager\""));
        waitFor("the manager listed", () -> shows(managers.getWindow().getDecorView(), "管理员"));
        clickRow(managers, "小红");
        confirmDialog();
        waitFor("小红 no manager", () -> member(me, groupId, hong[0]).contains("\"Normal\""));

        manage.findViewById(R.id.permissionOptionItemView).performClick();
        GroupMemberPermissionActivity permission = open(manage, GroupMemberPermissionActivity.class);
        permission.findViewById(R.id.privateChatSwitch).performClick();
        waitFor("private chat forbidden", () -> group(me, groupId).contains("\"privateChat\":1"));
        manage.findViewById(R.id.permissionOptionItemView).performClick();
        permission = open(manage, GroupMemberPermissionActivity.class);
        assertTrue(((CompoundButton) permission.findViewById(R.id.privateChatSwitch)).isChecked());

        manage.findViewById(R.id.muteOptionItemView).performClick();
        GroupMuteOrAllowActivity mute = open(manage, GroupMuteOrAllowActivity.class);
        clickRow(mute, "添加禁言成员");
        pick = open(mute, AddGroupManagerActivity.class);
        clickRow(pick, "小刚");
        pick.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("小刚 muted", () -> member(me, groupId, gang[0]).contains("\"Muted\""));
        waitFor("小刚 listed", () -> shows(mute.getWindow().getDecorView(), "小刚"));
        assertTrue(sendToGroup(gang, "大家好").contains("你已被禁言"));
        assertTrue(sendToGroup(hong, "大家好").contains("\"code\":0"));

        mute.findViewById(R.id.muteSwitchButton).performClick();
        waitFor("all muted", () -> group(me, groupId).contains("\"mute\":1"));
        waitFor("the allowed list", () -> shows(mute.getWindow().getDecorView(), "添加允许发言成员"));
        assertTrue(sendToGroup(hong, "还有人吗").contains("你已被禁言"));
    }
}
