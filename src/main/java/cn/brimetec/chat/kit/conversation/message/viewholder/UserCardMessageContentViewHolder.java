/*
 * Binds a card message: the name, portrait and a type label come from the content, which is kept
 * in a field. The click listener is set once in the constructor and reads that field, so it always
 * acts on the message bound last. Type 3 opens the channel info screen by target id. Any other
 * type looks up the target's user profile and opens the friend screen only if one is found.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.channel.ChannelInfoActivity;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.CardMessageContent;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Shows a CardMessageContent as a card with the portrait, name and card type, on the note card's
 * layout: a user's (type 0) opens the user's profile, a channel's (type 3) the channel's info.
 */
@EnableContextMenu
@MessageContentType(CardMessageContent.class)
public class UserCardMessageContentViewHolder extends NormalMessageContentViewHolder {
    ImageView portraitImageView;
    TextView nameTextView;
    TextView userIdTextView;

    /**
     * Set on each bind and null before the first bind; the click handler reads it at click time.
     */
    CardMessageContent userCardMessageContent;

    TextView tvCardType;
    LinearLayout llAlbum;

    public UserCardMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        portraitImageView = itemView.findViewById(R.id.userCardPortraitImageView);
        nameTextView = itemView.findViewById(R.id.userCardNameTextView);
        userIdTextView = itemView.findViewById(R.id.userIdTextView);
        tvCardType = itemView.findViewById(R.id.tv_card_type);
        llAlbum = itemView.findViewById(R.id.ll_album);
        // The user id line is always hidden on this card.
        userIdTextView.setVisibility(View.GONE);
        // Registered once rather than per bind; it works across recycling because the handler
        // reads the field instead of capturing content.
        llAlbum.setOnClickListener(v -> onUserCardClick());
    }

    @Override
    protected void onBind(UiMessage message) {
        userCardMessageContent = (CardMessageContent) message.message.content;
        nameTextView.setText(userCardMessageContent.getDisplayName());
        // Only type 3 counts as a channel; every other type, not just 0, is labelled personal.
        tvCardType.setText(userCardMessageContent.getType() == 3 ? R.string.card_type_channel : R.string.card_type_personal);
        Glide.with(fragment).load(userCardMessageContent.getPortrait()).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }

    void onUserCardClick() {
        if (userCardMessageContent.getType() == 3) {
            fragment.startActivity(new Intent(fragment.getContext(), ChannelInfoActivity.class)
                .putExtra("channelId", userCardMessageContent.getTarget()));
            return;
        }
        // Any non-channel type is treated as a user id; if no profile comes back, the click does
        // nothing.
        UserInfo userInfo = ChatManager.Instance().getUserInfo(userCardMessageContent.getTarget(), false);
        if (userInfo != null) {
            ChatFriendActivity.launch(fragment.getContext(), userInfo, "shareBusinessCards");
        }
    }
}
