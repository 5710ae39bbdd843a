package cn.brimetec.chat.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * What the tests share: following the app from one screen to the next, and saving a screen.
 */
public class AppTestSupport {

    /**
     * Creates the screen of the given class that the activity started, failing when it started
     * none.
     */
    public static <T extends Activity> T open(Activity from, Class<T> target) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return Robolectric.buildActivity(target, intent).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not open " + target.getSimpleName());
    }

    /**
     * Draws the activity's window into target/screens/NAME.png.
     */
    public static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
