package cn.brimetec.chat.app.main;

import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.widget.UpdateDialog;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Replaces the release the server offers. The description text is checked word for word in the
     * dialog. The APK travels Base64-encoded inside the JSON string, so any byte array can be
     * published.
     */
    private static void publish(String version, byte[] apk) throws Exception {
        http("/standin/version", "{\"newVersion\":\"" + version + "\",\"versionDescription\":\"修复了一些问题\",\"apk\":\""
            + Base64.getEncoder().encodeToString(apk) + "\"}");
    }

    /**
     * The server's release is this build's: no dialog. A newer one: the dialog, the download and
     * the installer.
     */
    @Test
    public void newerReleaseIsOfferedAndInstalled() throws Exception {
        AppTestSupport.startServer();
        register("13800000061", "小明", "abc13579");
        // Publishing before signIn matters: the MainActivity that signIn starts checks against
        // this release, which stands for the installed build.
        publish("1.2.5", new byte[100]);
        signIn("13800000061", "abc13579");

        // The new package is 30000 bytes with a non-zero first byte, so its content and length
        // both differ from the zero-filled 100-byte release published earlier.
        byte[] apk = new byte[30000];
        apk[0] = 'P';
        publish("1.2.6", apk);
        // A second MainActivity, built after 1.2.6 is published, runs its own check and should
        // find the newer release.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check and the dialog arrive asynchronously, so the test polls rather than
        // reading the latest dialog at once.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // none for the first start, whose check came first
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count());
        // The label prefixes the version with V, so the published 1.2.6 shows as V1.2.6.
        assertEquals("最新版本：V1.2.6", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());

        TextView confirm = dialog.findViewById(R.id.tv_update_confirm);
        confirm.performClick();
        // The button's text switching to the install label is the only signal that the download
        // finished.
        waitFor("the download", () -> confirm.getText().toString().equals("立即安装"));
        // The saved name is built from the version: HUOYU_ plus 1.2.6 plus .apk, under
        // Config.FILE_SAVE_DIR.
        File file = new File(Config.FILE_SAVE_DIR, "HUOYU_1.2.6.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The finished download starts the installer from the activity as an ACTION_VIEW intent
        // typed with the Android package-archive MIME type.
        Intent install = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the installer was left: the button opens it again with the same file
        confirm.performClick();
        assertEquals(install.getData(), shadowOf(again).getNextStartedActivity().getData());
    }
}
