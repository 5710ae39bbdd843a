/*
 * Shows an image message inside the forwarded-message list and opens a full preview on click. bind
 * loads the remote URL through Glide and falls back to the content's thumbnail bitmap if that load
 * fails. onClick hands the same remote URL to PreviewImageVideoActivity.previewImage.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;

import com.bumptech.glide.Glide;

public class CompositeImageContentViewHolder extends ForwardContentViewHolder {

    ImageView imageView;

    public CompositeImageContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        imageView = itemView.findViewById(R.id.favImageContentImageView);
    }

    @Override
    public void bind(Context fragment, Message favoriteItem, int position) {
        super.bind(fragment, favoriteItem, position);
        ImageMessageContent content = (ImageMessageContent) favoriteItem.content;

        // Glide.with(itemView) ties the request to this view's lifecycle, and into() on a recycled
        // ImageView replaces any earlier request aimed at it.
        Glide.with(itemView)
            .load(content.remoteUrl)
            .error(new BitmapDrawable(content.getThumbnail()))
            .into(imageView);
    }

    @Override
    protected void onClick() {
        ImageMessageContent content = (ImageMessageContent) favoriteItem.content;
        PreviewImageVideoActivity.previewImage(fragment, content.remoteUrl);
    }

}
