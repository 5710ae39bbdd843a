// Stand-in for the LiTr library (not served): the transformation progress callbacks.
package com.linkedin.android.litr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.util.List;

public interface TransformationListener {

    void onStarted(@NonNull String id);

    void onProgress(@NonNull String id, float progress);

    void onCompleted(@NonNull String id, @Nullable List<TrackTransformationInfo> trackTransformationInfos);

    void onCancelled(@NonNull String id, @Nullable List<TrackTransformationInfo> trackTransformationInfos);

    void onError(@NonNull String id, @Nullable Throwable cause,
                 @Nullable List<TrackTransformationInfo> trackTransformationInfos);
}
