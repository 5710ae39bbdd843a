// Stand-in for the Android-PickerView library (not served): the settings the builder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public int titleBgColor = Color.WHITE;
    public int submitColor = Color.parseColor("#057DFF");
    /** Title bar text size, sp. */
    public int textSizeSubmitCancel = 17;
    /** Wheel text size, sp. */
    public int textSizeContent = 18;
    public int textColorCenter = Color.parseColor("#2A2A2A");
    public int option1;
    public float lineSpacingMultiplier = 1.6f;
    public ViewGroup decorView;
}
