// Stand-in for the Android-PickerView library (not served): told when a picker leaves the screen.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
