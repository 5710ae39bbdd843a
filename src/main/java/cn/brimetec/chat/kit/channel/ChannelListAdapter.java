/*
 * Shows a list of followed channels, one channel_item row each, bound by ChannelViewHolder.
 * setFollowedChannels and setMore only store their values and call no notify method, so the caller
 * must refresh the adapter afterward. Each row is bound with its own channel, the channel before
 * it and the more flag. Row clicks are reported through OnChannelClickListener together with the
 * row's position.
 */
package cn.brimetec.chat.kit.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.channel.viewholder.ChannelViewHolder;
import cn.wildfirechat.model.ChannelInfo;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChannelInfo> followedChannels;
    private boolean more;

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show only after the adapter is
     * notified.
     */
    public void setFollowedChannels(List<ChannelInfo> followedChannels) {
        this.followedChannels = followedChannels;
    }

    private OnChannelClickListener onChannelClickListener;

    public void setOnChannelClickListener(OnChannelClickListener onChannelClickListener) {
        this.onChannelClickListener = onChannelClickListener;
    }

    public interface OnChannelClickListener {
        void onChannelClick(ChannelInfo channelInfo, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
        RecyclerView.ViewHolder holder = new ChannelViewHolder(view);
        // The listener is attached once per created holder and looks up the position at click
        // time, so recycled rows report their current item.
        view.setOnClickListener(v -> {
            if (onChannelClickListener != null) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or not yet laid out, so the click is
                // dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onChannelClickListener.onChannelClick(followedChannels.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 gets null as its previous channel; row 2, for example, is bound with items 1 and
        // 2.
        if (position == 0) {
            ((ChannelViewHolder) holder).bind(null, followedChannels.get(position), more);
        } else {
            ((ChannelViewHolder) holder).bind(followedChannels.get(position - 1), followedChannels.get(position), more);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding and clicks never index a null list.
        return followedChannels == null ? 0 : followedChannels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, its layout id, so all rows share one holder kind.
        return R.layout.channel_item;
    }
}
