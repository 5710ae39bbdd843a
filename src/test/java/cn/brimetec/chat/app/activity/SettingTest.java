/*
 * Tests the general settings and feedback screens for an account signed in during setUp. The first
 * test covers three things. It clears a 3 KB cache file. It clears a message that another
 * registered user sent, checking through IM search and the conversation list. It lowers the font
 * size and checks the stored scale, the Me page name size after a restart through splash, and the
 * slider position on reopening. The second test refuses empty feedback, then submits text with two
 * pictures and checks the stored feedback and a served picture URL.
 */
package cn.brimetec.chat.app.activity;

import static cn.brimetec.chat.app.AppTestSupport.allowPictures;
import static cn.brimetec.chat.app.AppTestSupport.http;
import static cn.brimetec.chat.app.AppTestSupport.im;
import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.register;
import static cn.brimetec.chat.app.AppTestSupport.showMePage;
import static cn.brimetec.chat.app.AppTestSupport.pickImages;
import static cn.brimetec.chat.app.AppTestSupport.picture;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static cn.brimetec.chat.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.main.SplashActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.FontSizeView;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final String MOBILE = "13800000003";

    /**
     * The register result; me[0] is the user id used as the message target, and im(me, ...) calls
     * the IM API as this user.
     */
    private String[] me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        me = register(MOBILE, "小刚", "abc13579");
        main = signIn(MOBILE, "abc13579");
    }

    @Test
    public void generalCacheMessagesAndFontSize() throws Exception {
        String[] friend = register("13800000013", "小丽", "abc13579");
        // The friend sends a single-chat text message to this user, so there is a message for the
        // clear step to remove.
        im(friend, "/im/message/send", "{\"message\":{\"conversation\":{\"type\":\"Single\",\"target\":\""
            + me[0] + "\",\"line\":0},\"content\":{\"type\":1,\"data\":{\"content\":\"周末见\"}}}}");
        assertTrue(im(me, "/im/message/search", "{}").contains("周末见"));
        // Writes exactly 3 × 1024 bytes into the cache directory, which the general screen shows
        // as "3KB".
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        GeneralViewActivity general = Robolectric.buildActivity(GeneralViewActivity.class).setup().get();
        TextView cache = general.findViewById(R.id.tv_cache);
        assertEquals("3KB", cache.getText().toString());
        general.findViewById(R.id.rl_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // After the confirm dialog the cache size is shown as "0K".
        assertEquals("0K", cache.getText().toString());

        general.findViewById(R.id.rl_5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Cleared means search no longer finds the text and the conversation list is empty; a
        // failing call counts as not yet.
        waitFor("the messages cleared", () -> {
            try {
                return !im(me, "/im/message/search", "{}").contains("周末见")
                    && im(me, "/im/conversation/list", "{}").contains("\"result\":[]");
            } catch (Exception e) {
                return false;
            }
        });

        showMePage(main);
        // The Me page name size before any change, used as the base for the scaled size.
        float name = ((TextView) main.findViewById(R.id.nameTextView)).getTextSize();
        general.findViewById(R.id.rl_2).performClick();
        SetFontSizeActivity font = open(general, SetFontSizeActivity.class);
        TextView sample = font.findViewById(R.id.tv_show);
        float standard = sample.getTextSize();
        ((FontSizeView) font.findViewById(R.id.font_size)).setProgress(0);
        assertTrue(sample.getTextSize() < standard);
        font.findViewById(R.id.toolbar_right_tv).performClick();
        // Saving stores the scale 0.875 under "textSize".
        assertEquals(0.875f, SpUtils.getInstance().getFloat(font, "textSize", 0), 0.001);
        // Restarting through splash to a new main screen applies the stored scale. With a 16 px
        // name, the new size must be 14 px, give or take 0.5.
        MainActivity restarted = open(open(font, SplashActivity.class), MainActivity.class);
        showMePage(restarted);
        assertEquals(0.875f * name, ((TextView) restarted.findViewById(R.id.nameTextView)).getTextSize(), 0.5);
        font = Robolectric.buildActivity(SetFontSizeActivity.class).setup().get();
        // Reopening the font screen puts the slider back at the stored position 0.
        assertEquals(0, ((FontSizeView) font.findViewById(R.id.font_size)).getProgress());
    }

    @Test
    public void feedbackWithPictures() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.phone)).setText(MOBILE);
        feedback.findViewById(R.id.tv_submit).performClick();
        // Content is checked before anything is sent; a phone number alone is refused.
        assertEquals("请输入内容", toast());

        allowPictures();
        feedback.findViewById(R.id.rl_add).performClick();
        pickImages(feedback, picture("a", Color.RED), picture("b", Color.BLUE));
        assertEquals("2张", ((TextView) feedback.findViewById(R.id.tv_image_count)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor("the submit", feedback::isFinishing);
        assertEquals("提交成功", toast());
        String stored = http("/standin/feedback", null);
        assertTrue(stored.contains("希望增加夜间模式") && stored.contains(MOBILE));
        // Takes the contents of the "urls" array without its outer quotes and splits on ","
        // between items; for ["u1","u2"] this gives u1 and u2.
        String[] urls = stored.replaceAll(".*\"urls\":\\[\"([^\\]]*)\"].*", "$1").split("\",\"");
        assertEquals(2, urls.length);
        // The second picture's URL is changed to a path and must return a non-empty body.
        assertNotEquals(0, http(urls[1].substring(AppTestSupport.serverAddress().length()), null).length());
    }
}
