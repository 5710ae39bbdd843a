// Stand-in for the AMap search SDK (not served): the small list of places around Tiananmen,
// Beijing, that its searches and the location client answer from. Not part of the SDK's API.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class PlaceList {
    /** The location the stand-in location client reports. */
    public static final LatLonPoint FIX = new LatLonPoint(39.908722, 116.397499);
    public static final String CITY_CODE = "010";
    public static final String CITY = "北京市";

    /** id, title, district, street address, business area, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"B01", "天安门", "东城区", "东长安街", "天安门", 39.908722, 116.397499},
            {"B02", "天安门广场", "东城区", "东长安街", "天安门", 39.903182, 116.397755},
            {"B03", "故宫博物院", "东城区", "景山前街4号", "故宫", 39.916345, 116.397155},
            {"B04", "中国国家博物馆", "东城区", "东长安街16号", "天安门", 39.905089, 116.401216},
            {"B05", "人民大会堂", "西城区", "西长安街", "天安门", 39.903300, 116.393300},
            {"B06", "劳动人民文化宫", "东城区", "天安门东侧", "天安门", 39.910600, 116.400900},
            {"B07", "中山公园", "东城区", "中华路4号", "天安门", 39.910800, 116.393800},
            {"B08", "国家大剧院", "西城区", "西长安街2号", "西单", 39.903400, 116.389700},
            {"B09", "前门大街", "东城区", "前门大街", "前门", 39.895400, 116.398000},
            {"B10", "王府井步行街", "东城区", "王府井大街", "王府井", 39.914300, 116.410900},
            {"B11", "景山公园", "西城区", "景山西街44号", "景山", 39.925500, 116.396900},
            {"B12", "北京站", "东城区", "毛家湾胡同甲13号", "北京站", 39.902800, 116.427000},
    };

    private PlaceList() {
    }

    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (Object[] p : PLACES) {
            PoiItem item = new PoiItem((String) p[0], new LatLonPoint((double) p[5], (double) p[6]),
                    (String) p[1], (String) p[3]);
            item.setProvinceName(CITY);
            item.setCityName(CITY);
            item.setCityCode(CITY_CODE);
            item.setAdName((String) p[2]);
            item.setBusinessArea((String) p[4]);
            items.add(item);
        }
        return items;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
