package cn.brimetec.chat.kit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.album.AlbumPicBean;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.Message;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files with OkHttp.
 */
public class DownloadManager {
    private static final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFail();
    }

    /**
     * Delivers the results on the main thread, to the onUi* methods.
     */
    public static class SimpleOnDownloadListener implements OnDownloadListener {
        @Override
        public final void onSuccess(File file) {
            UIUtils.postTaskSafely(() -> onUiSuccess(file));
        }

        @Override
        public final void onProgress(int progress) {
            UIUtils.postTaskSafely(() -> onUiProgress(progress));
        }

        @Override
        public final void onFail() {
            UIUtils.postTaskSafely(this::onUiFail);
        }

        public void onUiSuccess(File file) {
        }

        public void onUiProgress(int progress) {
        }

        public void onUiFail() {
        }
    }

    /**
     * Where a note's picture or video is saved: the photo folder, under the file's own name.
     */
    public static File mediaAlbum(AlbumPicBean bean) {
        String url = bean.getHyAlbumVisit();
        return new File(Config.PHOTO_SAVE_DIR, url.substring(url.lastIndexOf('/') + 1));
    }

    /**
     * Where a picture or video downloaded from the URL is saved: the photo folder, under the last
     * part of the URL's path.
     */
    public static File mediaDownload(String url) {
        String name = url.replaceAll("[?#].*", "");
        return new File(Config.PHOTO_SAVE_DIR, name.substring(name.lastIndexOf('/') + 1));
    }

    /**
     * The file of a media message on this device: the one it was sent from, else where its
     * download goes. null for other messages.
     */
    public static File mediaMessageContentFile(Message message) {
        if (!(message.content instanceof MediaMessageContent)) {
            return null;
        }
        MediaMessageContent content = (MediaMessageContent) message.content;
        if (content.localPath != null && new File(content.localPath).exists()) {
            return new File(content.localPath);
        }
        return content.remoteUrl == null ? null : mediaDownload(content.remoteUrl);
    }

    /**
     * Where a secret chat's media is loaded from. Secret chat media are kept unencrypted here, so
     * it is the media's own address.
     */
    public static String buildSecretChatMediaUrl(Message message) {
        return message.content instanceof MediaMessageContent ? ((MediaMessageContent) message.content).remoteUrl : null;
    }

    public interface OnDownloadMediaListener {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFail(AlbumPicBean bean);
    }

    /**
     * Downloads a note's picture or video to saveDir/name; the listener hears on the download's
     * thread.
     */
    public static void downloadMedia(AlbumPicBean bean, String saveDir, String name, OnDownloadMediaListener listener) {
        download(bean.getHyAlbumVisit(), saveDir, name, new OnDownloadListener() {
            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFail() {
                listener.onFail(bean);
            }
        });
    }

    public static void download(String url, String saveDir, String name, OnDownloadListener listener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFail();
                    return;
                }
                File file = new File(saveDir, name);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (Exception e) {
                    listener.onFail();
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onSuccess(file);
                } else {
                    listener.onFail();
                }
            }
        });
    }
}
