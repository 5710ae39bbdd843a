/*
 * Shows an image message from its local file when that file still exists, and from the remote URL
 * otherwise. While Glide loads, the content's thumbnail is shown, or a stock drawable when there
 * is none. A tap walks the adapter's whole message list to build a gallery of every image and
 * video message in list order. The gallery then opens at the tapped one.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.ConversationMessageAdapter;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.mm.MediaEntry;
import cn.brimetec.chat.kit.mm.PreviewImageVideoActivity;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.VideoMessageContent;

/**
 * An image message; a tap opens the preview of the conversation's images and videos at it.
 */
@MessageContentType(ImageMessageContent.class)
public class ImageMessageContentViewHolder extends NormalMessageContentViewHolder {
    private final ImageView imageView;

    public ImageMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        imageView = itemView.findViewById(R.id.imageView);
    }

    @Override
    protected void onBind(UiMessage message) {
        ImageMessageContent content = (ImageMessageContent) message.message.content;
        // The local path wins only if it is non-empty and the file exists; for example, a
        // downloaded image that was since deleted falls back to remoteUrl.
        String path = !TextUtils.isEmpty(content.localPath) && new File(content.localPath).exists() ? content.localPath : content.remoteUrl;
        Bitmap thumbnail = content.getThumbnail();
        Glide.with(fragment).load(path)
            .placeholder(thumbnail != null ? new BitmapDrawable(fragment.getResources(), thumbnail)
                : fragment.getResources().getDrawable(R.drawable.image_chat_placeholder))
            .into(imageView);
        // The listener is set on each bind so it captures the message now bound to this recycled
        // row.
        imageView.setOnClickListener(v -> preview(message.message));
    }

    private void preview(Message message) {
        List<MediaEntry> entries = new ArrayList<>();
        int index = 0;
        // The adapter is cast to ConversationMessageAdapter, so this holder must only be created
        // with that adapter.
        for (UiMessage uiMessage : ((ConversationMessageAdapter) adapter).getMessages()) {
            Message m = uiMessage.message;
            if (m.content instanceof ImageMessageContent || m.content instanceof VideoMessageContent) {
                // index takes the entry count before the add, so it is the tapped message's place
                // among media only. For example, [text, image A, video B, image C] with C tapped
                // gives entries [A, B, C] and index 2. If the id is not found, index stays 0.
                if (m.messageId == message.messageId) {
                    index = entries.size();
                }
                entries.add(new MediaEntry(m));
            }
        }
        PreviewImageVideoActivity.previewMedia(fragment.getContext(), entries, index);
    }
}
