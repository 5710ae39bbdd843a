/*
 * Plays the system's default notification, alarm or ringtone sound, or a caller-supplied URI.
 * playSound maps the type to a URI, and playSoundByUri creates a fresh MediaPlayer for each call
 * with notification audio attributes. The player is prepared asynchronously, started when
 * prepared, and released on completion, on error or when setup throws. No player reference is
 * kept, so a sound cannot be stopped through this class, and a looping player is not released by
 * the completion listener because it keeps playing.
 */
package cn.brimetec.chat.kit.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

public class SoundPlayer {

    /**
     * Used only to resolve the data source URI.
     */
    private Context context;

    public enum SoundType {
        DEFAULT_NOTIFICATION,
        ALARM,
        RINGTONE,
        CUSTOM
    }

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * 播放声音，支持循环播放参数
     *
     * @param type   声音类型
     * @param uri    自定义uri，仅当type为CUSTOM时有效
     * @param isLoop 是否循环播放
     */
    public void playSound(SoundType type, Uri uri, boolean isLoop) {
        Uri soundUri;

        switch (type) {
            case DEFAULT_NOTIFICATION:
                soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                break;
            case ALARM:
                soundUri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                break;
            case RINGTONE:
                soundUri = Settings.System.DEFAULT_RINGTONE_URI;
                break;
            case CUSTOM:
                // A CUSTOM request with a null URI falls back to the default notification sound.
                if (uri != null) {
                    soundUri = uri;
                } else {
                    soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                }
                break;
            default:
                soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                break;
        }

        playSoundByUri(soundUri, isLoop);
    }

    private void playSoundByUri(Uri soundUri, boolean isLoop) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            // Notification usage with sonification content means the sound follows the
            // notification volume.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());

            mediaPlayer.setDataSource(context, soundUri);
            mediaPlayer.setLooping(isLoop); // 设置循环播放标志

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // start() is called only after the asynchronous prepare finishes.
                    mp.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the native player once a non-looping sound has finished.
                    mp.release();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called and release runs only once.
                    return true;
                }
            });

            // Returns at once; exceptions raised during setup above are caught below and the
            // partly built player is released.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            e.printStackTrace();
        }
    }

    // 快捷方法，默认不循环
    public void playDefaultNotification() {
        playSound(SoundType.DEFAULT_NOTIFICATION, null, false);
    }

    public void playCustomSound(Uri uri) {
        playSound(SoundType.CUSTOM, uri, false);
    }

    // 快捷方法，支持自定义Uri和循环播放
    public void playCustomSound(Uri uri, boolean isLoop) {
        playSound(SoundType.CUSTOM, uri, isLoop);
    }
}
