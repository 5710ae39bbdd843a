/*
 * Builds a horizontal row in code from two TextViews: a title that takes the width left over, and
 * a description sized to its own text at the right end. Both texts are read from the layout
 * attributes once, in the constructor; setDesc later replaces only the description.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (android:title in the layout) on the left and a description
 * (android:summary, or setDesc) on the right.
 */
public class OptionItemView extends LinearLayout {
    private final TextView titleTextView;
    private final TextView descTextView;

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp turned into pixels for this screen's density, then used as padding on all four
        // sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTextSize(15);
        // Width 0 with weight 1 lets the title fill whatever space the description leaves, which
        // keeps the description against the right edge.
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descTextView = new TextView(context);
        descTextView.setTextColor(Color.parseColor("#999999"));
        descTextView.setTextSize(14);
        addView(descTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Index 0 of the result is title and index 1 is summary, following the order of this
        // array; an attribute left out of the layout gives null, which shows as empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title, android.R.attr.summary});
        titleTextView.setText(a.getText(0));
        descTextView.setText(a.getText(1));
        a.recycle();
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
    }
}
