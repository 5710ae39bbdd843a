package cn.brimetec.chat.kit.conversation;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;

/**
 * The message list of a conversation, oldest first. The view type is the content type and
 * whether the signed-in user sent the message.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<MessageContentViewHolder> {
    private final ConversationFragment fragment;
    private final List<UiMessage> messages = new ArrayList<>();

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public List<UiMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<UiMessage> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Adds the message at the end unless the list has it.
     */
    public boolean addMessage(UiMessage message) {
        for (UiMessage m : messages) {
            if (m.message.messageUid == message.message.messageUid) {
                return false;
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position).message;
        int type = message.content != null ? message.content.getMessageContentType() : 0;
        return type * 2 + (ChatManager.Instance().getUserId().equals(message.sender) ? 1 : 0);
    }

    @NonNull
    @Override
    public MessageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageViewHolderManager.create(fragment, this, parent, viewType / 2, viewType % 2 == 1);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentViewHolder holder, int position) {
        UiMessage message = messages.get(position);
        holder.onBind(message, position);
        holder.itemView.setOnLongClickListener(v -> MessageViewHolderManager.showContextMenu(holder, message));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
