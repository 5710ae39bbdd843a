package cn.brimetec.chat.kit.third.location.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A place of the pickers' list, filled by Gson from the place-search results, so the field names
 * are the results' (title, address, latLng).
 */
public class TencentPoiModel {
    private String title;
    private String address;
    private LatLng latLng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
