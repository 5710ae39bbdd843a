/*
 * Binds each place to a row with its title, an optional distance prefix and its address. The row
 * whose position equals activePosition is checked.
 */
package cn.brimetec.chat.kit.third.location.ui.adapter;

import android.location.Location;
import android.view.View;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.location.data.TencentPoiModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The places of a location picker: name, distance from the current point and address; the active
 * one (the place that would be sent) is checked, -1 when none is.
 */
public class LocationSelectorAddressAdapter extends BaseQuickAdapter<TencentPoiModel, BaseViewHolder> implements LoadMoreModule {
    /**
     * This starts at 0, so the first place is checked until the picker chooses another.
     */
    private int activePosition = 0;
    private LatLng nowLat;

    public LocationSelectorAddressAdapter() {
        super(R.layout.item_location_selector_address);
    }

    public int getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
        // This refreshes the whole list, because both the old and the new checked row must be
        // redrawn.
        notifyDataSetChanged();
    }

    public void setNowLat(LatLng nowLat) {
        // There is no refresh here, so only rows bound after this call show distances from the new
        // point.
        this.nowLat = nowLat;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TencentPoiModel item) {
        holder.setText(R.id.tv_title, item.getTitle());
        String address = item.getAddress() == null ? "" : item.getAddress();
        if (nowLat != null && item.getLatLng() != null) {
            float[] metres = new float[1];
            Location.distanceBetween(nowLat.getLatitude(), nowLat.getLongitude(),
                item.getLatLng().getLatitude(), item.getLatLng().getLongitude(), metres);
            // The distance from nowLat is rounded to whole metres. For example, 123.6 m and "Main
            // St" give "124m | Main St". If either point is missing, only the address shows.
            address = Math.round(metres[0]) + "m | " + address;
        }
        holder.setText(R.id.tv_address, address);
        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows share
        // one layout.
        holder.getView(R.id.iv_checked).setVisibility(
            getItemPosition(item) == activePosition ? View.VISIBLE : View.INVISIBLE);
    }
}
