// Stand-in for the IM SDK's uikit display helper (not served).
package cn.wildfirechat.uikit.menu;

import android.content.Context;

public class Display {

    /**
     * The dp value in pixels of the screen, rounded.
     */
    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
