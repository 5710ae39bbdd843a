// Stand-in for the AMap search SDK (not served): reverse geocoding from the stand-in's place list
// (PlaceList): the nearest place's address, answered on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_INVALID = 1101;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the answer arrives, so it may be set after this call. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(null, CODE_INVALID);
                }
            });
            return;
        }
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem item : PlaceList.all()) {
            double d = PlaceList.distance(query.getPoint(), item.getLatLonPoint());
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        String address = nearest.getProvinceName() + nearest.getAdName() + nearest.getSnippet()
                + (best <= query.getRadius() ? nearest.getTitle() + "附近" : "");
        RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address, nearest.getCityCode()));
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, CODE_OK);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
