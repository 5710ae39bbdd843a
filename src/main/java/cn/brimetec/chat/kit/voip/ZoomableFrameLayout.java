package cn.brimetec.chat.kit.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose content can be dragged away; OnDragListener hears the drag.
 */
public class ZoomableFrameLayout extends FrameLayout {
    public ZoomableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDragListener {
        /**
         * Dragged far enough to close.
         */
        void onDragToFinish();

        void onDragOffset(float offsetX, float offsetY);
    }
}
