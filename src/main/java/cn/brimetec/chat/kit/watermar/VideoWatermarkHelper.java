/*
 * Burns a bitmap watermark into a video file with LiTr's MediaTransformer, re-encoding the video
 * track as H.264 at the source width and height and applying a WatermarkGlFilter to each frame.
 * addWatermark checks the input file and output directory, reads size and rotation from the file's
 * metadata, builds the filter and output format, then starts an asynchronous transform whose
 * callbacks are forwarded to a WatermarkListener. Each helper holds one transformer and one
 * request id, so a later call cancels the held id and starts the new transform under that same id.
 * release cancels and frees the transformer, after which addWatermark only reports an
 * initialization error.
 */
package cn.brimetec.chat.kit.watermar;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.BaseApp;

import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.TransformationOptions;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;
import com.linkedin.android.litr.filter.GlFilter;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VideoWatermarkHelper {
    private static final String TAG = "VideoWatermarkHelper";

    private Context context;

    private MediaTransformer mediaTransformer;

    /**
     * Id of the transform last started; null before the first call and after cancelCurrentTask,
     * and kept across calls otherwise.
     */
    private String currentRequestId;

    /**
     * Each helper owns its own MediaTransformer, which stays allocated until release is called.
     */
    public VideoWatermarkHelper(Context context) {
        this.context = context.getApplicationContext();
        // 初始化LiTr的MediaTransformer
        this.mediaTransformer = new MediaTransformer(context);
    }

    /**
     * A released helper, a missing input or an output directory that cannot be created is reported
     * through listener.onError before returning. Metadata that does not parse as an integer throws
     * NumberFormatException to the caller, because the try around parsing only releases the retriever.
     */
    public void addWatermark(String inputVideoPath, String outputVideoPath,
                             Bitmap watermarkBitmap, final WatermarkListener listener) {
        // 1. 校验初始化状态
        if (mediaTransformer == null) {
            Log.e(TAG, "MediaTransformer 初始化失败");
            if (listener != null) listener.onError("MediaTransformer 初始化失败");
            return;
        }

        File videoFile = new File(inputVideoPath);
        if (!videoFile.exists()) {
            Log.e(TAG, "输入视频文件不存在: " + inputVideoPath);
            if (listener != null) listener.onError("输入视频文件不存在");
            return;
        }

        // 3. 创建输出目录（避免路径无效导致崩溃）
        File outputFile = new File(outputVideoPath);
        // getParentFile is null for a bare file name; then no directory is created and the path is
        // used as given.
        File outputDir = outputFile.getParentFile();
        if (outputDir != null && !outputDir.exists()) {
            if(!outputDir.mkdirs()){
                Log.e(TAG, "无法创建输出目录: " + outputDir.getAbsolutePath());
                if (listener != null) listener.onError("无法创建输出目录");
                return;
            }
        }

        // 读取视频元数据
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Declared outside the try so the values are still in scope after the finally block
        // releases the retriever.
        int videoWidth;
        int videoHeights;
        int rotation;
        try {
            retriever.setDataSource(inputVideoPath);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Integer.parseInt(widthStr);
            Integer.parseInt(heightStr);

            // 获取原视频宽高（适配横竖屏）
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeights = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.parseInt(retriever.extractMetadata(24));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "Failed to release MediaMetadataRetriever", e);
            }
        }
        Bitmap watermark = watermarkBitmap;
        // Margins are 5 dp converted to pixels with the screen density, e.g. 5 × 3.0 = 15 px on a
        // density-3 display; they are then used as pixels of the video frame, so they do not scale
        // with the video's resolution.
        int marginLeftPx = (int) (5 * BaseApp.getContext().getResources().getDisplayMetrics().density);
        int marginBottomPx = (int) (5 * BaseApp.getContext().getResources().getDisplayMetrics().density);
        float watermarkAlpha = 1.0f;
        // 水印靠右放置：x = 视频宽 - 边距 - 水印宽
        int widthNDC = videoWidth - marginLeftPx - watermark.getWidth();
        // The bottom margin goes to the filter unchanged, so the watermark's lower edge sits that
        // many pixels above the bottom of the frame.
        int bottomNDC = marginBottomPx;
        // 创建水印滤镜实例
        WatermarkGlFilter filter = new WatermarkGlFilter(watermark, videoWidth, videoHeights, widthNDC, bottomNDC, watermarkAlpha);
        // 5. 配置输出格式
        MediaFormat outputFormat = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC, // H.264编码（兼容性最佳）
                videoWidth, // 输出宽度
                videoHeights  // 输出高度
        );
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000); // 码率（影响清晰度和文件大小）
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30); // 帧率
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 关键帧间隔（秒）
        // Surface color format lets the encoder take frames rendered by the GL filter pipeline
        // instead of raw byte buffers.
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Zero leaves the rotation key unset; any other value read from the metadata is copied
        // onto the output format.
        if (rotation != 0) {
            outputFormat.setInteger(MediaFormat.KEY_ROTATION, rotation);
        }

        // The watermark filter is the single video filter in the list, so it is the only drawing
        // LiTr adds to each frame.
        TransformationOptions options = new TransformationOptions.Builder()
                .setVideoFilters(Collections.<GlFilter>singletonList(filter)) // 明确指定类型为List<GlFilter>
                .build();
        Uri inputUri = Uri.fromFile(videoFile);
        try {
            // A held id is cancelled and then reused for the new request rather than replaced; a
            // fresh timestamp id is made only when none is held, so after the first call every
            // transform shares one id until cancelCurrentTask clears it.
            if (!TextUtils.isEmpty(currentRequestId)) {
                mediaTransformer.cancel(currentRequestId);
            } else {
                currentRequestId = String.valueOf(System.currentTimeMillis());
            }
            // transform starts the work and returns; results arrive through the listener built
            // below, and the catch only sees exceptions raised while starting the request.
            mediaTransformer.transform(
                    currentRequestId,      // 任务ID（用于取消/进度回调）
                    inputUri,            // 输入视频Uri
                    outputVideoPath,    // 输出文件路径
                    outputFormat,        // 输出视频格式
                    null,                // 输出音频格式
                    createTransformationListener(listener, outputVideoPath), // 回调监听器
                    options              // 转换选项（含水印滤镜）
            );
            Log.e(TAG, "开始处理视频，RequestId: " + currentRequestId);
        } catch (Exception e) {
            Log.e(TAG, "转换失败: " + e.getMessage(), e);
            if (listener != null) {
                listener.onError("转换失败: " + e.getMessage());
            }
        }
    }

    /**
     * Adapts LiTr callbacks to WatermarkListener: start and progress pass straight through,
     * completion reports the output path given to addWatermark, an error passes on only the
     * throwable's message, and cancellation is not forwarded at all.
     */
    private TransformationListener createTransformationListener(final WatermarkListener listener,
                                                                final String outputPath) {
        return new TransformationListener() {

            @Override
            public void onStarted(@NonNull String id) {
                Log.e(TAG, "转换开始, requestId: " + id);
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(@NonNull String id, float progress) {
                if(listener != null) listener.onProgress(progress);
            }

            @Override
            public void onCompleted(@NonNull String id, @Nullable List<TrackTransformationInfo> list) {
                Log.e(TAG, "转换完成, requestId: " + id);
                if (listener != null) {
                    listener.onSuccess(outputPath);
                }
            }

            @Override
            public void onError(@NonNull String id, @Nullable Throwable e,
                                @Nullable List<TrackTransformationInfo> list) {
                Log.e(TAG, "转换错误, requestId: " + e.getMessage());
                if (listener != null) listener.onError(e.getMessage());
            }

            @Override
            public void onCancelled(@NonNull String id, @Nullable List<TrackTransformationInfo> list) {

            }
        };
    }

    // 取消当前转换任务
    public void cancelCurrentTask() {
        // Has no effect when no request id is held, so calling it twice or before any transform
        // does nothing.
        if (mediaTransformer != null && currentRequestId != null) {
            mediaTransformer.cancel(currentRequestId);
            Log.e(TAG, "已取消转换任务: " + currentRequestId);
            currentRequestId = null;
        }
    }

    // 释放资源（避免内存泄漏）
    public void release() {
        // Cancels first so no request is left running on the transformer being freed; afterwards
        // mediaTransformer is null and addWatermark reports an initialization error.
        cancelCurrentTask();
        if (mediaTransformer != null) {
            mediaTransformer.release();
            mediaTransformer = null; // 帮助GC回收
        }
    }

    // 回调接口
    public interface WatermarkListener {
        void onStart();
        void onProgress(float percent);
        /**
         * Receives the same output path that was passed to addWatermark.
         */
        void onSuccess(String outputPath);
        void onError(String errorMessage);
    }
}
