/*
 * Abstract base for the holders of a forwarded-message list. bind stores the Context and the
 * Message in protected fields that subclasses read in onClick, so bind has to run before any click
 * is handled. It also fills the shared header with the sender's display name, the formatted server
 * time and a portrait cropped to rounded corners. Each subclass calls super.bind first and then
 * fills its own body views.
 */
package cn.brimetec.chat.kit.conversation.forward.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public abstract class ForwardContentViewHolder extends RecyclerView.ViewHolder {
    ImageView portraitImageView;
    TextView nameTextView;
    TextView timeTextView;

    protected Message favoriteItem;
    protected Context fragment;

    public ForwardContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Private, so each subclass's own private bindViews does not override it. The base constructor
     * binds the header views first, and then each subclass constructor binds its body views.
     */
    private void bindViews(View itemView) {
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        nameTextView = itemView.findViewById(R.id.nameTextView);
        timeTextView = itemView.findViewById(R.id.timeTextView);
    }

    public void bind(Context fragment, Message favoriteItem, int position) {
        this.fragment = fragment;
        this.favoriteItem = favoriteItem;

        UserInfo userInfo = ChatManager.Instance().getUserInfo(favoriteItem.sender, false);
        nameTextView.setText(userInfo.displayName);
        timeTextView.setText(TimeUtils.getMsgFormatTime(favoriteItem.serverTime));

        portraitImageView.setVisibility(View.VISIBLE);

        Glide.with(itemView)
            .load(userInfo.portrait)
            .transforms(new CenterCrop(), new RoundedCorners(10))
            .placeholder(R.mipmap.avatar_def)
            .into(portraitImageView);
    }

    protected void onClick() {

    }
}
