// Stand-in for the XPopup 2.x library (not served): a popup in a speech bubble next to its anchor
// view, the arrow pointing at the anchor.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

public class BubbleAttachPopupView extends BasePopupView {
    private BubbleLayout bubble;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }

    public void setBubbleBgColor(int color) {
        bubble().bgColor = color;
        bubble.invalidate();
    }

    public void setBubbleShadowSize(int size) {
        bubble().shadowSize = size;
        bubble.updatePadding();
    }

    public void setBubbleShadowColor(int color) {
        bubble().shadowColor = color;
        bubble.invalidate();
    }

    public void setArrowWidth(int width) {
        bubble().arrowWidth = width;
        bubble.invalidate();
    }

    public void setArrowHeight(int height) {
        bubble().arrowHeight = height;
        bubble.updatePadding();
    }

    public void setArrowRadius(int radius) {
        bubble().arrowRadius = radius;
        bubble.invalidate();
    }

    private BubbleLayout bubble() {
        if (bubble == null) {
            bubble = new BubbleLayout(getContext());
        }
        return bubble;
    }

    @Override
    protected ViewGroup createHolder() {
        return bubble();
    }

    @Override
    protected FrameLayout.LayoutParams holderParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected void positionHolder(View holder, Rect anchor) {
        int w = holder.getWidth();
        int h = holder.getHeight();
        int maxX = Math.max(0, getWidth() - w);
        int maxY = Math.max(0, getHeight() - h);
        if (anchor == null) {
            holder.setTranslationX(maxX / 2f);
            holder.setTranslationY(maxY / 2f);
            return;
        }
        PopupPosition position = popupInfo.popupPosition;
        if (position == null) {
            position = anchor.bottom + h <= getHeight() || anchor.top < h ? PopupPosition.Bottom : PopupPosition.Top;
        }
        int x;
        int y;
        int arrowAt;
        if (position == PopupPosition.Left || position == PopupPosition.Right) {
            x = position == PopupPosition.Right ? anchor.right : anchor.left - w;
            y = clamp(anchor.centerY() - h / 2, maxY);
            arrowAt = anchor.centerY() - y;
        } else {
            y = position == PopupPosition.Bottom ? anchor.bottom : anchor.top - h;
            x = clamp(popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2 : anchor.left, maxX);
            arrowAt = anchor.centerX() - x;
        }
        holder.setTranslationX(clamp(x, maxX));
        holder.setTranslationY(clamp(y, maxY));
        bubble.setArrow(position, arrowAt);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /** Draws the bubble (rounded box, arrow, shadow) behind the popup's layout. */
    private static final class BubbleLayout extends FrameLayout {
        int bgColor = Color.WHITE;
        int shadowColor = Color.GRAY;
        int shadowSize;
        int arrowWidth;
        int arrowHeight;
        int arrowRadius;
        private final float corner;
        /** The side of the popup facing the anchor: the arrow's side. */
        private PopupPosition side = PopupPosition.Bottom;
        private int arrowAt = -1;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BubbleLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            corner = XPopupUtils.dp2px(context, 6);
            arrowWidth = XPopupUtils.dp2px(context, 10);
            arrowHeight = XPopupUtils.dp2px(context, 8);
            updatePadding();
        }

        void setArrow(PopupPosition position, int at) {
            if (side != position || arrowAt != at) {
                side = position;
                arrowAt = at;
                updatePadding();
                invalidate();
            }
        }

        void updatePadding() {
            int s = shadowSize;
            setPadding(s + (side == PopupPosition.Right ? arrowHeight : 0),
                    s + (side == PopupPosition.Bottom ? arrowHeight : 0),
                    s + (side == PopupPosition.Left ? arrowHeight : 0),
                    s + (side == PopupPosition.Top ? arrowHeight : 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int s = shadowSize;
            RectF box = new RectF(getPaddingLeft() - 0f, getPaddingTop() - 0f,
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            if (s > 0) {
                paint.setShadowLayer(s, 0, 0, shadowColor);
            } else {
                paint.clearShadowLayer();
            }
            path.reset();
            path.addRoundRect(box, corner, corner, Path.Direction.CW);
            float half = arrowWidth / 2f;
            if (side == PopupPosition.Bottom || side == PopupPosition.Top) {
                float cx = arrowAt < 0 ? box.centerX() : Math.max(box.left + half + corner,
                        Math.min(arrowAt, box.right - half - corner));
                float base = side == PopupPosition.Bottom ? box.top : box.bottom;
                float tip = side == PopupPosition.Bottom ? box.top - arrowHeight : box.bottom + arrowHeight;
                path.moveTo(cx - half, base);
                path.lineTo(cx, tip);
                path.lineTo(cx + half, base);
            } else {
                float cy = arrowAt < 0 ? box.centerY() : Math.max(box.top + half + corner,
                        Math.min(arrowAt, box.bottom - half - corner));
                float base = side == PopupPosition.Right ? box.left : box.right;
                float tip = side == PopupPosition.Right ? box.left - arrowHeight : box.right + arrowHeight;
                path.moveTo(base, cy - half);
                path.lineTo(tip, cy);
                path.lineTo(base, cy + half);
            }
            path.close();
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
