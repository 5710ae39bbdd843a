/*
 * Binds a composite message row by setting the content's title and digest into two text views. A
 * click on the content frame starts CompositeMessageContentActivity with the content as the
 * "message" extra. The sender's portrait and name come from NormalMessageContentViewHolder, which
 * calls onBind(UiMessage) after binding them. The class annotation turns on the long-press menu,
 * so the inherited forward and multi-select entries appear.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.CompositeMessageContentActivity;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.CompositeMessageContent;

/**
 * A merged forward: its title and first lines; a tap opens its messages.
 */
@EnableContextMenu
@MessageContentType(CompositeMessageContent.class)
public class CompositeMessageContentViewHolder extends NormalMessageContentViewHolder {
    private final TextView titleTextView;
    private final TextView contentTextView;

    public CompositeMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
    }

    @Override
    protected void onBind(UiMessage message) {
        // The cast holds because MessageViewHolderManager picks this class only for
        // CompositeMessageContent's type number; any other content here would throw
        // ClassCastException.
        CompositeMessageContent content = (CompositeMessageContent) message.message.content;
        titleTextView.setText(content.getTitle());
        contentTextView.setText(content.compositeDigest());
        // The listener is set again on every bind so the lambda captures this bind's content; a
        // recycled row then opens its current message, not one it showed before.
        itemView.findViewById(R.id.contentFrameLayout).setOnClickListener(v -> {
            Intent intent = new Intent(fragment.getContext(), CompositeMessageContentActivity.class);
            intent.putExtra("message", content);
            fragment.startActivity(intent);
        });
    }
}
