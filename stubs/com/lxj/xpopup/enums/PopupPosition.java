// Stand-in for the XPopup 2.x library (not served): where an attached popup sits next to its anchor.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
