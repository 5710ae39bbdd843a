// Stand-in for the LiTr library (not served): video transcoding is not available here, so every
// request ends with onError on the main thread and no output file.
package com.linkedin.android.litr;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MediaTransformer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public MediaTransformer(Context context) {
    }

    public void transform(String requestId, Uri inputUri, String outputFilePath,
                          MediaFormat targetVideoFormat, MediaFormat targetAudioFormat,
                          TransformationListener listener, TransformationOptions options) {
        Runnable report = () -> {
            synchronized (pending) {
                pending.remove(requestId);
            }
            listener.onError(requestId,
                    new UnsupportedOperationException("视频转码在此不可用 (video transcoding is not available)"), null);
        };
        synchronized (pending) {
            pending.put(requestId, report);
        }
        mainHandler.post(report);
    }

    /** Cancels a request that has not reported yet; the listener is not called for it. */
    public void cancel(String requestId) {
        Runnable report;
        synchronized (pending) {
            report = pending.remove(requestId);
        }
        if (report != null) {
            mainHandler.removeCallbacks(report);
        }
    }

    /** Cancels every request that has not reported yet. */
    public void release() {
        synchronized (pending) {
            for (Runnable report : pending.values()) {
                mainHandler.removeCallbacks(report);
            }
            pending.clear();
        }
    }
}
