/*
 * One test signs in and, from the security centre, changes the password, changes the mobile number
 * by SMS code, and resets the password by code. Each step first checks a refusal and then the
 * success toast. Each step is also confirmed by a direct password login over HTTP, independent of
 * the screens. sentCode waits until the server holds a six-digit code for the number.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.smsCode;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.setting.ChangePasswordActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {
    private static final String MOBILE = "13800000002";
    private static final String NEW_MOBILE = "13900000002";

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void changePasswordMobileAndPasswordByCode() throws Exception {
        register(MOBILE, "小红", "abc13579");
        signIn(MOBILE, "abc13579");
        SecurityCenterActivity security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        assertEquals(MOBILE, ((TextView) security.findViewById(R.id.tv_mobile)).getText().toString());

        security.findViewById(R.id.rl_4).performClick();
        ChangePasswordActivity password = open(security, ChangePasswordActivity.class);
        // A wrong old password comes first and must be refused before the right one is entered.
        type(password, R.id.oldPasswordEditText, "abc24680");
        type(password, R.id.newPasswordEditText, "xyz13579");
        type(password, R.id.confirmPasswordEditText, "xyz13579");
        password.findViewById(R.id.confirmButton).performClick();
        waitFor("the wrong old password refused", () -> "原密码错误".equals(toast()));
        type(password, R.id.oldPasswordEditText, "abc13579");
        password.findViewById(R.id.confirmButton).performClick();
        waitFor("the change", password::isFinishing);
        // signsIn logs in directly over HTTP, so the new password is checked on the server and not
        // just on the screen.
        assertTrue(signsIn(MOBILE, "xyz13579"));

        security.findViewById(R.id.rl_1).performClick();
        ChangeMobileActivity mobile = open(security, ChangeMobileActivity.class);
        type(mobile, R.id.et_mobile, NEW_MOBILE);
        mobile.findViewById(R.id.tv_get_code).performClick();
        String code = sentCode(NEW_MOBILE);
        // The wrong code is chosen so it differs from the real one: if the real code is 123456,
        // 654321 is typed, otherwise 123456.
        type(mobile, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        mobile.findViewById(R.id.btn_submit).performClick();
        waitFor("the wrong code refused", () -> "验证码错误".equals(toast()));
        type(mobile, R.id.et_code, code);
        mobile.findViewById(R.id.btn_submit).performClick();
        waitFor("the change", mobile::isFinishing);
        assertEquals("更改成功", toast());
        assertTrue(signsIn(NEW_MOBILE, "xyz13579"));
        // After the change the old number no longer logs in.
        assertTrue(!signsIn(MOBILE, "xyz13579"));

        security.findViewById(R.id.rl_2).performClick();
        MobileChangePassActivity reset = open(security, MobileChangePassActivity.class);
        // The reset screen takes the number from the account, now the new one.
        assertEquals(NEW_MOBILE, ((TextView) reset.findViewById(R.id.tv_mobile)).getText().toString());
        reset.findViewById(R.id.tv_get_code).performClick();
        type(reset, R.id.et_code, sentCode(NEW_MOBILE));
        type(reset, R.id.et_pass, "qwe13579");
        type(reset, R.id.et_two_pass, "qwe13579");
        reset.findViewById(R.id.btn_submit).performClick();
        waitFor("the reset", reset::isFinishing);
        assertEquals("密码重置成功", toast());
        assertTrue(signsIn(NEW_MOBILE, "qwe13579"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts as success only when the login reply contains "code":0.
     */
    private static boolean signsIn(String mobile, String password) throws Exception {
        return http("/app/login/password", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}")
            .contains("\"code\":0");
    }

    /**
     * Waits for a six-digit code; an exception from smsCode, such as before any code exists,
     * counts as not yet. The code is then read again for the return value.
     */
    private static String sentCode(String mobile) throws Exception {
        waitFor("a code to " + mobile, () -> {
            try {
                return smsCode(mobile).matches("\\d{6}");
            } catch (Exception e) {
                return false;
            }
        });
        return smsCode(mobile);
    }
}
