/*
 * One test switches teen mode on and off from the security centre, checking the status text, the
 * agreement check and the password entry screen. The password is entered twice to turn the mode
 * on, with a mismatch shown in between. Turning the mode off works only with the same password.
 * The stored password is read from the "youth_open" preference and is cleared to empty when the
 * mode is turned off.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void onWithPasswordTwiceOffOnlyWithTheSame() throws Exception {
        AppTestSupport.register("13800000001", "小明", "abc13579");
        signIn("13800000001", "abc13579");
        SecurityCenterActivity security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        assertEquals("未开启", ((TextView) security.findViewById(R.id.tv_wx)).getText().toString());
        security.findViewById(R.id.rl_3).performClick();
        TeenModeActivity teen = open(security, TeenModeActivity.class);
        // Submitting without ticking the agreement is refused with a toast, and no password screen
        // opens.
        teen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请同意并阅读协议", toast());
        ((CheckBox) teen.findViewById(R.id.cb_agreement)).setChecked(true);
        teen.findViewById(R.id.btn_submit).performClick();

        YouthPasswordActivity on = open(teen, YouthPasswordActivity.class);
        EditText input = on.findViewById(R.id.edit_text);
        // Each setText acts as a full four-digit entry; the first one switches the title to the
        // confirm step.
        input.setText("2468");
        assertEquals("确认密码", ((TextView) on.findViewById(R.id.tv_title)).getText().toString());
        input.setText("2469");
        // A confirm entry that does not match shows the hint, and the first password is kept.
        assertEquals(View.VISIBLE, on.findViewById(R.id.tv_password_hint).getVisibility());
        input.setText("2468");
        assertEquals("开起成功！", toast());
        // Once the mode is on, the "on" page opens; it is finished so the security centre can be
        // rebuilt.
        open(on, OpenTeenmodePageActivity.class).finish();

        // Next time the security centre shows the mode on and opens the "on" page.
        security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        assertEquals("已开启", ((TextView) security.findViewById(R.id.tv_wx)).getText().toString());
        security.findViewById(R.id.rl_3).performClick();
        OpenTeenmodePageActivity page = open(security, OpenTeenmodePageActivity.class);
        page.findViewById(R.id.btn_submit).performClick();
        YouthPasswordActivity off = open(page, YouthPasswordActivity.class);
        input = off.findViewById(R.id.edit_text);
        // A wrong password is refused, and the stored password stays "2468".
        input.setText("1357");
        assertEquals("密码不对！", toast());
        assertEquals("2468", SpUtils.getInstance().getString(off, "youth_open", ""));
        input.setText("2468");
        assertEquals("关闭成功！", toast());
        assertTrue(off.isFinishing());
        // Turning the mode off with the right password finishes the screen and empties
        // "youth_open".
        assertEquals("", SpUtils.getInstance().getString(off, "youth_open", ""));
    }
}
