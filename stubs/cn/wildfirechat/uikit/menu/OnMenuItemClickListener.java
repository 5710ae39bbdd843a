// Stand-in for the IM SDK UI kit's menu listener (the SDK is not served): the index of the picked
// menu entry.
package cn.wildfirechat.uikit.menu;

public interface OnMenuItemClickListener {
    void onClick(int index);
}
