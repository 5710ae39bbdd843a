/*
 * Shows a video message inside the forwarded-message list as a sized preview image, and opens the
 * video preview on click. The constructor fixes two width caps from the screen width. bind derives
 * a display size from the thumbnail and clamps it to the cap for its orientation. It then picks
 * the local file if one exists, or else the remote URL, for loadMedia. loadMedia loads that source
 * with Glide, showing a thumbnail request while it loads.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.brimetec.chat.kit.utils.BigDecimalUtil;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;
import cn.wildfirechat.utils.WeChatImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;

public class CompositeVideoContentViewHolder extends ForwardContentViewHolder {
    ImageView imageView;
    protected RequestOptions placeholderOptions = new RequestOptions();
    private String imagePath;
    /**
     * Width cap for portrait or square previews, equal to a third of the screen width; hpWd below
     * is the cap for landscape previews, equal to the screen width divided by 2.6.
     */
    private int pmWidth;
    private int hpWd;

    public CompositeVideoContentViewHolder(View itemView, Context fragment) {
        super(itemView);
        // Stored before bind because the constructor needs the Context to measure the screen.
        this.fragment = fragment;
        pmWidth = Util.phoneWid(fragment) / 3;
        hpWd = BigDecimalUtil.divide(new BigDecimal(Util.phoneWid(fragment)), new BigDecimal(2.6)).intValue();
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        imageView = itemView.findViewById(R.id.favImageContentImageView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        VideoMessageContent content = ((VideoMessageContent) favoriteItem.content);
        int imgWidth;
        int imgHeight;
        Bitmap thumbnail = content.getThumbnail();
        if (thumbnail != null) {
            int wd = thumbnail.getWidth();
            int hd = thumbnail.getHeight();
            int[] imageSize = WeChatImageUtils.getImageSizeByOrgSizeToWeChat(wd, hd);
            imgWidth = imageSize[0];
            imgHeight = imageSize[1];
            // Landscape sizes are capped at hpWd and all others at pmWidth, with the height
            // rescaled by height/width to keep the aspect ratio. For example, on a 1080 px screen
            // hpWd is about 415, so a 600 x 400 size becomes 415 wide and about 276 high.
            if (imgWidth > imgHeight) {
                if (imgWidth > hpWd) {
                    imgHeight = BigDecimalUtil.mul(BigDecimalUtil.divide(new BigDecimal(imageSize[1]), new BigDecimal(imageSize[0])),
                        new BigDecimal(hpWd)).intValue();
                    imgWidth = hpWd;
                }
            } else {
                if (imgWidth > pmWidth) {
                    imgHeight = BigDecimalUtil.mul(BigDecimalUtil.divide(new BigDecimal(imageSize[1]), new BigDecimal(imageSize[0])),
                        new BigDecimal(pmWidth)).intValue();
                    imgWidth = pmWidth;
                }
            }
        } else {
            // Without a thumbnail, the preview is a fixed 200 x 200 px box.
            imgWidth = 200;
            imgHeight = 200;
        }

        this.imageView.getLayoutParams().width = imgWidth;
        this.imageView.getLayoutParams().height = imgHeight;
        if (FileUtils.isFileExists(content.localPath)) {
            imagePath = content.localPath;
        } else {
            imagePath = content.remoteUrl;
        }
        // bind always passes a null localPath, so the thumbnail request is either the content's
        // bitmap or, when there is none, the chat placeholder drawable.
        loadMedia(thumbnail, imagePath, imageView, null);
    }

    @Override
    protected void onClick() {
        PreviewImageVideoActivity.previewVideo(fragment, favoriteItem);
    }

    protected void loadMedia(Bitmap thumbnail, String url, ImageView imageView, String localPath) {
        RequestBuilder<Drawable> thumbRequest;
        if (!TextUtils.isEmpty(localPath)) {
            thumbRequest = Glide.with(fragment).load(localPath);
        } else if (thumbnail != null) {
            thumbRequest = Glide.with(fragment).load(thumbnail);
        } else {
            thumbRequest = Glide.with(fragment).load(R.drawable.image_chat_placeholder);
        }
        Glide.with(fragment)
            .load(url)
            .thumbnail(thumbRequest)
            .apply(placeholderOptions)
            .into(imageView);
    }
}
