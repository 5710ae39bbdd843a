/*
 * Base for rows that show a sender beside the content. The final onBind(UiMessage, int) looks up
 * the sender's profile, loads the portrait and decides whether to show the name. It then hands
 * over to the subclass's onBind(UiMessage). It also supplies two menu methods that
 * MessageViewHolderManager finds by their annotation, and maps their tags to string resources for
 * the titles.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * A message row with the sender's portrait (and name outside one-to-one chats) beside the
 * content, which the subclass binds in onBind(UiMessage). Its context menu forwards the message
 * or starts multi-select with it.
 */
public abstract class NormalMessageContentViewHolder extends MessageContentViewHolder {
    private final ImageView portraitImageView;
    private final TextView nameTextView;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        // The lookup can return null; then a null portrait is loaded and the name is hidden.
        UserInfo sender = ChatManager.Instance().getUserInfo(message.message.sender, false);
        // A null model leaves the default avatar placeholder, which also replaces a portrait left
        // over from a recycled row.
        Glide.with(fragment).load(sender != null ? sender.portrait : null).placeholder(R.mipmap.avatar_def).into(portraitImageView);
        // Names appear only outside one-to-one chats, and only when a profile was found.
        if (message.message.conversation.type == Conversation.ConversationType.Single || sender == null) {
            nameTextView.setVisibility(View.GONE);
        } else {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(sender.displayName);
        }
        // Runs last, so the subclass binds only its content; super.onBind has already stored the
        // message.
        onBind(message);
    }

    protected abstract void onBind(UiMessage message);

    @MessageContextMenuItem(tag = "forward", priority = 9)
    public void forward(View itemView, UiMessage message) {
        Intent intent = new Intent(fragment.getContext(), ForwardSelectActivity.class);
        // Only the inner Message is passed on, not the UiMessage with its row flags.
        intent.putExtra("message", message.message);
        fragment.startActivity(intent);
    }

    @MessageContextMenuItem(tag = "multiCheck", priority = 1)
    public void multiCheck(View itemView, UiMessage message) {
        // The fragment owns the multi-select state; the row only hands it the message.
        fragment.toggleMultiMessageMode(message);
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        if ("forward".equals(tag)) {
            return context.getString(R.string.message_action_forward);
        } else if ("multiCheck".equals(tag)) {
            return context.getString(R.string.message_action_multi_check);
        }
        // An unknown tag falls back to the tag itself as the title.
        return super.contextMenuTitle(context, tag);
    }
}
