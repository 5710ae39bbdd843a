/*
 * Shows a video message by its thumbnail, with the chat placeholder while it loads. A tap starts
 * VideoPlayActivity with the whole Message as the "message" extra. Unlike the image row, it opens
 * only this video, not a gallery of the conversation's media. The class has no @EnableContextMenu,
 * so the row shows no long-press menu.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.wxplayer.VideoPlayActivity;
import cn.wildfirechat.message.VideoMessageContent;

/**
 * A video message: its frame with a play mark; a tap plays it full screen.
 */
@MessageContentType(VideoMessageContent.class)
public class VideoMessageContentViewHolder extends NormalMessageContentViewHolder {
    private final ImageView imageView;

    public VideoMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }

    @Override
    protected void onBind(UiMessage message) {
        VideoMessageContent content = (VideoMessageContent) message.message.content;
        // The thumbnail goes straight to Glide; a null one leaves the placeholder showing.
        Glide.with(fragment).load(content.getThumbnail()).placeholder(R.drawable.image_chat_placeholder).into(imageView);
        // The listener is reset on every bind so the lambda captures the message this recycled row
        // now shows.
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.getContext(), VideoPlayActivity.class);
            intent.putExtra("message", message.message);
            fragment.startActivity(intent);
        });
    }
}
