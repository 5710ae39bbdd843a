package cn.brimetec.chat.kit.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen around the app's window.
 */
public class ViewUtil {

    /**
     * The height in pixels of the navigation bar under the window: the screen's height less the
     * bottom of the window's visible frame; 0 when there is none.
     */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.bottom > 0 ? Math.max(0, metrics.heightPixels - frame.bottom) : 0;
    }
}
