/*
 * Checks the app lock set from the security centre: a six-digit code and a 3x3 pattern, each
 * entered twice when set, then asked for when the app returns to view. leaveAndComeBack walks a
 * screen through pause, stop, the UI-hidden trim signal, restart, start and resume, and hands back
 * the lock screen that opens. press taps the keypad keys by resource name, and draw turns cell
 * numbers into one touch gesture across the pattern grid. After three wrong patterns the right one
 * is refused, and leaving and returning still opens the lock.
 */
package cn.brimetec.chat.app.lockscreen;

import static cn.brimetec.chat.app.AppTestSupport.open;
import static cn.brimetec.chat.app.AppTestSupport.signIn;
import static cn.brimetec.chat.app.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.brimetec.chat.app.AppTestSupport;
import cn.brimetec.chat.app.activity.SecurityCenterActivity;
import cn.wildfirechat.chat.R;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void digitPasswordIsAskedOnReturn() throws Exception {
        AppTestSupport.register("13800000001", "小明", "abc13579");
        signIn("13800000001", "abc13579");
        // The security centre is built directly rather than reached through the Me page; rl_5 is
        // the row that opens the lock setting.
        SecurityCenterActivity security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        security.findViewById(R.id.rl_5).performClick();
        AppLockSettingActivityNew setting = open(security, AppLockSettingActivityNew.class);
        // The first entry asks for the code again; only the matching second entry saves it and
        // closes the setting screen.
        press(setting, "135790");
        assertEquals("在次输入密码", toast());
        press(setting, "135790");
        assertEquals("密码设置成功", toast());
        assertTrue(setting.isFinishing());

        // Coming back must bring up the lock, and the security centre then shows the lock as on.
        AppLockActivity lock = leaveAndComeBack(security);
        assertEquals("已开启", ((TextView) security.findViewById(R.id.tv_screen)).getText().toString());
        View error = lock.findViewById(R.id.tvError);
        assertEquals(View.GONE, error.getVisibility());
        // One digit off must reveal the error text and leave the lock open; only the exact code
        // finishes it.
        press(lock, "135791");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(lock.isFinishing());
        press(lock, "135790");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternLocksOutAfterThreeWrongOnesAndStaysLocked() throws Exception {
        AppTestSupport.register("13800000001", "小明", "abc13579");
        signIn("13800000001", "abc13579");
        SecurityCenterActivity security = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        security.findViewById(R.id.rl_5).performClick();
        AppLockSettingActivityNew setting = open(security, AppLockSettingActivityNew.class);
        // Switches the setting screen from digits to the pattern grid.
        setting.findViewById(R.id.switchPasswordTypeButton).performClick();
        PatternLockerView pattern = setting.findViewById(R.id.patternLockerView);
        // Cells 0, 1, 2, 5, 8 run along the top row, then down the right column.
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制图案", toast());
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals("图案密码设置成功", toast());

        AppLockActivity lock = leaveAndComeBack(security);
        PatternLockerView unlock = lock.findViewById(R.id.patternLockerView);
        for (int i = 0; i < 3; i++) {
            // Three wrong four-cell patterns (bottom row, then middle right) trigger the lockout.
            draw(unlock, 6, 7, 8, 5);
        }
        TextView error = lock.findViewById(R.id.tvError);
        assertEquals("密码错误，请重新绘制", error.getText().toString());
        draw(unlock, 0, 1, 2, 5, 8);
        assertFalse("the right pattern is refused during the lockout", lock.isFinishing());
        // Nor does leaving and coming back get past it.
        leaveAndComeBack(security);
    }

    /**
     * The user leaves the app from the screen and comes back to it; the lock screen it then opens.
     */
    private static AppLockActivity leaveAndComeBack(Activity screen) throws InterruptedException {
        // A bare Instrumentation is used only to invoke the lifecycle callbacks in the order
        // Android uses when the app goes to the background and back.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        // What Android tells the app once none of its screens is seen.
        screen.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The trim signal must fall between stop and restart, as it does on a device; the lock is
        // expected after resume.
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        // open expects the lock screen to have been started from this screen and returns it.
        return open(screen, AppLockActivity.class);
    }

    private static void press(Activity screen, String digits) {
        // Only the characters 0 to 9 name keys; for any other name getIdentifier returns 0.
        for (char digit : digits.toCharArray()) {
            screen.findViewById(screen.getResources().getIdentifier("key" + digit, "id", screen.getPackageName())).performClick();
        }
    }

    /**
     * Draws a line through the cells (0..8, row by row) of the 3x3 grid.
     */
    private static void draw(PatternLockerView view, int... cells) {
        // A frame, for a grid that has just been shown to be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The grid is a square of side min(width, height), centred in the view; for a 300x360 view
        // a cell is 100 px, left is 0 and top is 30, so cell 5 (column 2, row 1) is touched at
        // (250, 180).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2f;
        float top = (view.getHeight() - cell * 3) / 2f;
        // Every event shares one timestamp; the gesture is judged by its positions.
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = left + (cells[i] % 3 + 0.5f) * cell;
            y = top + (cells[i] / 3 + 0.5f) * cell;
            // The first cell starts the gesture and every later cell extends it, each touched at
            // its centre.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift happens at the last cell; with no cells given it would come at (0, 0) with no
        // press before it.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
