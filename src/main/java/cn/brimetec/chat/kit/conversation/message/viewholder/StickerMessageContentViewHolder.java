/*
 * Displays a sticker message, scaled to fit within a third of the screen width. GIF URLs are
 * loaded with Glide as animated GIFs. Other images load the full remote URL, with a thumbnail
 * taken from the local file or from a scaled-down server URL. The add button and the "addGif"
 * context-menu item both call addGif, which uploads the sticker's URL, path and size through
 * HttpService. On success it shows a toast and posts a GifCollectEvent on the default EventBus.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.events.GifCollectEvent;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.BigDecimalUtil;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.message.StickerMessageContent;
import cn.wildfirechat.model.Conversation;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

@MessageContentType(StickerMessageContent.class)
@EnableContextMenu
public class StickerMessageContentViewHolder extends NormalMessageContentViewHolder {
    ImageView imageView;
    ImageView ivAdd;

    private String path;
    /**
     * Shared by every non-GIF load through loadMedia: caches everything on disk, center-crops and
     * shows a placeholder while loading.
     */
    protected RequestOptions placeholderOptions = new RequestOptions();
    private int pmWidth;

    public StickerMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // The maximum display width in pixels, one third of the screen width.
        pmWidth = Util.phoneWid(fragment.getContext()) / 3;
        placeholderOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        placeholderOptions.centerCrop();
        placeholderOptions.placeholder(R.drawable.image_chat_placeholder);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.stickerImageView);
        ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);
    }

    @Override
    public void onBind(UiMessage message) {
        StickerMessageContent mediaMessageContent = (StickerMessageContent) message.message.content;
        // The sticker's declared size is converted with sp2px before it is compared with the pixel
        // cap.
        int wit = Util.sp2px(fragment.getActivity(), mediaMessageContent.width);
        int hit = Util.sp2px(fragment.getActivity(), mediaMessageContent.height);
        // Scales by the raw height/width ratio. For example, a 300x150 sticker whose converted
        // width exceeds a 360 px cap gets hit = 150/300 × 360 = 180 and wit = 360.
        if (wit > pmWidth) {
            BigDecimal divide = BigDecimalUtil.divide(new BigDecimal(mediaMessageContent.height), new BigDecimal(mediaMessageContent.width));
            BigDecimal multiply = BigDecimalUtil.mul(divide, new BigDecimal(pmWidth));
            hit = multiply.intValue();
            wit = pmWidth;
        }

        // Mutates the existing layout params directly, so both sizes must be set on every bind to
        // override values left over from a previous message.
        imageView.getLayoutParams().width = wit;
        imageView.getLayoutParams().height = hit;
        // Used only for GIFs: skips the memory cache but keeps the disk cache.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Only lowercase and all-uppercase ".gif" endings are matched; any other image goes
        // through loadMedia.
        if (mediaMessageContent.remoteUrl.endsWith(".gif")||mediaMessageContent.remoteUrl.endsWith(".GIF")){
            Glide.with(fragment)
                    .asGif()
                    .load(mediaMessageContent.remoteUrl)
                    .apply(requestOptions)
                    .into(imageView);
        }else {
            // Without a local file, request a scaled-down, low-quality thumbnail from the server
            if(TextUtils.isEmpty(path = mediaMessageContent.localPath))
                path = mediaMessageContent.remoteUrl + "?imageView2/0/w/" + wit + "/q/30";
            // For example, with wit = 240 and no local file, the thumbnail becomes remoteUrl +
            // "?imageView2/0/w/240/q/30", while the full remoteUrl is still the main request.
            loadMedia(null, mediaMessageContent.remoteUrl, imageView, path);
        }

        // Gives a one-tap alternative to the context-menu item below; both paths end in addGif.
        ivAdd.setOnClickListener(v -> {
            addGif(itemView,message);

        });

    }

    public void onClick(View view) {

    }

    /**
     * Registered as a context-menu item tagged "addGif" that runs without a confirmation step.
     */
    @MessageContextMenuItem(tag = "addGif", confirm = false, priority = 10)
    public void addGif(View itemView, UiMessage message) {
        StickerMessageContent content = ((StickerMessageContent) message.message.content);
        addGifCollect(content.remoteUrl,content.localPath,content.width,content.height);
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        // Supplies the label for the addGif item; other tags fall through to the parent's titles.
        if ("addGif".equals(tag)) {
            return context.getString(R.string.add_emote);
        } else {
            return super.contextMenuTitle(context, tag);
        }
    }


    private void addGifCollect(String remoteUrl,
                               String localPath,
                               int width,
                               int height) {
        HttpService.Instance()
                .addGif(remoteUrl, localPath, width, height, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult statusResult) {
                        // A response can arrive successfully but still report failure, so its
                        // status is checked before the event is posted.
                        if (statusResult.isSuccess()) {
                            ToastUtils.showShort("添加成功！");
                            // Subscribers to GifCollectEvent learn that the collection has
                            // changed.
                            EventBus.getDefault().post(new GifCollectEvent());
                        } else {
                            // The "" prefix makes a null message display as the text "null"
                            // instead of passing null to the toast.
                            ToastUtils.showShort("" + statusResult.getMessage());
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        ToastUtils.showShort("" + msg);
                    }
                });
    }

    /**
     * Picks the thumbnail request in order: the thumbnailUrl if it is non-empty, otherwise
     * defaultBmp if it is given, otherwise the placeholder drawable. The main request then loads
     * normalUrl on top of that thumbnail.
     */
    protected void loadMedia(Bitmap defaultBmp, String normalUrl, ImageView imageView, String thumbnailUrl) {
        RequestBuilder<Drawable> thumbnailRequest = TextUtils.isEmpty(thumbnailUrl) ? (defaultBmp != null ? Glide.with(fragment).load(defaultBmp) : Glide.with(fragment).load(R.drawable.image_chat_placeholder)) :
                Glide.with(fragment).load(thumbnailUrl);
        RequestBuilder<Drawable> builder = Glide.with(fragment).load(normalUrl).thumbnail(thumbnailRequest).apply(placeholderOptions);
        // Reads the holder's inherited message field rather than a parameter. Secret-chat media is
        // never written to Glide's disk cache.
        if (message.message.conversation.type == Conversation.ConversationType.SecretChat) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        builder.into(imageView);
    }
}
