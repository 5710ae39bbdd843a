package cn.brimetec.chat.kit.channel.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.ChannelInfo;

import com.bumptech.glide.Glide;

/**
 * A channel row: its list label as a header when the row above has another one, portrait, name.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder {
    private final TextView categoryTextView;
    private final ImageView portraitImageView;
    private final TextView channelNameTextView;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        channelNameTextView = itemView.findViewById(R.id.channelNameTextView);
    }

    public void bind(ChannelInfo previous, ChannelInfo channelInfo, boolean more) {
        boolean header = !TextUtils.isEmpty(channelInfo.label)
                && (previous == null || !channelInfo.label.equals(previous.label));
        categoryTextView.setVisibility(header ? View.VISIBLE : View.GONE);
        categoryTextView.setText(channelInfo.label);
        channelNameTextView.setText(channelInfo.name);
        Glide.with(itemView).load(channelInfo.portrait).placeholder(R.mipmap.avatar_def).into(portraitImageView);
    }
}
