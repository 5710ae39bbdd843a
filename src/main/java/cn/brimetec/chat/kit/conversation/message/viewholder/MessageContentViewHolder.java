package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;

/**
 * A row of the conversation's message list; made by MessageViewHolderManager for the content
 * kind named by the subclass's @MessageContentType.
 */
public abstract class MessageContentViewHolder extends RecyclerView.ViewHolder {
    protected ConversationFragment fragment;
    protected RecyclerView.Adapter adapter;
    protected UiMessage message;

    public MessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public void onBind(UiMessage message, int position) {
        this.message = message;
    }

    /**
     * The title of the context menu entry with the tag.
     */
    public String contextMenuTitle(Context context, String tag) {
        return tag;
    }

    /**
     * true hides the context menu entry with the tag for the message.
     */
    public boolean contextMenuItemFilter(UiMessage message, String tag) {
        return false;
    }
}
