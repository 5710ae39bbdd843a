/*
 * Exercises the owner's channel management screens against the test server. Setup registers three
 * users, has the first create a channel and the other two subscribe, then signs the owner in. Each
 * test reaches ChannelManagerActivity through the info screen's manage button and checks results
 * through server calls and toasts. The helpers post JSON as the owner: change puts a user on the
 * admin list (type 0) or the blacklist (type 1), adminsAndBlacklist reads one of those lists, and
 * held joins the channel's profile and settings for substring checks.
 */
package cn.brimetec.chat.kit.channel;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.pickImage;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.channel.ChannelTest.channel;
import static cn.brimetec.chat.kit.channel.ChannelTest.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.brimetec.chat.app.AppTestSupport;
import cn.wildfirechat.chat.R;

/**
 * A channel's owner manages it: profile and settings, admins and blacklist, subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
    private static final String PASSWORD = "abc13579";
    /**
     * Registered accounts; element 0 is each one's user id.
     */
    private String[] owner;
    private String[] b;
    private String[] c;
    private String channelId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        owner = register("13800000001", "小明", PASSWORD);
        b = register("13800000002", "小红", PASSWORD);
        c = register("13800000003", "小刚", PASSWORD);
        // The channel starts as 旧名字 so that the rename can be checked against it.
        channelId = channel(owner, "旧名字");
        for (String[] user : new String[][]{b, c}) {
            listen(user, channelId);
        }
        // Signs in last, after the server-side setup, so the screens load the finished state.
        signIn("13800000001", PASSWORD);
    }

    private String adminsAndBlacklist(int type) throws Exception {
        // type 0 returns the admins and type 1 the blacklist, as the assertions after each change
        // show.
        return im(owner, "/app/channel/get/getAdminsAndBlacklists", "{\"channelId\":\"" + channelId + "\",\"type\":" + type + "}");
    }

    /**
     * The channel's info screen opens its management for the owner.
     */
    private ChannelManagerActivity openManager() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelInfoActivity.class).putExtra("channelId", channelId);
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.manageButton).performClick();
        return open(info, ChannelManagerActivity.class);
    }

    /**
     * What the server holds of the channel: its profile and settings.
     */
    private String held() {
        // Both responses are joined into one string, so a check can match a field from either one.
        return call(owner, "/im/channel/get", "{\"channelId\":\"" + channelId + "\"}")
            + call(owner, "/app/channel/get/getChannelSetting", "{\"channelId\":\"" + channelId + "\"}");
    }

    private static String call(String[] account, String path, String body) {
        try {
            return im(account, path, body);
        } catch (Exception e) {
            // A failed call counts as empty text, so waitFor keeps polling instead of the test
            // stopping on an exception.
            return "";
        }
    }

    private void change(String[] user, int type, int operation) throws Exception {
        // The operation value is passed through to the server as given.
        im(owner, "/app/channel/add/addAdminsAndBlacklists", "{\"channelId\":\"" + channelId + "\",\"userIds\":[\"" + user[0]
            + "\"],\"type\":" + type + ",\"operation\":" + operation + "}");
    }

    /**
     * Picks the item of the popup that the row's more button opens.
     */
    private static void more(RecyclerView list, String name, String item) throws InterruptedException {
        // Waits for the row, taps the more button of the first row showing the name, then taps the
        // item whose text matches in the dialog that opens.
        waitFor("the row " + name, () -> showsText(list, name));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), name)) {
                list.getChildAt(i).findViewById(R.id.iv_more).performClick();
                break;
            }
        }
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    @Test
    public void ownerChangesProfileAndSettingsClearsAndDissolves() throws Exception {
        // Posts a message in the channel so that clearing has something to remove.
        im(owner, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Channel\",\"target\":\"" + channelId
            + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"公告\"}}}}");
        ChannelManagerActivity manage = openManager();
        EditText name = manage.findViewById(R.id.channelNameTextView);
        EditText desc = manage.findViewById(R.id.channelDescTextView);
        assertEquals("旧名字", name.getText().toString());
        // Moving focus off each field after editing is what the test relies on to save it;
        // focusing name again makes the description lose focus.
        name.requestFocus();
        name.setText("新名字");
        desc.requestFocus();
        desc.setText("每日新闻");
        name.requestFocus();
        waitFor("name and description saved", () -> held().contains("\"name\":\"新名字\"") && held().contains("每日新闻"));

        manage.findViewById(R.id.portraitImageView).performClick();
        pickImage(manage, new File(RuntimeEnvironment.getApplication().getCacheDir(), "channel.png"));
        waitFor("portrait saved", () -> "图片更新成功".equals(toast()));
        // The portrait becomes an uploaded http address.
        assertTrue(held().contains("\"portrait\":\"http"));

        manage.findViewById(R.id.silentSwitchButton).performClick();
        // The switch turns verification on in both records: authenticate in the channel and an
        // escaped openVerify inside the settings string.
        waitFor("verification on", () -> held().contains("\"authenticate\":1") && held().contains("openVerify\\\":1"));
        manage.findViewById(R.id.numSwitchButton).performClick();
        waitFor("management switch on", () -> held().contains("\"managementSwitch\":1"));
        manage.findViewById(R.id.tv_change_link).performClick();
        // The new qrCodeVersion digits must also appear in the settings' escaped version value:
        // for qrCodeVersion 3 it expects version\":\"3.
        waitFor("new link version", () -> held().matches(".*\"qrCodeVersion\":\"(\\d+)\".*") && held().contains("version\\\":\\\""
            + held().replaceAll(".*\"qrCodeVersion\":\"(\\d+)\".*", "$1")));

        manage.findViewById(R.id.clean).performClick();
        // Chooses the second item of the clear dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("the channel's messages cleared", () -> !call(owner, "/im/message/search", "{}").contains("公告"));
        // Subscribers receive a notice message that the channel's messages were cleared.
        assertTrue(im(b, "/im/message/search", "{}").contains("频道消息已清除"));

        manage.findViewById(R.id.followChannelButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("dissolved", () -> "解散成功".equals(toast()));
        assertTrue(im(owner, "/im/channel/get", "{\"channelId\":\"" + channelId + "\"}").contains("频道不存在"));
    }

    @Test
    public void adminsAndBlacklist() throws Exception {
        // Both changes are made before the screen opens, so the admin list and the blacklist count
        // load with them.
        change(b, 0, 10);
        change(c, 1, 12);
        ChannelManagerActivity manage = openManager();

        manage.findViewById(R.id.manageUser).performClick();
        ChannelManagerListActivity list = open(manage, ChannelManagerListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("the owner and the admin", () -> showsText(rows, "小明") && showsText(rows, "群主")
            && showsText(rows, "小红") && showsText(rows, "管理员"));

        // The blacklist row shows the number of blacklisted users, here 1人.
        waitFor("the blacklist count", () -> showsText(manage.findViewById(R.id.blacklist), "1人"));
        manage.findViewById(R.id.blacklist).performClick();
        ChannelManagerListActivity black = open(manage, ChannelManagerListActivity.class);
        assertEquals("黑名单列表", ((TextView) black.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView blackRows = black.findViewById(R.id.recyclerView);
        more(blackRows, "小刚", "移除");
        waitFor("removed", () -> "移除成功！".equals(toast()));
        waitFor("the row gone", () -> !showsText(blackRows, "小刚"));
        // The removal reached the server, not only the list on screen.
        assertFalse(adminsAndBlacklist(1).contains(c[0]));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void subscribersMadeAdminBlacklistedKickedOut() throws Exception {
        String[] d = register("13800000004", "小丽", PASSWORD);
        listen(d, channelId);
        ChannelManagerActivity manage = openManager();
        manage.findViewById(R.id.allUser).performClick();
        GroupSubscribeUserActivity users = open(manage, GroupSubscribeUserActivity.class);
        RecyclerView list = users.findViewById(R.id.usersRecyclerView);
        waitFor("the owner and subscribers", () -> showsText(list, "小明") && showsText(list, "小丽"));

        more(list, "小红", "设置管理员");
        waitFor("made admin", () -> "设置管理员成功！".equals(toast()));
        assertTrue(adminsAndBlacklist(0).contains(b[0]));
        more(list, "小刚", "添加黑名单");
        waitFor("blacklisted", () -> "黑名单添加成功！".equals(toast()));
        assertTrue(adminsAndBlacklist(1).contains(c[0]));
        more(list, "小丽", "踢出频道");
        waitFor("kicked out", () -> "踢出成功！".equals(toast()));
        // The kicked user no longer has the channel among the channels they listen to.
        assertFalse(im(d, "/im/channel/listened", "{}").contains(channelId));

        // at most maxChannelAdmin (5) admins
        for (int i = 5; i <= 9; i++) {
            // The numbers run from 13800000005 to 13800000009.
            String[] user = register("1380000000" + i, "用户" + i, PASSWORD);
            listen(user, channelId);
            if (i < 9) {
                change(user, 0, 10);
            }
        }
        // Reopens the subscriber list so it loads the users added above.
        manage.findViewById(R.id.allUser).performClick();
        RecyclerView again = open(manage, GroupSubscribeUserActivity.class).findViewById(R.id.usersRecyclerView);
        more(again, "用户9", "设置管理员");
        waitFor("refused", () -> "管理最多5个".equals(toast()));
        assertFalse(adminsAndBlacklist(0).contains("用户9"));
    }
}
