/*
 * Builds a plain RecyclerView in code, asks ChatManager for the favorite messages, wraps each
 * message in a FavoriteItem and refreshes the adapter. The items list is shared by the fetch
 * callback and the adapter, and each successful fetch replaces its contents. The adapter uses the
 * message content type as the row type: image and location get their own holders, and any other
 * type falls through to DigestViewHolder, which shows the message digest.
 */
package cn.brimetec.chat.kit.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.favorite.viewholder.FavContentViewHolder;
import cn.brimetec.chat.kit.favorite.viewholder.FavImageContentViewHolder;
import cn.brimetec.chat.kit.favorite.viewholder.FavLocationContentViewHolder;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageContentType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetMessageCallback;

/**
 * The user's favorites from the IM server, newest first: pictures and places in their own rows,
 * anything else as its digest.
 */
public class FavoriteListFragment extends Fragment {
    /**
     * Filled only by the fetch callback and read by every adapter method, so the adapter never
     * owns its own copy.
     */
    private final List<FavoriteItem> items = new ArrayList<>();
    private RecyclerView.Adapter<FavContentViewHolder> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The fetch starts on every onCreateView, so recreating the view loads the favorites
        // again.
        ChatManager.Instance().getFavoriteMessages(new GetMessageCallback() {
            @Override
            public void onSuccess(List<Message> messages, boolean hasMore) {
                // Clearing first means a repeated load replaces the rows instead of appending
                // duplicates.
                items.clear();
                for (Message message : messages) {
                    items.add(new FavoriteItem(message));
                }
                // A full refresh, because the whole list was swapped.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the list keeps what it had, which is empty on a first load, and a
                // short toast is shown.
                ToastUtils.showShort("获取收藏失败");
            }
        });
        return recyclerView;
    }

    private class Adapter extends RecyclerView.Adapter<FavContentViewHolder> {
        @Override
        public int getItemViewType(int position) {
            Message message = items.get(position).toMessage();
            // Content that is null maps to 0, which matches neither the image nor the location
            // type, so that row becomes a digest row.
            return message.content != null ? message.content.getMessageContentType() : 0;
        }

        @NonNull
        @Override
        public FavContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == MessageContentType.MESSAGE_CONTENT_TYPE_IMAGE) {
                return new FavImageContentViewHolder(inflater.inflate(R.layout.fav_content_image, parent, false));
            } else if (viewType == MessageContentType.MESSAGE_CONTENT_TYPE_LOCATION) {
                return new FavLocationContentViewHolder(inflater.inflate(R.layout.fav_content_location, parent, false));
            }
            // DigestViewHolder casts itemView to TextView, so the root of fav_content_digest must
            // be a TextView.
            return new DigestViewHolder(inflater.inflate(R.layout.fav_content_digest, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FavContentViewHolder holder, int position) {
            // The fragment is passed along so a holder's click handling can act from it.
            holder.bind(FavoriteListFragment.this, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class DigestViewHolder extends FavContentViewHolder {
        DigestViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Fragment fragment, FavoriteItem favoriteItem) {
            // super.bind runs first so the stored item that onClick reads is the current one.
            super.bind(fragment, favoriteItem);
            ((TextView) itemView).setText(favoriteItem.toMessage().digest());
        }
    }
}
