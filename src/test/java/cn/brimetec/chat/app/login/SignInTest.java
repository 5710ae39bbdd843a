/*
 * Exercises sign-up and sign-in against the server that startServer brings up: registering with an
 * SMS code, password login with its local checks, code login, password reset, restart with stored
 * credentials, and one-tap login. SMS codes are read back through codeOf, which treats any answer
 * that is not six digits as no code yet, so waitFor keeps polling. Successful flows end in
 * MainActivity and connectedAs, which waits for the chat connection and checks that the server's
 * record for the mobile holds the connected user id.
 */
package cn.brimetec.chat.app.login;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.openLogin;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.smsCode;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.MyApp;
import cn.brimetec.chat.app.activity.PasswordResetActivity;
import cn.brimetec.chat.app.activity.RegisterActivity;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.main.SplashActivity;
import cn.brimetec.chat.app.misc.KeyStoreUtil;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    private void connectedAs(String mobile) throws Exception {
        // Reaching MainActivity does not mean the chat connection is up; that status is awaited
        // separately.
        waitFor("connected", () -> ChatManager.Instance().getConnectionStatus() == ConnectionStatus.ConnectionStatusConnected);
        // The server's account record must contain the connected user id, which ties the session
        // to this mobile.
        assertTrue(AppTestSupport.http("/standin/account?mobile=" + mobile, null).contains(ChatManager.Instance().getUserId()));
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        // Registration starts from the login screen's register link.
        RegisterActivity register = open(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_phone)).setText(MOBILE);
        register.findViewById(R.id.tv_get_code).performClick();
        // Sending a code happens asynchronously, so the code is polled until the server has one
        // for this mobile.
        waitFor("a code", () -> codeOf(MOBILE) != null);
        String code = codeOf(MOBILE);
        ((EditText) register.findViewById(R.id.name)).setText("小明");
        ((EditText) register.findViewById(R.id.et_pass)).setText("abc13579");
        ((EditText) register.findViewById(R.id.et_two_pass)).setText("abc13579");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);

        ((EditText) register.findViewById(R.id.et_code)).setText(code.equals("123456") ? "654321" : "123456");
        register.findViewById(R.id.btn_register).performClick();
        // A wrong code is chosen so it can never match the real one: 654321 when the real code is
        // 123456, otherwise 123456.
        waitFor("the server's refusal", () -> "验证码错误".equals(toast()));

        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        open(register, MainActivity.class);
        // After the code is corrected, the account exists on the server under the chosen nickname.
        assertTrue(AppTestSupport.http("/standin/account?mobile=" + MOBILE, null).contains("小明"));
        connectedAs(MOBILE);
    }

    @Test
    public void passwordLogin() throws Exception {
        register(MOBILE, "小明", "abc13579");
        LoginActivity login = openLogin();
        EditText phone = login.findViewById(R.id.phoneNumberEditText);
        EditText password = login.findViewById(R.id.passwordEditText);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);

        password.setText("abc13579");
        // The phone is typed after the password to show the button enabling in that order as well;
        // seven digits pass that check but fail the 11-digit check on tap.
        phone.setText("1380000");
        assertTrue("typing the phone after the password enables login", login.findViewById(R.id.loginButton).isEnabled());
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入11位手机号", toast());
        phone.setText(MOBILE);
        password.setText("abc");
        login.findViewById(R.id.loginButton).performClick();
        // The local length check stops a three-character password before any request.
        assertEquals("请输入6位以上密码", toast());

        password.setText("abc24680");
        login.findViewById(R.id.loginButton).performClick();
        waitFor("the server's refusal", () -> "手机号或密码错误".equals(toast()));
        // A refused login must store no token.
        assertNull(KeyStoreUtil.getData(login, "wf_token"));

        password.setText("abc13579");
        login.findViewById(R.id.loginButton).performClick();
        open(login, MainActivity.class);
        connectedAs(MOBILE);
        // A successful login stores the user id and token, which restartWithStoredCredentials
        // relies on.
        assertEquals(ChatManager.Instance().getUserId(), KeyStoreUtil.getData(login, "wf_userId"));
        assertNotNull(KeyStoreUtil.getData(login, "wf_token"));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        register(MOBILE, "小明", "abc13579");
        LoginActivity login = openLogin();
        // tab2 switches to code login, where the password field is not required.
        login.findViewById(R.id.tab2).performClick();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(MOBILE);
        assertTrue("code login needs no password", login.findViewById(R.id.loginButton).isEnabled());
        TextView requestCode = login.findViewById(R.id.requestAuthCodeButton);
        requestCode.performClick();
        // Requesting a code disables the button and starts a 60-second countdown in its label.
        assertFalse(requestCode.isEnabled());
        assertEquals("60秒后重试", requestCode.getText().toString());
        waitFor("a code", () -> codeOf(MOBILE) != null);

        ((EditText) login.findViewById(R.id.authCodeEditText)).setText(codeOf(MOBILE));
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        open(login, MainActivity.class);
        connectedAs(MOBILE);
    }

    @Test
    public void forgotPassword() throws Exception {
        register(MOBILE, "小明", "abc13579");
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forgot).performClick();
        PasswordResetActivity reset = open(login, PasswordResetActivity.class);
        ((EditText) reset.findViewById(R.id.et_phone)).setText(MOBILE);
        reset.findViewById(R.id.tv_get_code).performClick();
        waitFor("a code", () -> codeOf(MOBILE) != null);
        ((EditText) reset.findViewById(R.id.et_code)).setText(codeOf(MOBILE));
        ((EditText) reset.findViewById(R.id.et_pass)).setText("xyz97531");
        ((EditText) reset.findViewById(R.id.et_two_pass)).setText("xyz97531");
        reset.findViewById(R.id.btn_submit).performClick();
        // Reset runs asynchronously; the screen finishing marks it done, and the success toast is
        // then checked.
        waitFor("the reset", reset::isFinishing);
        assertEquals("密码重置成功", toast());

        String loginBodyStart = "{\"mobile\":\"" + MOBILE + "\",\"password\":\"";
        // The old password is now refused and the new one accepted, checked straight against the
        // login endpoint.
        assertTrue(AppTestSupport.http("/app/login/password", loginBodyStart + "abc13579\"}").contains("手机号或密码错误"));
        assertTrue(AppTestSupport.http("/app/login/password", loginBodyStart + "xyz97531\"}").contains("\"code\":0"));
    }

    @Test
    public void restartWithStoredCredentials() throws Exception {
        register(MOBILE, "小明", "abc13579");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("abc13579");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        open(login, MainActivity.class);
        String userId = ChatManager.Instance().getUserId();

        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Initialising ChatManager again stands for an app start; the splash screen must then go
        // straight to MainActivity using the stored credentials.
        ChatManager.init(app, AppTestSupport.serverAddress());
        open(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        connectedAs(MOBILE);
        // The restarted session belongs to the same user as before.
        assertEquals(userId, ChatManager.Instance().getUserId());
    }

    @Test
    public void oneTapSignInFailsHere() throws Exception {
        LoginActivity login = openLogin();
        // One-tap login cannot succeed in this environment and must end in the failure toast.
        login.findViewById(R.id.fast_login).performClick();
        waitFor("the failure toast", () -> "登录失败".equals(toast()));
    }

    private static String codeOf(String mobile) {
        try {
            // Before a code is sent the lookup may throw or return something else; both count as
            // no code.
            String code = smsCode(mobile);
            return code.matches("\\d{6}") ? code : null;
        } catch (Exception e) {
            return null;
        }
    }
}
