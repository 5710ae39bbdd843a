/*
 * Lets an image be pulled vertically with one finger. Once the finger passes the touch slop, the
 * view follows it through its Y translation and reports each offset. On release it either asks the
 * listener to finish or animates back to zero. The drag state in downX, downY and dragging is set
 * on DOWN, read on MOVE and cleared on UP or CANCEL.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be dragged up or down: let go beyond a quarter of its height, it asks to be
 * closed (OnDragListener.onDragToFinish); otherwise it springs back.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Pixels the finger must move vertically before a drag begins, scaled for the screen by
     * ViewConfiguration.
     */
    private final int touchSlop;
    private OnDragListener onDragListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnDragListener {
        void onDragToFinish();

        void onDragOffset(float offsetX, float offsetY);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves while dragging,
                // and its own coordinates would shift along with it.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                // Only a single-finger vertical move beyond the slop starts a drag; a horizontal
                // move or a second finger leaves the event to the image.
                if (!dragging && Math.abs(dy) > touchSlop && event.getPointerCount() == 1) {
                    dragging = true;
                    // From here on the parent may not take the gesture away. The image also gets a
                    // copied CANCEL, so its own press handling ends and no click fires on release.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    setTranslationY(dy);
                    if (onDragListener != null) {
                        onDragListener.onDragOffset(event.getRawX() - downX, dy);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: a height of 800 gives a limit of 200 px, so a release at 250 px
                    // asks to finish and a release at 150 px springs back. Without a listener it
                    // always springs back, and on finish the translation is left as it is.
                    if (Math.abs(getTranslationY()) > getHeight() / 4f && onDragListener != null) {
                        onDragListener.onDragToFinish();
                    } else {
                        animate().translationY(0).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Claiming the event whenever a listener is set keeps the MOVE and UP events coming, even
        // when the image itself would not take the DOWN.
        return super.onTouchEvent(event) || onDragListener != null;
    }
}
