/*
 * Tests the members-only settings screen for a basic user and for a paid member. signInAs
 * registers the account and, for any type other than basic, grants goods id 21. It then signs in
 * and waits until the "localLevel" preference holds the expected type, and goes Me page, settings,
 * members-only. The settings activity is kept so membersOnly can open the screen again. The basic
 * user is sent to the VIP centre from both rows; the member reaches the app lock screen and can
 * set a nickname colour, which is checked on the server, in the local credit cache and on the
 * screen.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.dialogView;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.tap;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.lockscreen.AppLockSettingActivityNew;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;

@RunWith(RobolectricTestRunner.class)
public class MembersOnlyTest {
    private static final String MOBILE = "13800000073";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    /**
     * Set only by signInAs, so membersOnly needs signInAs to have run first.
     */
    private SettingActivity setting;

    /**
     * Signed in (the main screen has read the member type from the server), on the settings
     * screen of the Me page.
     */
    private MembersOnlyActivity signInAs(String memberType) throws Exception {
        register(MOBILE, "小明", "abc13579");
        // Goods id 21 is what turns the account into the "dignity" level expected by
        // memberPicksANicknameColour.
        if (!memberType.equals("basic")) {
            http("/standin/vip/grant", "{\"mobile\":\"" + MOBILE + "\",\"goodsId\":21}");
        }
        MainActivity main = signIn(MOBILE, "abc13579");
        // The main screen stores the member type read from the server under "localLevel"; the
        // members-only checks depend on it being there.
        waitFor("the member type", () -> memberType.equals(SpUtils.getInstance().getString(main, "localLevel", "")));
        showMePage(main);
        main.findViewById(R.id.setting).performClick();
        setting = open(main, SettingActivity.class);
        return membersOnly();
    }

    private MembersOnlyActivity membersOnly() throws Exception {
        setting.findViewById(R.id.rl_5).performClick();
        return open(setting, MembersOnlyActivity.class);
    }

    /**
     * Selects the colour row with the given title, then presses tv_use.
     */
    private static void pickColour(NicknameColorActivity colours, String title) throws Exception {
        tap(colours.findViewById(R.id.recycler_view), title);
        colours.findViewById(R.id.tv_use).performClick();
    }

    @Test
    public void ordinaryUserIsSentToTheVipCentre() throws Exception {
        MembersOnlyActivity members = signInAs("basic");
        members.findViewById(R.id.rl_5).performClick();
        // For a basic user the row opens a dialog; its "去开通" button starts the VIP centre and
        // finishes the members-only screen.
        tap(dialogView(), "去开通");
        open(members, VipCenterActivity.class);
        assertTrue(members.isFinishing());

        MembersOnlyActivity again = membersOnly();
        again.findViewById(R.id.rl_6).performClick();
        NicknameColorActivity colours = open(again, NicknameColorActivity.class);
        pickColour(colours, "天空蓝");
        tap(dialogView(), "去开通");
        open(colours, VipCenterActivity.class);
        // The colour attempt did not reach the server, whose record still holds null.
        assertTrue(http("/standin/vip/member?mobile=" + MOBILE, null).contains("\"nicknameColor\":null"));
    }

    @Test
    public void memberPicksANicknameColour() throws Exception {
        MembersOnlyActivity members = signInAs("dignity");
        members.findViewById(R.id.rl_5).performClick();
        // Only the intent is checked: the row asks to start the app lock settings screen.
        assertEquals(AppLockSettingActivityNew.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());

        members.findViewById(R.id.rl_6).performClick();
        NicknameColorActivity colours = open(members, NicknameColorActivity.class);
        pickColour(colours, "天空蓝");
        waitFor("the colour stored", () -> "设置成功".equals(toast()));
        assertTrue(http("/standin/vip/member?mobile=" + MOBILE, null).contains("\"nicknameColor\":\"#1890FF\""));
        // The same colour must also be in the local credit record for the signed-in user id.
        assertEquals("#1890FF", UserCreditInfoSingle.getInstance().getDbUserCredit(ChatManager.Instance().getUserId()).getNicknameColor());
        MembersOnlyActivity back = membersOnly();
        assertEquals("已设置", ((TextView) back.findViewById(R.id.nickname_setting)).getText().toString());
    }
}
