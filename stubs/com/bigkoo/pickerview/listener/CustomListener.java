// Stand-in for the Android-PickerView library (not served): sets up the app's own title bar layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
