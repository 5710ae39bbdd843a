// Stand-in for the XPopup 2.x library (not served): a full-width popup that drops down under its
// anchor view, with the shadow only below the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams holderParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
    }

    @Override
    protected void applyShadow(View holder, int color) {
        holder.setBackgroundColor(color);
    }

    @Override
    protected void positionHolder(View holder, Rect anchor) {
        holder.setTranslationY(anchor == null ? 0 : anchor.bottom);
    }
}
