// Stand-in for the AMap location SDK (not served): one location fix.
package com.amap.api.location;

/**
 * Carries only coordinates, city code and error fields, while the SDK's class also has address,
 * accuracy and more.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String cityCode;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String cityCode, int errorCode, String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
