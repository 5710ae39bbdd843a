// Stand-in for the AMap map SDK (not served): a marker on the (blank) map.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private final String title;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
