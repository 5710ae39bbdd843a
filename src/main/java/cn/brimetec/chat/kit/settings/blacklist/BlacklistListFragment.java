/*
 * Lists the users on the signed-in user's blacklist and lets each one be removed. loadBlacklist
 * turns the blacklisted ids into cached user infos and fills the adapter. Tapping a row's more
 * icon stores that user id and shows a bottom popup; its confirm calls the SDK and, on success,
 * reloads the list. The popup and removeUserId are shared by all rows, so the popup always acts on
 * the last row tapped.
 */
package cn.brimetec.chat.kit.settings.blacklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's blacklist as the IM server holds it. A row's "more" offers to take the user
 * off the list.
 */
public class BlacklistListFragment extends Fragment {
    private BaseQuickAdapter<UserInfo, BaseViewHolder> adapter;
    private TextView emptyTextView;
    private BottomPopupWindow popupWindow;
    // user the reused popup currently acts on
    private String removeUserId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blacklist_list_fragment, container, false);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        adapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.channel_manager_member_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, UserInfo userInfo) {
                // The row reuses the channel member layout: the display name on top, and the
                // user's name after "ID：" below. The default avatar shows when the portrait fails
                // to load.
                holder.setText(R.id.nameTextView, userInfo.displayName);
                holder.setText(R.id.descTextView, "ID：" + userInfo.name);
                Glide.with(holder.itemView).load(userInfo.portrait).error(R.mipmap.avatar_def)
                        .into((ImageView) holder.getView(R.id.portraitImageView));
            }
        };
        // Only taps on the more icon fire the child-click listener. The position is looked up in
        // the adapter at tap time.
        adapter.addChildClickViewIds(R.id.iv_more);
        adapter.setOnItemChildClickListener((baseQuickAdapter, v, position) -> remove(adapter.getItem(position).uid));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadBlacklist();
        return view;
    }

    private void loadBlacklist() {
        List<UserInfo> users = new ArrayList<>();
        // Ids whose user info is not in the cache are dropped, so the list can show fewer rows
        // than there are blacklisted ids. When no rows are left, the empty text is shown.
        for (String userId : ChatManager.Instance().getBlackList(true)) {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(userId, false);
            if (userInfo != null) {
                users.add(userInfo);
            }
        }
        adapter.setList(users);
        emptyTextView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup is built once; its callback acts on removeUserId, the user passed most recently.
     */
    private void remove(String userId) {
        // This is set before the popup is built or shown, so the callback reads the row tapped
        // this time, not the row that first built the popup.
        removeUserId = userId;
        if (popupWindow == null) {
            popupWindow = new BottomPopupWindow(getActivity(), "移出黑名单", null, null, position -> {
                // Only position 1 of the popup triggers the removal; other positions do nothing.
                if (position == 1) {
                    ChatManager.Instance().setBlackList(removeUserId, false, new GeneralCallback() {
                        @Override
                        public void onSuccess() {
                            // The SDK answers later. isAdded guards getString, which throws once
                            // the fragment has left its activity, and skips reloading views that
                            // are no longer shown.
                            if (isAdded()) {
                                ToastUtils.showShort(getString(R.string.remove_from_blacklist));
                                loadBlacklist();
                            }
                        }

                        @Override
                        public void onFail(int errorCode) {
                            if (isAdded()) {
                                ToastUtils.showShort(getString(R.string.network_error));
                            }
                        }
                    });
                }
            });
        }
        // isDestroyOnDismiss(false) keeps the cached popup usable for its next show.
        new XPopup.Builder(getActivity())
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow).show();
    }
}
