/*
 * A six-position font size slider that reports each position to one registered listener, whether
 * the user drags to it or code sets it.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The font size slider: six positions from small (0) to large (5), the standard size at 1. The
 * listener hears every position the slider takes, also one set in code.
 */
public class FontSizeView extends AppCompatSeekBar {
    private OnChangeCallbackListener listener;

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress runs from 0 to 5, which gives the six positions.
        setMax(5);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for user drags and for setProgress calls alike; with no listener set,
                // changes go unreported.
                if (listener != null) {
                    listener.onChangeListener(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    public void setDefaultPosition(int position) {
        // setProgress clamps the value to 0 to 5 and fires onProgressChanged only when the value
        // changes. The explicit call below makes the listener hear the position even when it is
        // unchanged. Moving from 0 to 1 therefore reports 1 twice, and setting 9 reports 5.
        setProgress(position);
        if (listener != null) {
            listener.onChangeListener(getProgress());
        }
    }
}
