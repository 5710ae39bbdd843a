/*
 * Shows a channel's managers, or its blacklist when the "blacklist" argument is true, by fetching
 * them through HttpService and binding them to a ChannelManagerAdapter. onCreate reads the
 * arguments, and onCreateView binds the RecyclerView and starts the first load. Each successful
 * load builds a fresh adapter. In blacklist rows the more button opens a bottom popup; its confirm
 * choice sends a removal request for that user and reloads the list when the server reports
 * success.
 */
package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.ChannelMemberBean;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelManagerFragment extends Fragment {

    private String channelId;
    private boolean pick;
    private String userId;
    private List<String> array;
    private boolean blacklist;

    RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // userId may hold several ids separated by commas, so "a,b" becomes the list [a, b]
            // below. An empty value leaves array null.
            userId = bundle.getString("userId", "");
            channelId = bundle.getString("channelId");
            blacklist = bundle.getBoolean("blacklist", false);
            if (!TextUtils.isEmpty(userId)) {
                array = Arrays.stream(userId.split(",")).toList();
            }
            pick = bundle.getBoolean("pick", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_list_frament, container, false);
        bindViews(view);
        init();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChannel();
    }

    private void refreshChannel() {
    }

    private List<ChannelMemberBean> memberBeans;
    BottomPopupWindow popupWindow;
    /**
     * Query type sent to selectChannelManager. It is 0 by default, and init sets it to 1 when the
     * fragment is in blacklist mode.
     */
    int type = 0;
    // user the reused popup currently acts on
    private String removeUserId;

    private void init() {
        // This must run before selectData, because the query type is read when the request is
        // built.
        if (blacklist)
            type = 1;
        selectData();

    }

    private void selectData() {
        HttpService.Instance().selectChannelManager(channelId, type, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> list) {
                // A non-empty result replaces both memberBeans and the whole adapter, so row
                // positions index the latest list.
                if (list != null && !list.isEmpty()) {
                    memberBeans = new ArrayList<>();
                    for (SubscribeUserBean item : list) {
                        memberBeans.add(new ChannelMemberBean(item.getDisplayName(), item.getUserId(), item.getPortrait()));
                    }
                    channelListAdapter = new ChannelManagerAdapter(memberBeans);
                    channelListAdapter.setBlacklist(blacklist);
                    recyclerView.setAdapter(channelListAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // Only the more button is registered as a child click target. Its click passes
                    // the row's user id to removeBlack.
                    channelListAdapter.addChildClickViewIds(R.id.iv_more);
                    channelListAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
                        if (view.getId() == R.id.iv_more) {
                            removeBlack(channelListAdapter.getData().get(i).getUserId());
                        } else {
                            Intent intent1 = new Intent(getActivity(), ChatFriendActivity.class);
                            intent1.putExtra("userInfo", ChatManager.Instance().getUserInfo(memberBeans.get(i).getUserId(), false));
                            startActivity(intent1);
                        }
                    });
                } else {
                    // A null or empty result clears the rows already shown. If nothing was loaded
                    // before, the list stays empty.
                    if (memberBeans != null && channelListAdapter != null) {
                        channelListAdapter.getData().clear();
                        channelListAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // A failure only shows the server message and keeps the current rows.
                ToastUtils.showShort(msg);
            }
        });
    }

    private ChannelManagerAdapter channelListAdapter;


    private void removeBlack(String userId) {
        // This is set before the popup is shown because the popup's callback reads the field when
        // it fires, not the userId of the call that first built the popup.
        removeUserId = userId;
        if (popupWindow == null) {
            popupWindow = new BottomPopupWindow(getActivity(), "移除", null, null, position -> {
                // Position 1 is handled as the confirm choice, and any other position sends no
                // request.
                if (position == 1) {
                    List<String> ids = new ArrayList<>();
                    ids.add(removeUserId);
                    HttpService.Instance().addChannelManager(channelId, ids, 1, 13, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult statusResult) {
                            if (statusResult.isSuccess()) {
                                ToastUtils.showShort("移除成功！");
                                // Reloads from the server so the removed user drops out of the
                                // list.
                                selectData();
                            } else {
                                ToastUtils.showShort(statusResult.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            });
        }
        // isDestroyOnDismiss(false) keeps the popup alive after it is dismissed, so the same
        // instance can be shown again for the next user.
        new XPopup.Builder(getActivity())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow).show();
    }
}
