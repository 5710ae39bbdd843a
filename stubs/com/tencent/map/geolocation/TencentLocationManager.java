// Stand-in for the Tencent location SDK (not served): answers every request with one fixed location
// (Tiananmen, Beijing), delivered once on the requested looper.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static final double FIX_LATITUDE = 39.908722;
    private static final double FIX_LONGITUDE = 116.397499;
    private static final float FIX_ACCURACY = 30f;
    private static TencentLocationManager instance;

    private final Map<TencentLocationListener, Handler> listeners = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Returns 0 (accepted); the fix follows on looper (the main looper when null). */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        // The request and its interval are ignored, and no status update is ever sent; the real
        // SDK keeps reporting fixes at that interval until removeUpdates and can return a nonzero
        // error code.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        synchronized (listeners) {
            listeners.put(listener, handler);
        }
        handler.post(() -> {
            boolean stillRegistered;
            synchronized (listeners) {
                stillRegistered = listeners.get(listener) == handler;
            }
            if (stillRegistered) {
                listener.onLocationChanged(new Fix(), TencentLocation.ERROR_OK, "OK");
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static final class Fix implements TencentLocation {
        @Override
        public String getProvider() {
            return "network";
        }

        @Override
        public double getLatitude() {
            return FIX_LATITUDE;
        }

        @Override
        public double getLongitude() {
            return FIX_LONGITUDE;
        }

        @Override
        public float getAccuracy() {
            return FIX_ACCURACY;
        }
    }
}
