/*
 * Keeps a foreground service alive that calls ChatManager.Instance().newConnection() every 5
 * seconds, from creation until destruction. onCreate starts this loop on the handler and then
 * promotes the service to foreground with the ongoing notification built by
 * createForegroundNotification. onDestroy removes the pending runnable, which ends the loop. The
 * static start skips the request when the service already runs, and otherwise picks
 * startForegroundService on Android O and later. Binding returns no binder, and START_STICKY asks
 * the system to recreate the service if it is killed.
 */
package cn.brimetec.chat.kit.utils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;

public class CallService extends Service {
    
    private static final int NOTIFICATION_ID = 1024;
    /**
     * Built with the no-argument constructor, so callbacks run on the looper of the thread that
     * constructs the service; onDestroy must remove the runnable from this same handler.
     */
    private android.os.Handler connectionHandler = new android.os.Handler();
    // Re-establishes the IM connection every 5 seconds while the service runs
    private Runnable connectionCheckRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (ChatManager.Instance() != null){
                    ChatManager.Instance().newConnection();
                }
                Log.e("CallService","check connection");
            }catch (Exception e){
                e.printStackTrace();
            }
            // The repost sits after the try, so a throwing newConnection does not stop the loop.
            connectionHandler.postDelayed(this, 5000);

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The first check is posted rather than run inline, so it executes after onCreate
            // returns; posting before startForeground keeps the loop running even if promotion
            // below throws.
            connectionHandler.post(connectionCheckRunnable);
            Notification notification = createForegroundNotification();

            // From Android 14 the foreground type is passed explicitly, and the microphone type
            // needs RECORD_AUDIO granted, so without that permission the service falls back to the
            // data-sync type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("CallService", "缺少麦克风权限，无法启动麦克风类型的前台服务");
                    startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC); // data sync
                } else {
                    startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE); // microphone
                }
            } else {
                // Versions before Android 14 take no type argument.
                startForeground(NOTIFICATION_ID, notification);
            }
        }catch (Exception e){
            // A failed promotion is only logged; the connection loop posted above keeps running.
            Log.e("CallService", "startForeground failed", e);
        }
    }

    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder below must use this same channel ID; creating a channel whose ID already
            // exists keeps the existing one.
            NotificationChannel channel = new NotificationChannel("strangechat_notification_channel_id_55", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("通知");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        int res = R.mipmap.app_logo;
        int anInt = SPUtils.getInstance().getInt("app_type", 1);
        Log.e(this.getClass().getName()+"--------------->",""+anInt);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "strangechat_notification_channel_id_55");
        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away while the
        // service runs.
        notificationBuilder.setSmallIcon(res)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在运行中")
            .setOngoing(true)
            .setAutoCancel(false)
            .setWhen(System.currentTimeMillis());
        return notificationBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the runnable would keep reposting itself after the service is gone.
        connectionHandler.removeCallbacks(connectionCheckRunnable);
    }

    public static void start(Context context) {
        try {
            // When ServiceUtils reports the service as running, no second start request is sent.
            if (ServiceUtils.isServiceRunning(CallService.class)) {
                return;
            }
            Intent intent = new Intent(context,CallService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later this call obliges the service to call startForeground soon after,
                // which onCreate does.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }catch (Exception e){
            Log.e("CallService", "start failed", e);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context,CallService.class);
        context.stopService(intent);
    }
}
