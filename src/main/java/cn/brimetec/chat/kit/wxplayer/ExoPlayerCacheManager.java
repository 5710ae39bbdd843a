/*
 * Builds one process-wide ExoPlayer disk cache and hands out data-source and media-source
 * factories that read through it. The constructor runs initializeCache, which picks a directory,
 * creates a SimpleCache with least-recently-used eviction capped at 500 MB and a
 * StandaloneDatabaseProvider for its index, then copies the cache's keys into cachedUrls.
 * createMediaSource wraps createCacheDataSourceFactory, whose CacheDataSource serves bytes from
 * videoCache and fetches the rest from the HTTP or local upstream. Query and removal methods key
 * entries by the raw URL through getCacheKey. If initialization throws, videoCache stays null and
 * the methods that check it return false, 0 or nothing.
 */
package cn.brimetec.chat.kit.wxplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ExoPlayerCacheManager {
    private static final String TAG = "ExoPlayerCacheManager";
    /**
     * 500 * 1024 * 1024 = 524,288,000, which still fits in an int, so the int product does not
     * overflow before it is widened to long.
     */
    private static final long DEFAULT_MAX_CACHE_SIZE = 500 * 1024 * 1024; // 500MB
    private static final int DEFAULT_MAX_CACHE_FILES = 100;

    /**
     * Set once under the class lock in getInstance and kept for the life of the process.
     */
    private static ExoPlayerCacheManager instance;
    private final Context context;
    private Cache videoCache;
    private StandaloneDatabaseProvider databaseProvider;

    // 缓存统计
    private Set<String> cachedUrls = new HashSet<>();
    private long totalCachedSize = 0;
    private int totalCachedFiles = 0;

    private ExoPlayerCacheManager(Context context) {
        // Keeps only the application context, which the database provider and
        // DefaultDataSource.Factory later use, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        initializeCache();
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance; after that the
     * context argument is ignored.
     */
    public static synchronized ExoPlayerCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExoPlayerCacheManager(context);
        }
        return instance;
    }

    /**
     * 初始化缓存
     */
    private void initializeCache() {
        try {
            // 1. 创建缓存目录
            File cacheDir = getCacheDirectory();
            Log.d(TAG, "缓存目录: " + cacheDir.getAbsolutePath());

            // 2. 创建数据库提供者
            databaseProvider = new StandaloneDatabaseProvider(context);

            // 3. 创建缓存驱逐策略 (LRU - 最近最少使用)
            LeastRecentlyUsedCacheEvictor cacheEvictor =
                    new LeastRecentlyUsedCacheEvictor(DEFAULT_MAX_CACHE_SIZE);

            // 4. 创建缓存实例
            videoCache = new SimpleCache(
                    cacheDir,
                    cacheEvictor,
                    databaseProvider
            );

            // 5. 加载已缓存的URL列表
            loadCachedUrls();

        } catch (Exception e) {
            // Any failure is only logged; SimpleCache refuses a directory still held by another
            // live instance, and that error ends up here, with videoCache not assigned.
            Log.e(TAG, "初始化缓存失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取缓存目录
     */
    private File getCacheDirectory() {
        File cacheDir;

        // 使用外部存储，如果不可用则使用内部存储
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(context.getExternalCacheDir(), "exoplayer_videos");
        } else {
            cacheDir = new File(context.getCacheDir(), "exoplayer_videos");
        }

        // 确保目录存在
        if (!cacheDir.exists()) {
            // The mkdirs result is only logged; a failure does not stop initialization here.
            boolean created = cacheDir.mkdirs();
            Log.d(TAG, "创建缓存目录: " + created);
        }

        return cacheDir;
    }

    /**
     * 创建带缓存的数据源工厂（核心方法）
     */
    public DataSource.Factory createCacheDataSourceFactory() {
        // 1. 创建HTTP数据源工厂
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(getUserAgent())
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true);

        // 2. 创建默认数据源工厂（处理文件、资源等）
        DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(
                context,
                httpDataSourceFactory
        );

        // 3. 创建缓存数据源工厂
        return new CacheDataSource.Factory()
                .setCache(videoCache)
                .setUpstreamDataSourceFactory(defaultDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setEventListener(new CacheDataSource.EventListener() {
                    // With FLAG_IGNORE_CACHE_ON_ERROR set above, a cache read error sends the rest
                    // of the request straight to upstream, and onCacheIgnored is where that is
                    // reported; both callbacks only log.
                    @Override
                    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                        Log.d(TAG, "从缓存读取: " + cachedBytesRead + " bytes, key: " + cacheSizeBytes);
                    }

                    @Override
                    public void onCacheIgnored(int reason) {
                        Log.d(TAG, "缓存被忽略，原因: " + reason);
                    }
                });
    }

    /**
     * 创建媒体源（简化版接口）
     */
    public MediaSource createMediaSource(String videoUrl) {
        // Each call builds a fresh factory chain over the shared videoCache, with 8 s connect and
        // read timeouts and cross-protocol redirects allowed; any exception yields null, so
        // callers must check the result.
        try {
            // 创建媒体项
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

            // 创建缓存数据源工厂
            DataSource.Factory dataSourceFactory = createCacheDataSourceFactory();

            // 创建媒体源
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

            // Lower-cased suffix test: "A.M3U8" matches, but "a.m3u8?t=1" does not because of the
            // query string, so it gets no 5 s live target offset.
            if (videoUrl.toLowerCase().endsWith(".m3u8")) {
                // HLS流
                mediaSourceFactory.setLiveTargetOffsetMs(5000);
            }

            return mediaSourceFactory.createMediaSource(mediaItem);

        } catch (Exception e) {
            Log.e(TAG, "创建媒体源失败: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 检查视频是否已部分缓存
     */
    public boolean isVideoPartiallyCached(String videoUrl) {
        if (videoCache == null || videoUrl == null) {
            return false;
        }

        // A single cached span of any length is enough to return true; full coverage of the video
        // is not checked.
        try {
            // The key is the URL exactly as given, so the same video requested with different
            // query parameters is stored and looked up as separate entries.
            String cacheKey = getCacheKey(videoUrl);
            // 检查是否有缓存的数据
            return videoCache.getCachedSpans(cacheKey).size() > 0;
        } catch (Exception e) {
            Log.e(TAG, "检查部分缓存失败: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 预缓存视频（可选功能）
     */
    public void preCacheVideo(String videoUrl, long startPosition, long length) {
        if (videoCache == null || videoUrl == null) {
            return;
        }

        try {
            String cacheKey = getCacheKey(videoUrl);

            CacheDataSource dataSource = (CacheDataSource) createCacheDataSourceFactory().createDataSource();

            Log.d(TAG, "开始预缓存: " + videoUrl);

        } catch (Exception e) {
            Log.e(TAG, "预缓存失败: " + e.getMessage(), e);
        }
    }

    /**
     * 移除特定视频的缓存
     */
    public void removeCache(String videoUrl) {
        if (videoCache == null || videoUrl == null) {
            return;
        }

        try {
            String cacheKey = getCacheKey(videoUrl);
            // removeResource drops every span under this key, and cachedUrls is updated to match.
            videoCache.removeResource(cacheKey);
            cachedUrls.remove(cacheKey);
            Log.d(TAG, "已清除缓存: " + videoUrl);
        } catch (Exception e) {
            Log.e(TAG, "清除缓存失败: " + e.getMessage(), e);
        }
    }

    /**
     * 清除所有缓存
     */
    public void clearAllCache() {
        if (videoCache == null) {
            return;
        }

        // The old cache is released before its files are deleted and before initializeCache builds
        // a new SimpleCache on the same directory, which the library allows only after the
        // previous instance has been released.
        try {
            // 1. 释放缓存
            videoCache.release();

            // 2. 删除缓存目录
            File cacheDir = getCacheDirectory();
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                deleteDirectory(cacheDir);
            }

            // 3. 重新初始化
            cachedUrls.clear();
            // cachedUrls is emptied first and then refilled by loadCachedUrls, so after the wipe
            // it is normally empty.
            initializeCache();

            Log.d(TAG, "已清除所有缓存");

        } catch (Exception e) {
            Log.e(TAG, "清除所有缓存失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取缓存文件数量
     */
    public int getCacheFileCount() {
        if (videoCache == null) {
            return 0;
        }

        try {
            // Counts distinct keys, meaning URLs with any cached data, not span files on disk.
            return videoCache.getKeys().size();
        } catch (Exception e) {
            Log.e(TAG, "获取缓存文件数失败: " + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * 获取已缓存的视频URL列表
     */
    public Set<String> getCachedUrls() {
        // Returns a copy, so callers cannot change the internal set; the set itself is refreshed
        // only by initialization, removeCache, clearAllCache and release.
        return new HashSet<>(cachedUrls);
    }

    /**
     * 获取格式化的用户代理字符串
     */
    private String getUserAgent() {
        // For example, RELEASE "13" and SDK_INT 33 give "ExoPlayerCache/13 (MODEL; Android 33)",
        // where MODEL is the device model string.
        return "ExoPlayerCache/" +
                android.os.Build.VERSION.RELEASE + " " +
                "(" + android.os.Build.MODEL + "; " +
                "Android " + android.os.Build.VERSION.SDK_INT + ")";
    }

    /**
     * 加载已缓存的URL列表
     */
    private void loadCachedUrls() {
        if (videoCache == null) {
            return;
        }

        try {

            Set<String> keys = videoCache.getKeys();
            cachedUrls.clear();
            cachedUrls.addAll(keys);

            Log.d(TAG, "已加载缓存URL数量: " + cachedUrls.size());

        } catch (Exception e) {
            Log.e(TAG, "加载缓存URL失败: " + e.getMessage(), e);
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is floor(log base 1024 of size): 1536 gives log10(1536)/log10(1024) ≈ 1.06,
        // so 1, and the result is "1.5 KB"; String.format uses the default locale for the decimal
        // mark.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return String.format("%.1f %s", size / Math.pow(1024, digitGroups), units[digitGroups]);
    }

    /**
     * 删除目录
     */
    private void deleteDirectory(File directory) {
        // Depth-first: children go before their parent; delete results are ignored, so one
        // undeletable file leaves its directory and every ancestor in place.
        if (directory != null && directory.exists()) {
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
            directory.delete();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Releases the cache and empties cachedUrls but keeps the singleton and the videoCache
        // reference.
        try {
            if (videoCache != null) {
                videoCache.release();
            }
            cachedUrls.clear();
        } catch (Exception e) {
            Log.e(TAG, "释放缓存资源失败: " + e.getMessage(), e);
        }
    }

    /**
     * 获取缓存键（可根据需要自定义）
     */
    private String getCacheKey(String url) {
        return url; // 这里简单使用URL作为key，可以根据需要处理（例如去掉参数）
    }
}
