package cn.brimetec.chat.kit.voip;

/**
 * The drag callbacks of a zoomable call view; the preview pages answer them too.
 */
public class ZoomableFrameLayout {

    public interface OnDragListener {
        void onDragToFinish();

        void onDragOffset(float offsetX, float offsetY);
    }
}
