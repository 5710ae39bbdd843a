/*
 * A RelativeLayout whose touch dispatch passes each event unchanged to the standard RelativeLayout
 * handling, so it lays out and handles touches like its parent class.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SideslipRelativeLayout extends RelativeLayout {

    public SideslipRelativeLayout(Context context) {
        super(context);
    }

    public SideslipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideslipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }
}
