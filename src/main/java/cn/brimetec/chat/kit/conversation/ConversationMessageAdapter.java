/*
 * Holds the conversation's messages in its own list and turns each one into a row through
 * MessageViewHolderManager. The fragment replaces the list with the history, appends new messages
 * through addMessage, and flips multi-select. In that mode rows with a checkbox show it, and a tap
 * toggles the message's isChecked, which getCheckedMessages reads back.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.remote.ChatManager;

/**
 * The message list of a conversation, oldest first. The view type is the content type and
 * whether the signed-in user sent the message. In multi-select a tap ticks a message row.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<MessageContentViewHolder> {
    /**
     * Passed to each view holder that is created, along with this adapter.
     */
    private final ConversationFragment fragment;
    private final List<UiMessage> messages = new ArrayList<>();
    private boolean multiMessageMode;

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public List<UiMessage> getMessages() {
        // Returns the field itself, so callers see later changes to it.
        return messages;
    }

    public void setMessages(List<UiMessage> messages) {
        // Copied into this adapter's own list, so later changes to the caller's list do not show.
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public boolean isMultiMessageMode() {
        return multiMessageMode;
    }

    /**
     * Shows or hides the ticks; leaving multi-select unticks all.
     */
    public void setMultiMessageMode(boolean multiMessageMode) {
        this.multiMessageMode = multiMessageMode;
        // Entering keeps existing ticks. Leaving clears them on every message, so checked state
        // never carries into the next selection.
        if (!multiMessageMode) {
            for (UiMessage message : messages) {
                message.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<UiMessage> getCheckedMessages() {
        List<UiMessage> checked = new ArrayList<>();
        for (UiMessage message : messages) {
            if (message.isChecked) {
                checked.add(message);
            }
        }
        return checked;
    }

    /**
     * Adds the message at the end unless the list has it.
     */
    public boolean addMessage(UiMessage message) {
        for (UiMessage m : messages) {
            // Repeats are found by message uid with a linear scan.
            if (m.message.messageUid == message.message.messageUid) {
                return false;
            }
        }
        messages.add(message);
        // Only the new last row is notified, not the whole list.
        notifyItemInserted(messages.size() - 1);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position).message;
        int type = message.content != null ? message.content.getMessageContentType() : 0;
        // Packs content type and ownership into one int: the type times two, plus one when the
        // signed-in user sent it. For example, type 1 sent by me gives 3, and onCreateViewHolder
        // splits 3 back into type 1 and mine. A message without content counts as type 0.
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
        // Listeners are set on every bind because holders are recycled. In multi-select the long
        // press returns false and shows no context menu.
        holder.itemView.setOnLongClickListener(v -> !multiMessageMode && MessageViewHolderManager.showContextMenu(holder, message));
        CheckBox checkBox = holder.itemView.findViewById(R.id.checkbox);
        // Rows whose layout has no checkbox cannot be ticked and get no tap handler here.
        if (checkBox == null) {
            return;
        }
        checkBox.setVisibility(multiMessageMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(message.isChecked);
        holder.itemView.setOnClickListener(v -> {
            if (multiMessageMode) {
                message.isChecked = !message.isChecked;
                checkBox.setChecked(message.isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
