package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture of the preview that can be dragged down: a drag of a quarter of its height closes the
 * preview (onDragToFinish), a shorter one springs back.
 */
public class PhotoView extends AppCompatImageView {
    private OnDragListener onDragListener;
    private float downY;

    public interface OnDragListener {
        void onDragToFinish();

        void onDragOffset(float offsetX, float offsetY);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, event.getY() - downY));
                if (onDragListener != null) {
                    onDragListener.onDragOffset(0, getTranslationY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTranslationY() > getHeight() / 4f && onDragListener != null) {
                    onDragListener.onDragToFinish();
                }
                setTranslationY(0);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event) || true;
    }
}
