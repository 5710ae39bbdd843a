package cn.brimetec.chat.kit.third.location.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The place a location picker returns (extra "location"): its position, name and address, and a
 * snapshot of the map around it. The snapshot is not carried across screens.
 */
public class LocationData implements Serializable {
    private final double lat;
    private final double lng;
    private final String poi;
    private final transient Bitmap thumbnail;
    private final String desc;

    public LocationData(double lat, double lng, String poi, Bitmap thumbnail, String desc) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.thumbnail = thumbnail;
        this.desc = desc;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public String getDesc() {
        return desc;
    }
}
