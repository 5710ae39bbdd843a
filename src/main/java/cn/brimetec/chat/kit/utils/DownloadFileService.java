/*
 * Downloads a batch of AlbumPicBean items passed under the "file" extra of the start intent, saves
 * each one to the media album and reports progress in a single notification. onStartCommand resets
 * the batch counters, appends the batch to the static allList and calls downloadFile for each
 * item. downloadFile posts the downloading notification through onStartDownload, then hands the
 * item to DownloadManager.download. Every result increments downNum, and failures also increment
 * failNum; when downNum reaches the batch size, setChangeNotify replaces the text with a
 * completion message that includes the failure count. onDestroy cancels the notification.
 */
package cn.brimetec.chat.kit.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.album.AlbumPicBean;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * downloadFile 函数，下载的同时更新 Notification
 */
public class DownloadFileService extends Service {

    /**
     * Static, so it outlives the service instance; onStartCommand appends each batch to it and
     * never removes entries.
     */
    public static List<AlbumPicBean> allList = new ArrayList<>();

    protected static final String TAG = DownloadFileService.class.getName();
    //Notification 的 ID
    private final int NotificationID = 65537;
    //Channel 的 ID
    private String CHANNEL_ID = UIUtils.getContext().getPackageName();
    private String title = "文件下载";
    /**
     * Static notification state is shared by all instances and replaced on every onStartDownload
     * call; setChangeNotify reuses whichever builder matches the running API level.
     */
    protected static NotificationManager mNotificationManager;
    protected static Notification notification;
    protected static NotificationCompat.Builder builder;

    /**
     * Holds the platform builder used on Android O and later; the compat builder above serves
     * older versions, and only the matching one is ever set.
     */
    private static Notification.Builder builderQ;

    /**
     * These counters last for the service's lifetime. onStartCommand resets them for each batch,
     * and completion compares downNum with the current batch size.
     */
    private int failNum = 0;
    private int downNum = 0;
    private int fileIndex = 0;
    private List<AlbumPicBean> allDownloadFile = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        // With no intent or no list there is nothing to download, so the method returns before
        // touching the counters.
        if (intent == null) {
            return 0;
        }
        // The list under "file" replaces the previous batch, and completion checks compare against
        // its size.
        allDownloadFile = (List<AlbumPicBean>) intent.getExtras().get("file");
        if (allDownloadFile == null) {
            return 0;
        }
        if (allDownloadFile.size() == 0) {
            return 0;
        }
        // Counters are reset for each batch; an earlier batch still in flight would now be counted
        // against this one.
        fileIndex = 0;
        downNum = 0;
        failNum = 0;
        LogUtil.e(TAG, "fileIndex----" + fileIndex);

        allList.addAll(allDownloadFile);

        // Each download starts at once and its result arrives asynchronously, so downNum counts
        // completions in any order; for 3 items with 1 failure, downNum goes 1, 2, 3, and at 3 the
        // text reports 1 failure.
        for (int i = fileIndex; i < allDownloadFile.size(); i++) {
            LogUtil.e(TAG, "下载----" + (i));
            downloadFile(allDownloadFile.get(i));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NotificationID);
        }
    }


    /**
     * Counts one finished item without touching failNum; on the last item it empties the batch
     * list, then shows a failure message.
     */
    public void onFail() {
        downNum++;
        if (downNum == allDownloadFile.size()) {
            allDownloadFile.clear();
        }
        setChangeNotify("下载失败");
    }

    /**
     * Runs once per file, so the manager, channel and builder are recreated each time, and the
     * text resets to the downloading message under the same ID.
     */
    public void onStartDownload() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, Util.getApplicationName(getApplicationContext()), NotificationManager.IMPORTANCE_LOW);
            //如果这里用IMPORTANCE_NOENE就需要在系统的设置里面开启渠道，通知才能正常弹出
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        int logoId = R.mipmap.app_logo;
        // O and later use Notification.Builder with an explicit channel; older versions use the
        // compat builder with DEFAULT_ALL sound, vibration and lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentText("正在下载...")
                    .setSmallIcon(logoId);
            notification = builder.build();
            builderQ = builder;
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(logoId)
                    .setContentTitle(title)
                    .setContentText("正在下载...")
                    .setAutoCancel(false)
                    .setDefaults(Notification.DEFAULT_ALL);
            notification = builder.build();
            this.builder = builder;
        }
        mNotificationManager.notify(NotificationID, notification);

    }

    /**
     * Shows a toast and posts the notification again with the new text under the same ID, so it
     * replaces the current one.
     */
    private void setChangeNotify(String content) {
        ToastUtils.showShort(content);
        // Requires onStartDownload to have run first, so that mNotificationManager and the builder
        // matching the API level are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builderQ.setContentText(content);
            notification = builderQ.build();
        } else {
            builder.setContentText(content);
            notification = builder.build();
        }
        mNotificationManager.notify(NotificationID, notification);
    }


    private void downloadFile(AlbumPicBean albumPicBean) {
        onStartDownload();
        // mediaAlbum chooses the target file, and download writes into that file's parent
        // directory under its name.
        File file = DownloadManager.mediaAlbum(albumPicBean);
        DownloadManager.download(albumPicBean.getHyAlbumVisit(), file.getParent(), file.getName(), new DownloadManager.SimpleOnDownloadListener() {
            @Override
            public void onUiSuccess(File downloadedFile) {
                // Counting and notification updates are posted to the UI thread; the album save
                // uses the file chosen by mediaAlbum, not the callback argument.
                UIUtils.postTaskSafely(() -> {
                    ImageUtils.saveMedia2Album(UIUtils.getContext(), file, true);
                    downNum++;
                    LogUtil.i(TAG, "" + downNum);
                            if (downNum == allDownloadFile.size()) {
                                if (failNum > 0) {
                                    setChangeNotify("下载完成，" + failNum + "个下载失败");
                        } else {
                            setChangeNotify("下载完成");
                        }
                    }
                });
            }

            @Override
            public void onUiFail() {
                super.onUiFail();
                failNum++;
                downNum++;
                if (downNum == allDownloadFile.size()) {
                    if (failNum > 0) {
                        setChangeNotify("下载完成，" + failNum + "个下载失败");
                    } else {
                        setChangeNotify("下载完成");
                    }
                }
            }
        });
    }


}
