/*
 * Downloads whole video files on a three-thread pool into the "video_cache" folder of the external
 * cache, and finds them again by URL. Each URL maps to a file named from its String.hashCode plus
 * ".mp4", so downloadVideo, getCachedVideo and isVideoCached match only when they are given the
 * same URL string. A download goes into a ".tmp" sibling that is renamed once the stream ends, so
 * the final name exists only for a finished download. Every listener callback is posted to the
 * main thread through mainHandler.
 */
package cn.brimetec.chat.kit.wxplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brimetec.chat.kit.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCacheManagerEx {
    private static VideoCacheManagerEx instance;
    private Context context;
    private ExecutorService executorService;
    private Handler mainHandler;

    // 下载监听器
    public interface DownloadListener {
        void onDownloadStart();
        void onDownloadProgress(int progress);
        void onDownloadComplete(File videoFile);
        void onDownloadError(String error);
    }

    /**
     * With a fixed pool of three threads, a fourth download started at the same time waits in the
     * queue until a thread is free.
     */
    private VideoCacheManagerEx(Context context) {
        this.context = context.getApplicationContext();
        // 创建3个线程的线程池
        executorService = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized VideoCacheManagerEx getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManagerEx(context);
        }
        return instance;
    }

    /**
     * 下载视频
     * @param videoUrl 视频URL
     * @param listener 下载监听器
     */
    public void downloadVideo(String videoUrl, DownloadListener listener) {
        // The listener must not be null: the method reference and the lambdas call it, and it is
        // dereferenced again on the main thread.
        executorService.execute(() -> {
            try {
                // 通知下载开始
                mainHandler.post(listener::onDownloadStart);

                // 创建URL连接
                URL url = new URL(videoUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream input = null;
                FileOutputStream output = null;
                try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setRequestMethod("GET");

                // This call opens the connection, so even a cache hit costs one request; -1
                // (length unknown or above Integer.MAX_VALUE) means the completeness check below
                // never matches and no progress is posted.
                int fileLength = connection.getContentLength();

                // 创建存储目录: the cache folder that getCachedVideo looks in
                File dir = new File(context.getExternalCacheDir(), "video_cache");
                if (!dir.exists()) dir.mkdirs();

                // 创建本地视频文件
                String fileName = getFileNameFromUrl(videoUrl);
                File videoFile = new File(dir, fileName);
                // Bytes are written here first, so getCachedVideo never sees a partly written file
                // under the final name.
                File tmpFile = new File(dir, fileName + ".tmp");

                // 如果文件已存在且完整，直接返回
                if (videoFile.exists() && videoFile.length() == fileLength) {
                    mainHandler.post(() -> listener.onDownloadComplete(videoFile));
                    // Returning from inside the inner try still runs the finally block, which
                    // closes the connection.
                    return;
                }

                // 下载文件
                input = connection.getInputStream();
                output = new FileOutputStream(tmpFile);

                byte[] buffer = new byte[8192];
                long total = 0;
                int count;

                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;

                    // 更新下载进度
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow; 3,000,000 of 12,000,000
                        // bytes gives 25, posted once per 8 KB chunk, often repeating the same
                        // value.
                        int progress = (int)(total * 100 / fileLength);
                        mainHandler.post(() -> listener.onDownloadProgress(progress));
                    }
                }

                // 关闭流
                output.close();
                input.close();
                if (!tmpFile.renameTo(videoFile)) {
                    throw new IOException("Failed to save video file");
                }

                // 下载完成
                mainHandler.post(() -> listener.onDownloadComplete(videoFile));
                } finally {
                    // Closing again after the explicit closes is harmless; this block covers the
                    // paths that threw before reaching them.
                    try { if (output != null) output.close(); } catch (IOException ignored) { }
                    try { if (input != null) input.close(); } catch (IOException ignored) { }
                    connection.disconnect();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // getMessage() can be null, so the listener may receive null as the error text.
                mainHandler.post(() -> listener.onDownloadError(e.getMessage()));
            }
        });
    }

    /**
     * 获取缓存的视频
     * @param videoUrl 视频URL
     * @return 视频文件，如果不存在返回null
     */
    public File getCachedVideo(String videoUrl) {
        String fileName = getFileNameFromUrl(videoUrl);
        File cacheDir = new File(context.getExternalCacheDir(), "video_cache");
        File videoFile = new File(cacheDir, fileName);

        // Only existence is checked, not length; a leftover ".tmp" file never matches because its
        // name differs.
        if (videoFile.exists()) {
            return videoFile;
        }
        return null;
    }

    /**
     * 检查视频是否已缓存
     */
    public boolean isVideoCached(String videoUrl) {
        return getCachedVideo(videoUrl) != null;
    }

    /**
     * 清空所有缓存
     */
    public void clearCache() {
        File cacheDir = new File(context.getExternalCacheDir(), "video_cache");
        if (cacheDir.exists()) {
            deleteDirectory(cacheDir);
        }
    }

    /**
     * hashCode can be negative, giving names such as "-123.mp4", and the ".mp4" extension is added
     * whatever the real format is.
     */
    private String getFileNameFromUrl(String url) {
        // 使用URL的hashCode作为文件名
        return String.valueOf(url.hashCode()) + ".mp4";
    }

    private boolean deleteDirectory(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }
        // The return value reports only the top directory's deletion; clearCache ignores it.
        return directory.delete();
    }
}
