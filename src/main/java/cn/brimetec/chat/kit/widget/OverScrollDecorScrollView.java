/*
 * Wraps the platform ScrollView and hands it to the over-scroll library once, in the constructor,
 * so a pull past either end stretches the content and then springs back.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * A ScrollView that bounces at its ends.
 */
public class OverScrollDecorScrollView extends ScrollView {

    public OverScrollDecorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        OverScrollDecoratorHelper.setUpOverScroll(this);
    }
}
