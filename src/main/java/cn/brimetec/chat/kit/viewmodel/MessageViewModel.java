/*
 * Sends messages through ChatManager and posts each one the server accepts to messageLiveData as a
 * UiMessage, also passing every stage to the caller's optional callback. It plays voice messages
 * through a single MediaPlayer field: each new playback releases the previous player first, and
 * onCleared releases the last one. It downloads a media message's file through DownloadManager and
 * keeps the message's isDownloading flag set until the result comes back on the main thread.
 */
package cn.brimetec.chat.kit.viewmodel;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.brimetec.chat.kit.common.AppScopeViewModel;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.utils.DownloadManager;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SendMessageCallback;

/**
 * Sends messages; each one the server has taken is posted to messageLiveData. Plays voice
 * messages (one at a time) and downloads media files.
 */
public class MessageViewModel extends ViewModel implements AppScopeViewModel {
    private static final String TAG = "MessageViewModel";
    private final MutableLiveData<UiMessage> messageLiveData = new MutableLiveData<>();
    /**
     * The voice message player now in use, or null when nothing is playing; only stopPlaying
     * releases it.
     */
    private MediaPlayer mediaPlayer;

    public LiveData<UiMessage> messageLiveData() {
        return messageLiveData;
    }

    /**
     * The screen the view model serves; its work here needs none.
     */
    public void setContext(Context context) {
    }

    public void sendMessage(Conversation conversation, List<String> toUsers, MessageContent content) {
        sendMessage(conversation, toUsers, content, null);
    }

    /**
     * toUsers: in a group, only these members get it (null: all).
     */
    public void sendMessage(Conversation conversation, List<String> toUsers, MessageContent content, SendMessageCallback callback) {
        Message message = new Message();
        message.conversation = conversation;
        message.content = content;
        // A null list leaves toUsers null, so every member of a group gets the message.
        message.toUsers = toUsers != null ? toUsers.toArray(new String[0]) : null;
        ChatManager.Instance().sendMessage(message, new SendMessageCallback() {
            @Override
            public void onSuccess(long messageUid, long timestamp) {
                // Only messages the server has accepted reach the LiveData; a failed send posts
                // nothing.
                messageLiveData.setValue(new UiMessage(message));
                if (callback != null) {
                    callback.onSuccess(messageUid, timestamp);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode);
                }
            }

            @Override
            public void onPrepare(long messageId, long savedTime) {
                if (callback != null) {
                    callback.onPrepare(messageId, savedTime);
                }
            }
        });
    }

    /**
     * Plays the voice message's file (see DownloadManager.mediaMessageContentFile), stopping the
     * one playing.
     */
    public void playAudioMessage(UiMessage message) {
        // Releases any player that is running first, so only one voice message plays at a time.
        stopPlaying();
        File file = DownloadManager.mediaMessageContentFile(message.message);
        if (file == null || !file.exists()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        // The player is stored before it is prepared so that the completion listener and the catch
        // block below can release it through stopPlaying.
        mediaPlayer = player;
        player.setOnCompletionListener(mp -> stopPlaying());
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "playAudioMessage " + file, e);
            stopPlaying();
        }
    }

    /**
     * Safe to call repeatedly: the second call finds the field null and does nothing.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Downloads the media message's file from the server to targetFile; message.isDownloading is
     * set meanwhile.
     */
    public void downloadMedia(UiMessage message, File targetFile) {
        // The caller must pass a media message; any other content fails this cast.
        MediaMessageContent content = (MediaMessageContent) message.message.content;
        message.isDownloading = true;
        // SimpleOnDownloadListener hands the results to the main thread, so the flag and the toast
        // change there.
        DownloadManager.download(content.remoteUrl, targetFile.getParent(), targetFile.getName(), new DownloadManager.SimpleOnDownloadListener() {
            @Override
            public void onUiSuccess(File file) {
                message.isDownloading = false;
            }

            @Override
            public void onUiFail() {
                message.isDownloading = false;
                // "Download failed".
                ToastUtils.showShort("下载失败");
            }
        });
    }

    @Override
    protected void onCleared() {
        stopPlaying();
    }
}
