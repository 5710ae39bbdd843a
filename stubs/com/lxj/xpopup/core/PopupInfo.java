// Stand-in for the XPopup 2.x library (not served): the options XPopup.Builder collects for a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isTouchThrough;
    public boolean isDestroyOnDismiss;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isViewMode;
    public boolean isCenterHorizontal;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
}
