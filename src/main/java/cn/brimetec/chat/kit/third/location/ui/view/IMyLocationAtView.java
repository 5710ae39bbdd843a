package cn.brimetec.chat.kit.third.location.ui.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A screen that shows places around a location: the list its presenter fills.
 */
public interface IMyLocationAtView {
    RecyclerView getRvPOI();
}
