package cn.brimetec.chat.kit.channel.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.ChannelInfo;

/**
 * A channel row (channel_item): a header with the channel's label where the label changes from
 * the row before, portrait and name, and in multi pick a check box.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder {
    private final TextView categoryTextView;
    private final ImageView portraitImageView;
    private final TextView channelNameTextView;
    private final CheckBox checkBox;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        categoryTextView = itemView.findViewById(R.id.categoryTextView);
        portraitImageView = itemView.findViewById(R.id.portraitImageView);
        channelNameTextView = itemView.findViewById(R.id.channelNameTextView);
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    /**
     * prev is the row before, null for the first.
     */
    public void bind(ChannelInfo prev, ChannelInfo channelInfo, boolean more) {
        if (!TextUtils.isEmpty(channelInfo.label) && (prev == null || !channelInfo.label.equals(prev.label))) {
            categoryTextView.setText(channelInfo.label);
            categoryTextView.setVisibility(View.VISIBLE);
        } else {
            categoryTextView.setVisibility(View.GONE);
        }
        channelNameTextView.setText(channelInfo.name);
        Glide.with(itemView).load(channelInfo.portrait).placeholder(R.mipmap.app_logo).error(R.mipmap.app_logo).into(portraitImageView);
        checkBox.setVisibility(more ? View.VISIBLE : View.GONE);
        checkBox.setChecked(channelInfo.isSelect);
        checkBox.setEnabled(!channelInfo.unSelect);
    }
}
