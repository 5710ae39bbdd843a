/*
 * pick() opens a single-item gallery picker and passes the chosen item to watermark(). watermark()
 * writes a marked copy under Config.PHOTO_SAVE_DIR and opens the preview with type 1 for a picture
 * or 2 for a video. Pictures are marked at once by drawing a name badge onto a mutable copy;
 * videos go to VideoWatermarkHelper and continue in its listener. Sending comes later as a
 * WatermarkSendEvent on the main thread, which uploads the file, builds an image or video message
 * from the URL and local file, and sends it to the stored conversation. Events arrive only between
 * the ON_CREATE and ON_DESTROY of the lifecycle this observes.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.events.WatermarkSendEvent;
import cn.brimetec.chat.kit.utils.PicSelectUtil;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.watermar.VideoWatermarkHelper;
import cn.brimetec.chat.kit.watermar.WatermarkImageVideoActivity;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.MediaMessageContent;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.UploadMediaCallback;

/**
 * Sends a picture or video from the gallery marked with the user's watermark ("@name", bottom
 * right): the marked copy is previewed in WatermarkImageVideoActivity, whose send button comes
 * back here as WatermarkSendEvent while the conversation's view lives (register it with the view's
 * lifecycle).
 */
public class WatermarkSender implements LifecycleEventObserver {
    private static final String TAG = "WatermarkSender";
    /**
     * Gives the context and starts the preview; requireContext throws if the fragment is not
     * attached when pick or watermark runs.
     */
    private final ConversationFragment fragment;
    private final Conversation conversation;

    public WatermarkSender(ConversationFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // EventBus throws if the same subscriber registers twice, so one instance must see
        // ON_CREATE only once before its ON_DESTROY.
        if (event == Lifecycle.Event.ON_CREATE) {
            EventBus.getDefault().register(this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets the user pick a picture or video from the gallery, marks it and previews it.
     */
    public void pick() {
        // Single selection of at most one item of any media kind; the boolean flags are passed as
        // they stand.
        PicSelectUtil.getInstance().SelectPicView(fragment.requireContext(), SelectMimeType.ofAll(), SelectModeConfig.SINGLE, 1, false, false, true)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // A null or empty result does nothing; only the first item is used.
                    if (result != null && !result.isEmpty()) {
                        watermark(result.get(0));
                    }
                }

                @Override
                public void onCancel() {
                }
            });
    }

    /**
     * Marks a copy of the picture or video and opens it in the preview.
     */
    private void watermark(LocalMedia media) {
        Context context = fragment.requireContext();
        // The mime type alone picks the branch, and with it the file extension and the preview
        // type.
        boolean video = PictureMimeType.isHasVideo(media.getMimeType());
        // Named from the current time in milliseconds, as WM_<millis>.jpg or WM_<millis>.mp4.
        File out = new File(Config.PHOTO_SAVE_DIR, "WM_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // The result of mkdirs is not checked; if the folder is missing, the write below fails and
        // is reported there.
        out.getParentFile().mkdirs();
        if (video) {
            // A new helper for each video, released in both listener outcomes.
            VideoWatermarkHelper helper = new VideoWatermarkHelper(context);
            VideoWatermarkHelper.WatermarkListener listener = new VideoWatermarkHelper.WatermarkListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(float percent) {
                }

                @Override
                public void onSuccess(String outputPath) {
                    // Released on success and on error alike, so each helper is freed once its run
                    // ends.
                    helper.release();
                    preview(2, outputPath);
                }

                @Override
                public void onError(String errorMessage) {
                    helper.release();
                    ToastUtils.showShort("视频水印添加失败：" + errorMessage);
                }
            };
            try {
                // Video always uses a fixed 32-pixel text size, unlike pictures, whose text scales
                // with width.
                helper.addWatermark(media.getRealPath(), out.getPath(), watermark(32), listener);
            } catch (RuntimeException e) {
                // a file whose size can't be read
                listener.onError(String.valueOf(e.getMessage()));
            }
            // The video goes on in the listener; nothing below applies to it.
            return;
        }
        // Decoded at full size; null means the file can't be read or isn't an image.
        Bitmap picture = BitmapFactory.decodeFile(media.getRealPath());
        if (picture == null) {
            ToastUtils.showShort("图片读取失败");
            return;
        }
        // decodeFile may return an immutable bitmap and a Canvas needs a mutable one, so the badge
        // is drawn on a mutable ARGB_8888 copy.
        picture = picture.copy(Bitmap.Config.ARGB_8888, true);
        // The text is 1/24 of the picture width with a floor of 10 px. A 1200-px-wide picture gets
        // 50-px text; a 120-px one gets 10 rather than 5.
        Bitmap mark = watermark(Math.max(10, picture.getWidth() / 24f));
        // 5 dp in pixels, such as 15 px at density 3.
        int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
        // Puts the badge's bottom-right corner margin pixels in from the picture's bottom-right. A
        // badge wider than the picture starts at a negative x and is clipped.
        new Canvas(picture).drawBitmap(mark, picture.getWidth() - margin - mark.getWidth(),
            picture.getHeight() - margin - mark.getHeight(), null);
        try (OutputStream os = new FileOutputStream(out)) {
            // Always JPEG at quality 90, whatever the source format, so any transparency is lost.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            Log.e(TAG, "watermark " + out, e);
            ToastUtils.showShort("图片保存失败");
            return;
        }
        // Reached only after the file was written.
        preview(1, out.getPath());
    }

    /**
     * "@" and the user's name in white on a dark translucent band, the text textSize pixels high.
     */
    private Bitmap watermark(float textSize) {
        // If no user info comes back, the raw user id follows the "@".
        UserInfo me = ChatManager.Instance().getUserInfo(ChatManager.Instance().getUserId(), false);
        String text = "@" + (me != null ? me.displayName : ChatManager.Instance().getUserId());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        // A quarter of the text size on every side, such as 12 px around 48-px text.
        int padding = (int) (textSize / 4);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured text plus two paddings; height is the font's ascent-to-descent
        // span plus two paddings. Both are cut to whole pixels.
        Bitmap mark = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
            (int) (metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        // Black at alpha 0x66, about 40% opaque.
        mark.eraseColor(0x66000000);
        // The baseline is at padding minus ascent, and ascent is negative, so the text's top sits
        // padding pixels below the badge's top.
        new Canvas(mark).drawText(text, padding, padding - metrics.ascent, paint);
        return mark;
    }

    private void preview(int type, String path) {
        Intent intent = new Intent(fragment.requireContext(), WatermarkImageVideoActivity.class);
        // 1 for a picture and 2 for a video, as chosen in watermark.
        intent.putExtra("type", type);
        intent.putExtra("url", path);
        fragment.startActivity(intent);
    }

    /**
     * Uploads the previewed file and sends it as a picture (type 1) or video message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatermarkSend(WatermarkSendEvent event) {
        String path = event.getPath();
        // Any type other than 1 counts as video, both for the upload kind and for the message
        // built.
        MessageContentMediaType mediaType = event.getType() == 1 ? MessageContentMediaType.IMAGE : MessageContentMediaType.VIDEO;
        ChatManager.Instance().uploadMediaFile(path, mediaType.getValue(), new UploadMediaCallback() {
            @Override
            public void onSuccess(String url) {
                MediaMessageContent content;
                if (event.getType() == 1) {
                    // A bounds-only decode reads the width and height without loading pixels; if
                    // decoding fails, both are -1.
                    BitmapFactory.Options size = new BitmapFactory.Options();
                    size.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, size);
                    content = new ImageMessageContent(url, size.outWidth, size.outHeight);
                } else {
                    content = video(url, path);
                }
                // Points the sent message at the file on this device.
                content.localPath = path;
                send(content);
            }

            @Override
            public void onProgress(long uploaded, long total) {
            }

            @Override
            public void onFail(int errorCode) {
                // The error code is not shown, and nothing is retried.
                ToastUtils.showShort("发送失败");
            }
        });
    }

    /**
     * If the file can't be read, falls back to a duration of 0 and a null frame;
     * METADATA_KEY_DURATION is in milliseconds.
     */
    private static VideoMessageContent video(String url, String path) {
        long duration = 0;
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A missing duration makes parseLong throw NumberFormatException, which the catch
            // below takes. Duration then stays 0 and no frame is taken.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.e(TAG, "video " + path, e);
        } finally {
            try {
                // In finally, so the retriever is freed on both paths; a failure to release is
                // only logged.
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "release " + path, e);
            }
        }
        return new VideoMessageContent(url, duration, frame);
    }

    private void send(MessageContent content) {
        // Goes to the conversation given to the constructor.
        WfcUIKit.getAppScopeViewModel(MessageViewModel.class).sendMessage(conversation, null, content);
    }
}
