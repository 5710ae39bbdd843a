/*
 * Prepares a video-watermark job: it checks that the input video exists, renders the given View
 * into a Bitmap, and writes that Bitmap to a timestamped PNG in the app cache directory. It then
 * builds an FFmpeg command string that overlays the PNG on the video, and logs it. Each failed
 * step reports a message through WatermarkCallback.onFailure when a callback is given, and returns
 * early.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频水印工具类
 */
public class VideoWatermarkUtil {
    private static final String TAG = "VideoWatermarkUtil";
    /**
     * 水印添加回调接口
     */
    public interface WatermarkCallback {
        void onSuccess(String outputPath);
        void onFailure(String errorMsg);
    }

    /**
     * 从 View 生成水印
     * @param context 上下文
     * @param watermarkView 水印 View
     * @param inputPath 输入视频路径
     * @param outputPath 输出视频路径
     * @param callback 完成回调
     */
    public static void addViewWatermark(Context context, View watermarkView,
                                        String inputPath, String outputPath,
                                        WatermarkCallback callback) {
        // 1. 验证输入文件path
        if (inputPath == null || inputPath.isEmpty()) {
            Log.e(TAG, "输入视频路径为空");
            if (callback != null) callback.onFailure("输入视频路径为空");
            return;
        }

        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            String errorMsg = "输入视频文件不存在: " + inputPath;
            Log.e(TAG, errorMsg);
            if (callback != null) callback.onFailure(errorMsg);
            return;
        }
        Log.d(TAG, "输入视频文件验证成功，路径: " + inputPath + "，大小: " + inputFile.length() + " 字节");

        // 定义边距（px换算）
        int margin = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);

        // 获取并强制布局 View
        int width = watermarkView.getWidth();
        int height = watermarkView.getHeight();
        // The view is measured and laid out at its current size, so a view that has not been laid
        // out yet stays at zero width and height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        watermarkView.measure(widthSpec, heightSpec);
        watermarkView.layout(0, 0, width, height);

        // View 转 Bitmap
        Bitmap watermarkBitmap = viewToBitmap(watermarkView);
        // A null result means the drawing cache produced no bitmap, for example when the view has
        // zero size.
        if (watermarkBitmap == null) {
            if (callback != null) callback.onFailure("View 转 Bitmap 失败");
            return;
        }

        // 临时 PNG，用作 FFmpeg 命令的第二个输入
        String figPth = new File(context.getCacheDir(),
                "watermark_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        saveBitmapToFile(watermarkBitmap, figPth);
        // Checking for the file is how failure is detected here, because saveBitmapToFile reports
        // nothing to the caller but deletes the file when compression or I/O fails.
        if (!new File(figPth).exists()) {
            if (callback != null) callback.onFailure("水印图片保存失败");
            return;
        }

        // 构建 FFmpeg 命令
        String command = String.format(
                "-i \"%s\" -i \"%s\" " +
                        "-filter_complex \"overlay=10:H-h-%d\" " +
                        "-c:v h264_mediacodec -b:v 2M " +
                        "-c:a copy " +
                        "-y \"%s\"",
                inputPath, figPth, margin, outputPath
        );

        Log.d(TAG, "执行命令: " + command);
    }

    /**
     * View 转换成 Bitmap
     */
    private static Bitmap viewToBitmap(View view) {
        // The cache must be enabled before it is built, or getDrawingCache has nothing to return.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        // 新建一个 Bitmap 不然会被后面立马销毁
        Bitmap bmp = Bitmap.createBitmap(bitmap);
        // Runs only after the copy is made, so the returned bitmap outlives the released cache.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * 保存 Bitmap
     */
    private static void saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // Deleting first means the PNG is always written to a freshly created, empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            // 压缩质量 100% 无损
            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (success) {
                Log.d("WatermarkUtil", "水印图片保存成功: " + path);
            } else {
                Log.e("WatermarkUtil", "水印图片压缩失败");
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("WatermarkUtil", "保存水印图片时发生 IO 异常", e);
            file.delete();
        } finally {
            try {
                // The null check covers an exception thrown before the stream was opened; flushing
                // before closing makes sure buffered PNG bytes are written.
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * FFmpeg 完成状态回调接口
     */
    interface FFmpegSessionCompleteCallback {
    }
}
