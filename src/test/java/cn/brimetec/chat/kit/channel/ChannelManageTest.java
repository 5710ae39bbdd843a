package cn.brimetec.chat.kit.channel;

import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showsText;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.viewWithText;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static cn.brimetec.chat.kit.channel.ChannelTest.channel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.brimetec.chat.app.AppTestSupport;
import cn.wildfirechat.chat.R;

/**
 * A channel's owner manages it: profile and settings, admins and blacklist, subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest {
    private static final String PASSWORD = "abc13579";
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
        channelId = channel(owner, "旧名字");
        for (String[] user : new String[][]{b, c}) {
            im(user, "/im/channel/listen", "{\"channelId\":\"" + channelId + "\",\"listen\":true}");
        }
        signIn("13800000001", PASSWORD);
    }

    private String adminsAndBlacklist(int type) throws Exception {
        return im(owner, "/app/channel/get/getAdminsAndBlacklists", "{\"channelId\":\"" + channelId + "\",\"type\":" + type + "}");
    }

    @Test
    public void adminsAndBlacklist() throws Exception {
        im(owner, "/app/channel/add/addAdminsAndBlacklists", "{\"channelId\":\"" + channelId + "\",\"userIds\":[\"" + b[0]
            + "\"],\"type\":0,\"operation\":10}");
        im(owner, "/app/channel/add/addAdminsAndBlacklists", "{\"channelId\":\"" + channelId + "\",\"userIds\":[\"" + c[0]
            + "\"],\"type\":1,\"operation\":12}");

        Intent admins = new Intent(RuntimeEnvironment.getApplication(), ChannelManagerListActivity.class).putExtra("channelId", channelId);
        ChannelManagerListActivity list = Robolectric.buildActivity(ChannelManagerListActivity.class, admins).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("the owner and the admin", () -> showsText(rows, "小明") && showsText(rows, "群主")
            && showsText(rows, "小红") && showsText(rows, "管理员"));

        Intent blacklist = new Intent(admins).putExtra("blacklist", true);
        ChannelManagerListActivity black = Robolectric.buildActivity(ChannelManagerListActivity.class, blacklist).setup().get();
        assertEquals("黑名单列表", ((android.widget.TextView) black.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView blackRows = black.findViewById(R.id.recyclerView);
        waitFor("the blacklisted user", () -> showsText(blackRows, "小刚"));
        blackRows.getChildAt(0).findViewById(R.id.iv_more).performClick();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移除").performClick();
        waitFor("removed", () -> "移除成功！".equals(toast()));
        waitFor("the row gone", () -> !showsText(blackRows, "小刚"));
        assertFalse(adminsAndBlacklist(1).contains(c[0]));
    }
}
