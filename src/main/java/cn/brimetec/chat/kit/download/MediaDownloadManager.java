/*
 * Downloads a list of album items and saves each into the device's shared media storage, reporting
 * per-item and batch progress to a listener and an optional notification. startMultiDownload
 * submits one task per item to a five-thread pool: image items other than gif, webp and png are
 * loaded through Glide and re-encoded as JPEG, while all others, plus failed Glide loads, are
 * streamed byte for byte. Saving uses MediaStore on Android 10 and later and public directories
 * below it. Shared atomic counters feed the progress figures, and a monitor task posts the batch
 * summary after the item tasks end.
 */
package cn.brimetec.chat.kit.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.brimetec.chat.kit.album.AlbumPicBean;
import cn.brimetec.chat.kit.utils.BigDecimalUtil;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多媒体文件下载管理器
 * 支持图片和视频下载、保存到系统相册、下载进度显示
 */
public class MediaDownloadManager {
    
    private static final String TAG = "MediaDownloadManager";
    /**
     * One ID serves every batch, so each notify replaces the previous download notification and
     * cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "download_channel";
    
    private Context context;
    /**
     * Fixed pool of five threads shared by the item tasks and each batch's monitor task;
     * cancelAllDownloads swaps in a new pool.
     */
    private ExecutorService executorService;
    private NotificationManager notificationManager;
    /**
     * Built in showDownloadNotification and kept so progress and completion updates change the
     * same notification; while it is null those updates do nothing.
     */
    private NotificationCompat.Builder notificationBuilder;
    private DownloadListener listener;
    /**
     * Bound to the main looper, so every posted listener call and notification update runs on the
     * main thread.
     */
    private Handler mainHandler;
    
    // 下载任务列表
    private List<Future<?>> futures;
    
    // 下载状态
    private AtomicInteger completedCount;
    private AtomicInteger successCount;
    private boolean isForegroundService;
    /**
     * Cache policy passed to Glide for the image loads in downloadImage.
     */
    private  DiskCacheStrategy diskCacheStrategy=DiskCacheStrategy.AUTOMATIC;
    
    /**
     * 下载监听器
     */
    public interface DownloadListener {
        /**
         * Called directly on the thread that calls startMultiDownload, before any task is
         * submitted.
         */
        void onDownloadStart();
        /**
         * Posted on the main thread; progress runs 0 to 100 for the item at fileIndex, sent at
         * start, per copied chunk when the length is known, and as 100 after success.
         */
        void onFileDownloadProgress(int fileIndex, int totalFiles, int progress);
        /**
         * savedUri is a content URI on Android 10 and later and a file URI below it; fileType is
         * the item's own type string.
         */
        void onFileDownloadComplete(int fileIndex, int totalFiles, Uri savedUri, String fileType);
        void onFileDownloadFailed(int fileIndex, int totalFiles, String error);
        /**
         * Posted once per batch after its tasks end; totalCount is the batch size and successCount
         * is read from the shared counter at post time.
         */
        void onAllDownloadComplete(int successCount, int totalCount);
        /**
         * Called on the thread that calls cancelAllDownloads, not posted to the main thread.
         */
        void onDownloadCancelled();
    }
    
    public MediaDownloadManager(Context context) {
        // Only the application context is kept, so the manager holds no reference to an Activity.
        this.context = context.getApplicationContext();
        this.executorService = Executors.newFixedThreadPool(5); // 最多5个并发下载
        this.notificationManager = (NotificationManager) 
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.futures = new ArrayList<>();
        this.completedCount = new AtomicInteger(0);
        this.successCount = new AtomicInteger(0);
        
        // The channel must exist on Android 8.0 and later before any notification is posted to
        // CHANNEL_ID.
        createNotificationChannel();
    }
    
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }
    
    /**
     * 创建通知渠道
     */
    private void createNotificationChannel() {
        // Channels exist only from Android 8.0; creating one that already exists is allowed, so
        // every new manager can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "文件下载",
                NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("文件下载进度通知");
            notificationManager.createNotificationChannel(channel);
        }
    }
    
    /**
     * 开始批量下载
     */
    public void startMultiDownload(List<AlbumPicBean> dataList, boolean showNotification) {
        // A null or empty list returns at once, with no listener call and no notification.
        if (dataList == null || dataList.isEmpty()) return;


        // 重置状态
        completedCount.set(0);
        successCount.set(0);
        // Counters and the future list are shared by all batches, so a second call while one runs
        // resets the counts; each batch's monitor waits on its own copy of the futures.
        futures.clear();

        // 显示通知
        if (showNotification) {
            try {
                // A ClassNotFoundException from the activity lookup is rethrown unchecked here, so
                // the call ends before the listener is told or any task is submitted.
                showDownloadNotification(0, dataList.size(), 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (listener != null) {
            listener.onDownloadStart();
        }
        // 提交下载任务
        for (int i = 0; i < dataList.size(); i++) {
            AlbumPicBean bean = dataList.get(i);
           // A title whose extension maps to no known MIME type gets the item's suffix appended;
           // this changes the bean in the caller's list. For example, a title "clip" with suffix
           // ".mp4" becomes "clip.mp4" and is then treated as video/mp4.
           if (getMimeType(bean.getHyAlbumTitle()).equals("application/octet-stream")){
               bean.setHyAlbumTitle(bean.getHyAlbumTitle()+bean.getHyFileSuffix());
           }
            // Effectively final copy of the loop index for the lambda.
            final int fileIndex = i;

            // Exceptions from either path are caught inside the task, so its future completes
            // normally and the failure reaches the listener through onFileDownloadFailed.
            Future<?> future = executorService.submit(() -> {
                try {
                    // Items whose file type contains "image" are decoded through Glide, except gif,
                    // webp and png, which are streamed byte for byte like all others.
                    if (bean.getHyFileType().contains("image") && !keepsOriginalBytes(bean.getHyAlbumTitle())) {
                        downloadImage(bean, fileIndex, dataList.size());
                    } else {
                        downloadSingleFile(bean, fileIndex, dataList.size());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "下载任务异常", e);
                    onFileDownloadFailed(fileIndex, dataList.size(), e.getMessage());
                }
                return null;
            });

            // The list holds only the latest batch's item tasks, which is all cancelAllDownloads
            // and isDownloading look at.
            futures.add(future);
        }

        // 监控下载完成状态
        final List<Future<?>> batchFutures = new ArrayList<>(futures);
        // The monitor is queued after this batch's tasks in the same pool, so it starts once a
        // thread is free and then blocks that thread while it waits.
        executorService.submit(() -> {
            // Waits for each task in order; a failed future is only logged, so the summary is
            // still posted. A cancelled future ends the wait without a summary.
            for (Future<?> future : batchFutures) {
                try {
                    future.get();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (future.isCancelled()) {
                        return;
                    }
                }
            }

            // The completion notification is applied only when this batch asked for a
            // notification; the listener summary is posted either way.
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onAllDownloadComplete(successCount.get(), dataList.size());
                }
                if (showNotification) {
                    updateNotificationComplete(successCount.get(), dataList.size());
                }
            });
        });
    }
    
    /**
     * 下载单个文件
     */
    private void downloadSingleFile(AlbumPicBean bean, int fileIndex, int totalCount) {
        // Opens an HTTP GET for the item's URL, streams the body into storage chosen by Android
        // version, then counts a success and posts completion; any exception is logged, counted as
        // completed and reported as failed, so this method does not throw.
        HttpURLConnection connection = null;
        try {
            updateProgress(fileIndex, totalCount, 0);

            // 创建连接
            URL url = new URL(bean.getHyAlbumVisit());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // The connect attempt may take 15 s; each read may stall up to 1,800,000 ms, that is
            // 30 minutes, before timing out.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(1800000);
            connection.setInstanceFollowRedirects(true);

            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code is thrown and ends in the failure branch
            // below.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP错误: " + responseCode);
            }

            // Is -1 when the server sends no usable length, which turns off per-chunk progress in
            // copyStreamWithProgress.
            int totalSize = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();

            // 根据Android版本选择保存方式
            Uri savedUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savedUri = saveWithMediaStore(bean, inputStream, totalSize, fileIndex, totalCount);
            } else {
                savedUri = saveLegacy(bean, inputStream, totalSize, fileIndex, totalCount);
            }

            // Closed here only on success; the catch branch disconnects the connection instead.
            inputStream.close();
            connection.disconnect();

            // 通知媒体库扫描
            notifyMediaScanner(savedUri);

            // Counters are raised before the post, so the runnable below sees this success in
            // successCount.
            completedCount.incrementAndGet();
            successCount.incrementAndGet();

            // 在主线程更新UI并调用listener
            final Uri finalSavedUri = savedUri;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onFileDownloadComplete(fileIndex, totalCount, finalSavedUri, bean.getHyFileType());
                }
                // Notification progress tracks successes over the batch size, scaled by 100 and
                // cut to an int; a failed item never raises it.
                float value = BigDecimalUtil.divide(new BigDecimal(successCount.get()), new BigDecimal(totalCount)).floatValue();
                int progress = (int) (value * 100);
                updateNotificationProgress(successCount.get(), totalCount, progress);
                updateProgress(fileIndex, totalCount, 100);
            });

        } catch (Exception e) {
            Log.e(TAG, "下载失败: " + bean.getHyAlbumVisit(), e);
            if (connection != null) {
                connection.disconnect();
            }
            completedCount.incrementAndGet();
            onFileDownloadFailed(fileIndex, totalCount, e.getMessage());
        }
    }

    /**
     * Waits for the Glide callbacks, which save the bitmap; a failed or empty load falls back to a
     * byte download on the calling thread.
     */
    private void downloadImage(AlbumPicBean albumPicBean, int fileIndex, int totalCount) {
        updateProgress(fileIndex, totalCount, 0);
        // Lets this worker block until one of the two Glide callbacks has run.
        final CountDownLatch finished = new CountDownLatch(1);
        // A one-element array because the anonymous target can only capture effectively final
        // locals; countDown before await makes the write visible to this thread.
        final boolean[] fallback = new boolean[1];
        Glide.with(context)
                .asBitmap()
                .load(albumPicBean.getHyAlbumVisit())
                .timeout(30 * 1000)
                .diskCacheStrategy(diskCacheStrategy)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null bitmap is handled like a failed load and falls back to the byte
                        // download.
                        if (resource == null) {
                            LogUtils.e("resource为空---" + albumPicBean.getHyAlbumTitle());
                            fallback[0] = true;
                        } else {
                            try {
                                Uri savedUri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    savedUri = saveWithMediaStore(albumPicBean, resource);
                                } else {
                                    savedUri = saveLegacy(albumPicBean, resource);
                                }
                                // Counted before posting so the runnable reads a successCount that
                                // includes this item.
                                completedCount.incrementAndGet();
                                successCount.incrementAndGet();
                                mainHandler.post(() -> {
                                    if (listener != null) {
                                        listener.onFileDownloadComplete(fileIndex, totalCount, savedUri, albumPicBean.getHyFileType());
                                    }
                                    float value = BigDecimalUtil.divide(new BigDecimal(successCount.get()), new BigDecimal(totalCount)).floatValue();
                                    int progress = (int) (value * 100);
                                    updateNotificationProgress(successCount.get(), totalCount, progress);
                                    updateProgress(fileIndex, totalCount, 100);
                                });
                            } catch (Exception e) {
                                // A save error is reported as a failure and does not fall back to
                                // a byte download.
                                completedCount.incrementAndGet();
                                onFileDownloadFailed(fileIndex, totalCount, e.getMessage());
                            }
                        }
                        // Released on every path through this callback, including after a save
                        // error.
                        finished.countDown();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        LogUtils.e("下载失败onLoadFailed---" + albumPicBean.getHyAlbumTitle());
                        // A failed load falls back to a plain byte download once this callback
                        // returns.
                        fallback[0] = true;
                        super.onLoadFailed(errorDrawable);
                        finished.countDown();
                    }
                });
        try {
            // Blocks with no time limit until a callback counts down.
            finished.await();
        } catch (InterruptedException e) {
            // An interrupt, such as cancel(true) from cancelAllDownloads, restores the flag and
            // returns with no success, failure or fallback reported.
            Thread.currentThread().interrupt();
            return;
        }
        if (fallback[0]) {
            // The fallback runs on this same worker thread, so the task's future stays unfinished
            // until the byte download ends.
            downloadSingleFile(albumPicBean, fileIndex, totalCount);
        }
    }
    
    /**
     * 使用MediaStore API保存文件（Android 10+）
     */
    private Uri saveWithMediaStore(AlbumPicBean bean, InputStream inputStream, 
                                   int totalSize, int fileIndex, int totalCount) throws Exception {
        String mimeType = getMimeType(bean.getHyAlbumTitle());
        Uri collection;
        String relativePath;

        // Any MIME that is not an image type, including the octet-stream default, goes into the
        // video collection under Movies/huoyu.
        if (mimeType.startsWith("image/")) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            relativePath = Environment.DIRECTORY_PICTURES+ "/huoyu";
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            relativePath = Environment.DIRECTORY_MOVIES+ "/huoyu";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, bean.getHyAlbumTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // MediaStore date columns are in seconds, hence the division of milliseconds by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        if (mimeType.startsWith("image/")) {
            // Only image rows are inserted as pending, which hides them from other apps until the
            // write finishes; video rows are visible at once.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        // Null when the provider refuses the insert, which is turned into an exception below.
        Uri uri = resolver.insert(collection, values);

        if (uri == null) {
            throw new Exception("无法创建媒体文件");
        }

        // Try-with-resources closes the output stream even when the copy fails.
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            if (outputStream == null) {
                throw new Exception("无法打开输出流");
            }

            copyStreamWithProgress(inputStream, outputStream, totalSize, fileIndex, totalCount);
            outputStream.flush();
        } catch (Exception e) {
            // Removes the partly written row so a failed copy leaves no media entry, then rethrows
            // to downloadSingleFile's catch.
            resolver.delete(uri, null, null);
            throw e;
        }

        if (mimeType.startsWith("image/")) {
            values.clear();
            // Clears the pending flag only after the copy succeeded, making the image visible.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        }


        return uri;
    }

    /**
     * Saves a decoded bitmap into the images collection under Pictures/huoyu as JPEG at quality
     * 100 whatever the title's extension; the row stays pending during the write and is deleted if
     * writing fails.
     */
    private Uri saveWithMediaStore(AlbumPicBean bean, Bitmap bitmap) throws Exception {
        String mimeType = getMimeType(bean.getHyAlbumTitle());
        Uri collection;
        String relativePath;

        // 所有图片都保存到Pictures目录
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        relativePath = Environment.DIRECTORY_PICTURES + "/huoyu";


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, bean.getHyAlbumTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);

        if (uri == null) {
            throw new Exception("无法创建媒体文件");
        }
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            if (outputStream == null) {
                throw new Exception("无法打开输出流");
            }

            //将图片写入OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        if (mimeType.startsWith("image/")) {
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        }
        return uri;
    }
    
    /**
     * 使用传统文件API保存（Android 9及以下）
     */
    private Uri saveLegacy(AlbumPicBean bean, InputStream inputStream, 
                          int totalSize, int fileIndex, int totalCount) throws Exception {
        String mimeType = getMimeType(bean.getHyAlbumTitle());
        File directory;

        if (mimeType.startsWith("image/")) {
            // 图片保存到Pictures目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES );
        } else if (mimeType.startsWith("video/")) {
            // 视频保存到Movies目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES );
        } else {
            // 其他文件保存到Download目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS );
        }

        // If the directory still does not exist after mkdirs, the FileOutputStream below throws
        // and the item ends as failed.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // 处理文件名，保留扩展名
        String filename = fileNameOf(bean.getHyAlbumTitle());
        // Splits at the last dot: "a.b.jpg" gives name "a.b" and extension ".jpg".
        String nameWithoutExt = filename.substring(0, filename.lastIndexOf('.'));
        String extension = filename.substring(filename.lastIndexOf('.'));

        File file = new File(directory, filename);
        int suffix = 1;

        // 避免文件名重复
        while (file.exists()) {
            // Tries "name (1).ext", "name (2).ext" and so on; with "a.jpg" and "a (1).jpg"
            // present, the file becomes "a (2).jpg".
            String newFilename = nameWithoutExt + " (" + suffix + ")" + extension;
            file = new File(directory, newFilename);
            suffix++;
        }

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            copyStreamWithProgress(inputStream, outputStream, totalSize, fileIndex, totalCount);
            outputStream.flush();
        }

        // A file URI, which notifyMediaScanner needs in order to find a path to scan.
        return Uri.fromFile(file);
    }

    /**
     * 取标题中的文件名部分，去掉其中的目录
     */
    private static String fileNameOf(String title) {
        // getName keeps the text after the last separator: "dir/sub/a.jpg" gives "a.jpg".
        return new File(title).getName();
    }

    private boolean keepsOriginalBytes(String title) {
        // True for gif, webp and png titles, which startMultiDownload sends to the byte download
        // so their files are saved unchanged rather than re-encoded as JPEG.
        String mimeType = getMimeType(title);
        return mimeType.equals("image/gif") || mimeType.equals("image/webp") || mimeType.equals("image/png");
    }

    /**
     * Bitmap counterpart of the stream save below Android 10: same directory choice and name
     * collision handling, but writes the bitmap as JPEG at quality 100.
     */
    private Uri saveLegacy(AlbumPicBean bean, Bitmap bitmap) throws Exception {
        String mimeType = getMimeType(bean.getHyAlbumTitle());
        File directory;

        if (mimeType.startsWith("image/")) {
            // 图片保存到Pictures目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else if (mimeType.startsWith("video/")) {
            // 视频保存到Movies目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            // 其他文件保存到Download目录
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // 处理文件名，保留扩展名
        String filename = fileNameOf(bean.getHyAlbumTitle());
        String nameWithoutExt = filename.substring(0, filename.lastIndexOf('.'));
        String extension = filename.substring(filename.lastIndexOf('.'));

        File file = new File(directory, filename);
        int suffix = 1;

        // 避免文件名重复
        while (file.exists()) {
            String newFilename = nameWithoutExt + " (" + suffix + ")" + extension;
            file = new File(directory, newFilename);
            suffix++;
        }

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        }

        return Uri.fromFile(file);
    }

    /**
     * 带进度的流复制
     */
    private void copyStreamWithProgress(InputStream input, OutputStream output,
                                        int totalSize, int fileIndex, int totalCount)
                                        throws Exception {
        byte[] buffer = new byte[8192];
        int bytesRead;
        long totalBytesRead = 0;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
            totalBytesRead += bytesRead;

            if (totalSize > 0) {
                // The long running total keeps the product from overflowing; with totalSize
                // 200000, after 24576 bytes progress is 2457600 / 200000 = 12.
                int progress = (int) ((totalBytesRead * 100) / totalSize);
                // Each chunk posts one message to the main thread.
                updateProgress(fileIndex, totalCount, progress);
            }
        }
    }

    /**
     * 更新进度（主线程）
     */
    private void updateProgress(int fileIndex, int totalCount, int progress) {
        // The listener field is read when the runnable runs, not when it is posted.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFileDownloadProgress(fileIndex, totalCount, progress);
            }
        });
    }

    /**
     * 下载失败回调
     */
    private void onFileDownloadFailed(int fileIndex, int totalCount, String error) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFileDownloadFailed(fileIndex, totalCount, error);
            }
        });
    }

    /**
     * 通知媒体库扫描
     */
    private void notifyMediaScanner(Uri uri) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore保存，不需要额外扫描
                return;
            }

            // Only file URIs, which saveLegacy returns, carry a path the scanner can use.
            if (uri.getScheme() != null && uri.getScheme().equals("file")) {
                String path = uri.getPath();
                if (path != null) {
                    MediaScannerConnection.scanFile(context,
                        new String[]{path},
                        new String[]{getMimeType(path)},
                        (scanPath, scanUri) -> {
                            Log.d(TAG, "媒体库扫描完成: " + scanPath);
                        });
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "媒体库扫描失败", e);
        }
    }
    
    /**
     * 获取文件MIME类型
     */
    private String getMimeType(String filename) {
        String extension = "";
        // Only the text after the last dot counts, lower-cased; "photo.JPG" gives image/jpeg,
        // while ".png" (dot at index 0) and "photo" give application/octet-stream.
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex > 0) {
            extension = filename.substring(dotIndex + 1).toLowerCase();
        }

        switch (extension) {
            // 图片格式
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";

            // 视频格式
            case "mp4":
                return "video/mp4";
            case "avi":
                return "video/x-msvideo";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";

            default:
                // startMultiDownload compares against this default to decide whether to append the
                // item's suffix.
                return "application/octet-stream";
        }
    }
    
    // ============== 通知相关方法 ==============
    
    private void showDownloadNotification(int completed, int total, int progress) throws Exception {
        // Looks up the activity class by name at runtime; if it is absent, ClassNotFoundException
        // reaches startMultiDownload, which rethrows it.
        Class<?> mainActivityClass = Class.forName("cn.brimetec.chat.app.main.MainActivity");
        Intent notificationIntent = new Intent(context, mainActivityClass);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12; FLAG_UPDATE_CURRENT
        // updates any existing PendingIntent with request code 0 instead of making another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context, 0, notificationIntent, 
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle("下载中")
            .setContentText("正在下载文件 (" + completed + "/" + total + ")")
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .setAutoCancel(false)
            .setOngoing(true);
            
        // At batch start progress is 0, so no bar shows until updateNotificationProgress sets one.
        if (progress > 0) {
            notificationBuilder.setProgress(100, progress, false);
        }
        
        Notification notification = notificationBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
    
    private void updateNotificationProgress(int completed, int total, int progress) {
        // Does nothing when this instance has never shown a download notification.
        if (notificationBuilder != null) {
            notificationBuilder
                .setContentText("正在下载文件 (" + completed + "/" + total + ")")
                .setProgress(100, progress, false);
                
            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
    
    private void updateNotificationComplete(int successCount, int total) {
        if (notificationBuilder != null) {
            // setProgress(0, 0, false) removes the bar, and dropping ongoing lets the user dismiss
            // the notification.
            notificationBuilder
                .setContentTitle("下载完成")
                .setContentText("成功下载 " + successCount + "/" + total + " 个文件")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true);
                
            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
            
            // 延迟取消通知
            mainHandler.postDelayed(() -> {
                // Runs on the main thread 5 seconds after completion and removes whatever
                // notification then holds NOTIFICATION_ID.
                notificationManager.cancel(NOTIFICATION_ID);
            }, 5000);
        }
    }
    
    /**
     * 取消所有下载
     */
    public void cancelAllDownloads() {
        for (Future<?> future : futures) {
            if (!future.isDone()) {
                // cancel(true) interrupts tasks already running; a worker waiting in downloadImage
                // returns without reporting anything.
                future.cancel(true);
            }
        }
        
        // shutdownNow ends the pool for good, so a fresh one takes any later startMultiDownload
        // call on this instance.
        executorService.shutdownNow();
        executorService = Executors.newFixedThreadPool(5);
        notificationManager.cancel(NOTIFICATION_ID);
        
        // Called on this thread, not posted; an interrupted monitor, or one that sees a cancelled
        // future, returns without posting onAllDownloadComplete.
        if (listener != null) {
            listener.onDownloadCancelled();
        }
    }
    
    /**
     * 检查是否有下载任务正在进行
     */
    public boolean isDownloading() {
        // Checks only the latest batch's item tasks, not its monitor; cancelled futures count as
        // done, so this is false after cancelAllDownloads.
        for (Future<?> future : futures) {
            if (!future.isDone()) {
                return true;
            }
        }
        return false;
    }
}
