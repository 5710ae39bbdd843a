// Stand-in for the AMap search SDK (not served): place search over the stand-in's place list
// (PlaceList), answered on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the fixed place list in memory rather than from the AMap service. An empty keyword
 * matches every place; otherwise the keyword must appear in the title, street, business area or
 * district. The city is matched by code or by name, and the bound limits distance. Matches are
 * paged and posted to the listener with code 1000.
 */
public class PoiSearch {
    private static final int CODE_OK = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String keyword = query.query == null ? "" : query.query.trim();
        List<PoiItem> matches = new ArrayList<>();
        for (PoiItem item : PlaceList.all()) {
            if (!keyword.isEmpty() && !item.getTitle().contains(keyword) && !item.getSnippet().contains(keyword)
                    && !item.getBusinessArea().contains(keyword) && !item.getAdName().contains(keyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(query.city) && !query.city.equals(item.getCityCode())
                    && !item.getCityName().contains(query.city) && !query.city.contains(item.getCityName())) {
                continue;
            }
            if (bound != null && PlaceList.distance(bound.center, item.getLatLonPoint()) > bound.radius) {
                continue;
            }
            matches.add(item);
        }
        if (bound != null && (bound.distanceSort || query.distanceSort)) {
            LatLonPoint center = bound.center;
            matches.sort(Comparator.comparingDouble(item -> PlaceList.distance(center, item.getLatLonPoint())));
        }
        int size = Math.max(1, query.pageSize);
        int from = (Math.max(1, query.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            page.add(matches.get(i));
        }
        PoiResult result = new PoiResult(page, (matches.size() + size - 1) / size);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, CODE_OK);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** A keyword (may be empty), a category (not used here) and a city name or code (may be empty). */
    public static class Query {
        final String query;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;
        boolean distanceSort;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages start at 1 here; 0 also means the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    /** A circle around a point, radius in metres. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }
}
