/*
 * Shows the friend requests held by ChatManager, listing each sender with the request message and
 * either an accept button or the outcome. The list is reloaded on every onResume and after each
 * successful accept. The loading happens on the ChatManager work handler. The results are then
 * handed to the main handler, which swaps them into two parallel lists, requests and users, kept
 * index for index. The adapter reads both lists by position, and the two empty-state views are
 * toggled from the request count.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests other users sent to me, newest first, each with its message and an accept
 * button (or its outcome). A row opens the sender's profile.
 */
public class FriendRequestListFragment extends Fragment {
    private View noNewFriendLinearLayout;
    private View newFriendListLinearLayout;
    /**
     * requests[i] and users[i] describe the same request. Both lists are changed only together on
     * the main thread.
     */
    private final List<FriendRequest> requests = new ArrayList<>();
    private final List<UserInfo> users = new ArrayList<>();
    private final RequestAdapter adapter = new RequestAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_new_friend_fragment, container, false);
        noNewFriendLinearLayout = view.findViewById(R.id.noNewFriendLinearLayout);
        newFriendListLinearLayout = view.findViewById(R.id.newFriendListLinearLayout);
        RecyclerView recyclerView = view.findViewById(R.id.friendRequestListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRequests();
    }

    private void loadRequests() {
        // Fetching the requests and their senders runs on the work handler, off the main thread.
        ChatManager.Instance().getWorkHandler().post(() -> {
            List<FriendRequest> loaded = ChatManager.Instance().getFriendRequest();
            List<UserInfo> senders = new ArrayList<>();
            for (FriendRequest request : loaded) {
                UserInfo user = ChatManager.Instance().getUserInfo(request.from, false);
                // When no user info is found, a placeholder with the sender id as its name keeps
                // the two lists the same length.
                if (user == null) {
                    user = new UserInfo();
                    user.uid = request.from;
                    user.displayName = request.from;
                }
                senders.add(user);
            }
            ChatManager.Instance().getMainHandler().post(() -> {
                // The fragment may have been detached while loading ran, and then its views must
                // not be touched.
                if (!isAdded()) {
                    return;
                }
                requests.clear();
                requests.addAll(loaded);
                users.clear();
                users.addAll(senders);
                adapter.notifyDataSetChanged();
                // Exactly one of the two layouts is visible: the empty note when there are no
                // requests, the list otherwise.
                noNewFriendLinearLayout.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
                newFriendListLinearLayout.setVisibility(requests.isEmpty() ? View.GONE : View.VISIBLE);
            });
        });
    }

    private void accept(FriendRequest request) {
        // Only accepting is offered here (true). On success the list is reloaded so the row shows
        // its new status.
        ChatManager.Instance().handleFriendRequest(request.from, true, new GeneralCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    loadRequests();
                }
            }

            @Override
            public void onFail(int errorCode) {
                // isAdded guards getString, which needs an attached fragment.
                if (isAdded()) {
                    ToastUtils.showShort(getString(R.string.operation_failed));
                }
            }
        });
    }

    private class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView portrait;
            final TextView name;
            final TextView intro;
            final TextView accept;
            final TextView status;

            Holder(View itemView) {
                super(itemView);
                portrait = itemView.findViewById(R.id.portraitImageView);
                name = itemView.findViewById(R.id.nameTextView);
                intro = itemView.findViewById(R.id.introTextView);
                accept = itemView.findViewById(R.id.acceptButton);
                status = itemView.findViewById(R.id.acceptStatusTextView);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_new_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Both lists are read with the same position, which relies on their parallel order.
            FriendRequest request = requests.get(position);
            UserInfo user = users.get(position);
            holder.name.setText(user.displayName);
            holder.intro.setText(request.reason);
            Glide.with(FriendRequestListFragment.this).load(user.portrait).placeholder(R.mipmap.avatar_def).into(holder.portrait);
            // Status 0 shows the accept button. Any other status shows the status text instead: 1
            // as accepted and every other value as rejected.
            holder.accept.setVisibility(request.status == 0 ? View.VISIBLE : View.GONE);
            holder.status.setVisibility(request.status == 0 ? View.GONE : View.VISIBLE);
            holder.status.setText(request.status == 1 ? R.string.friend_accepted : R.string.contact_request_rejected);
            // Listeners are set again on each bind, so a recycled row acts on the request it now
            // shows.
            holder.accept.setOnClickListener(v -> accept(request));
            holder.itemView.setOnClickListener(v -> ChatFriendActivity.launch(getActivity(), user, null));
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    }
}
