/*
 * Runs a first start as the system would. It reads the launcher activity from the manifest, builds
 * it and follows the screens each one starts: login, then the agreement. It saves a picture of
 * each screen. Tapping agree must close the agreement screen, store consent and make the chat
 * manager. The qualifiers fix the screen at 360×640 dp at xhdpi, so each saved picture is 720×1280
 * pixels.
 */
package cn.brimetec.chat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.app.main.AgreementActivity;
import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

/**
 * The program's start, as Android runs it: MyApp, then the manifest's launcher. It is also the
 * README's start command, which saves each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void firstStartAsksConsentThenShowsLogin() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent rather than being named, so the test follows the
        // manifest if the launcher changes.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // open waits up to ten seconds for the given screen to start the next one. On a first
        // start, the login screen, not the splash, starts the agreement.
        LoginActivity login = AppTestSupport.open(splash, LoginActivity.class);
        AgreementActivity agreement = AppTestSupport.open(login, AgreementActivity.class);
        TextView text = agreement.findViewById(R.id.agreement);
        assertTrue(text.getText().toString().contains("《隐私政策》和《用户协议》"));
        AppTestSupport.save(agreement, "agreement");

        agreement.findViewById(R.id.agreeTextView).performClick();
        assertTrue(agreement.isFinishing());
        // This is the same key that AppTestSupport.openLogin writes to skip this screen.
        assertTrue(SpUtils.getInstance().getBoolean(app, "hasReadUserAgreement", false));
        assertNotNull(ChatManagerHolder.gChatManager);

        // The login screen built before agreeing is checked again, to see that it still offers its
        // login button.
        TextView loginButton = login.findViewById(R.id.loginButton);
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        AppTestSupport.save(login, "login");
    }
}
