// Stand-in for the Tencent place-search SDK (not served): keyword search and reverse geocoding
// answered from a small list of places around Tiananmen, Beijing, kept here. Answers arrive on
// the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TencentSearch {

    /** The stand-in's places: id, title, address, category, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"p01", "天安门", "北京市东城区东长安街", "旅游景点", 39.908722, 116.397499},
            {"p02", "天安门广场", "北京市东城区东长安街", "旅游景点", 39.903182, 116.397755},
            {"p03", "故宫博物院", "北京市东城区景山前街4号", "博物馆", 39.916345, 116.397155},
            {"p04", "中国国家博物馆", "北京市东城区东长安街16号", "博物馆", 39.905089, 116.401216},
            {"p05", "人民大会堂", "北京市西城区西长安街", "政府机构", 39.903300, 116.393300},
            {"p06", "劳动人民文化宫", "北京市东城区天安门东侧", "公园", 39.910600, 116.400900},
            {"p07", "中山公园", "北京市东城区中华路4号", "公园", 39.910800, 116.393800},
            {"p08", "国家大剧院", "北京市西城区西长安街2号", "剧院", 39.903400, 116.389700},
            {"p09", "前门大街", "北京市东城区前门大街", "购物", 39.895400, 116.398000},
            {"p10", "王府井步行街", "北京市东城区王府井大街", "购物", 39.914300, 116.410900},
            {"p11", "景山公园", "北京市西城区景山西街44号", "公园", 39.925500, 116.396900},
            {"p12", "北京站", "北京市东城区毛家湾胡同甲13号", "火车站", 39.902800, 116.427000},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The key and secret key are ignored, so any key, even a wrong or empty one, still gets
     * answers here. The real service rejects requests that carry an invalid key.
     */
    public TencentSearch(Context context, String key, String secretKey) {
    }

    /** Places whose title or address holds the keyword, within the nearby circle when one is given. */
    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        // A null or blank keyword matches every listed place here. The place search service treats
        // the keyword as a required parameter.
        String keyword = param.getKeyword() == null ? "" : param.getKeyword().trim().toLowerCase(Locale.ROOT);
        SearchParam.Nearby nearby = param.getNearby();
        LatLng center = nearby == null ? null : nearby.getCenter();
        List<SearchResultObject.SearchResultData> matches = new ArrayList<>();
        List<SearchResultObject.SearchResultData> outside = new ArrayList<>();
        for (Object[] place : PLACES) {
            String title = (String) place[1];
            String address = (String) place[2];
            if (!keyword.isEmpty() && !title.toLowerCase(Locale.ROOT).contains(keyword)
                    && !address.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.id = (String) place[0];
            data.title = title;
            data.address = address;
            data.category = (String) place[3];
            data.latLng = new LatLng((double) place[4], (double) place[5]);
            data.distance = center == null ? 0 : distance(center, data.latLng);
            (center == null || data.distance <= nearby.getRadius() ? matches : outside).add(data);
        }
        if (matches.isEmpty() && nearby != null && nearby.isAutoExtend()) {
            matches = outside;
        }
        if (param.isOrderByDistance()) {
            matches.sort(Comparator.comparingDouble(d -> d.distance));
        }
        SearchResultObject result = new SearchResultObject();
        result.status = 0;
        result.message = "query ok";
        result.count = matches.size();
        result.data = page(matches, param.getPageIndex(), param.getPageSize());
        mainHandler.post(() -> listener.onSuccess(0, result));
    }

    /** The nearest place's address, plus the places within the radius, nearest first. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        LatLng location = param.getLocation();
        if (location == null) {
            mainHandler.post(() -> listener.onFailure(310, "请求参数信息有误", null));
            return;
        }
        Geo2AddressParam.PoiOptions options = param.getPoiOptions();
        List<Geo2AddressResultObject.Poi> pois = new ArrayList<>();
        // The reported address is always that of the nearest listed place, however far away it is.
        // A location in Shanghai, for example, still gets a Beijing address here, while real
        // reverse geocoding describes the given location itself.
        String nearestAddress = null;
        double nearest = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            Geo2AddressResultObject.Poi poi = new Geo2AddressResultObject.Poi();
            poi.id = (String) place[0];
            poi.title = (String) place[1];
            poi.address = (String) place[2];
            poi.category = (String) place[3];
            poi.latLng = new LatLng((double) place[4], (double) place[5]);
            poi.distance = distance(location, poi.latLng);
            if (poi.distance < nearest) {
                nearest = poi.distance;
                nearestAddress = poi.address;
            }
            if (poi.distance <= options.getRadius()) {
                pois.add(poi);
            }
        }
        pois.sort(Comparator.comparingDouble(p -> p.distance));
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.status = 0;
        result.message = "query ok";
        result.result = new Geo2AddressResultObject.ReverseAddressResult();
        result.result.address = nearestAddress;
        result.result.location = location;
        result.result.pois = param.isPoi()
                ? page(pois, options.getPageIndex(), options.getPageSize())
                : new ArrayList<>();
        mainHandler.post(() -> listener.onSuccess(0, result));
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = (Math.max(1, pageIndex) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
