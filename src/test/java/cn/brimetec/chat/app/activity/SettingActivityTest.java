/*
 * setUp registers and signs in an account, then builds the settings screen. One test logs out and
 * follows the flow from splash to login, checking that the stored token, the user id and the
 * connection status are cleared. The other checks which screen each settings row opens, and that
 * the notification row hands off to the system notification settings.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.app.main.SplashActivity;
import cn.brimetec.chat.app.misc.KeyStoreUtil;
import cn.brimetec.chat.kit.settings.MessageNotifySettingActivity;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Built after signIn in setUp, so each test starts on the settings screen of a signed-in user.
     */
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        register("13800000005", "小军", "abc13579");
        signIn("13800000005", "abc13579");
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        // Logout passes through the splash screen, which then opens login.
        setting.findViewById(R.id.btn_out).performClick();
        SplashActivity splash = open(setting, SplashActivity.class);
        open(splash, LoginActivity.class);
        // After logout the stored "wf_token" is null, the IM client has no user id, and its status
        // is logout.
        assertNull(KeyStoreUtil.getData(setting, "wf_token"));
        assertNull(ChatManager.Instance().getUserId());
        assertEquals(ConnectionStatus.ConnectionStatusLogout, ChatManager.Instance().getConnectionStatus());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        setting.findViewById(R.id.rl_1).performClick();
        open(setting, SecurityCenterActivity.class);
        setting.findViewById(R.id.rl_3).performClick();
        open(setting, GeneralViewActivity.class);
        setting.findViewById(R.id.rl_4).performClick();
        open(setting, FeedbackActivity.class);

        setting.findViewById(R.id.rl_2).performClick();
        MessageNotifySettingActivity notify = open(setting, MessageNotifySettingActivity.class);
        assertEquals("已开启", ((TextView) notify.findViewById(R.id.notificationTextView)).getText().toString());
        notify.findViewById(R.id.rl_1).performClick();
        // Only the intent is checked: its action is the system's app notification settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(notify).getNextStartedActivity().getAction());
    }
}
