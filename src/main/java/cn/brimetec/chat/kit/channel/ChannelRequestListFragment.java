package cn.brimetec.chat.kit.channel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.storage.ChannelApplyDb;
import cn.brimetec.chat.kit.storage.ChannelApplyDbImp;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.MLoadingDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

public class ChannelRequestListFragment extends Fragment {
    //数据库
    private ChannelApplyDb channelApplyDb;
    //适配器
    private ChannelRequestListAdapter adapter;
    LinearLayout noNewFriendLinearLayout;
    //申请列表布局
    LinearLayout newFriendLinearLayout;
    //申请列表
    RecyclerView recyclerView;
    private int type;
    private ChannelViewModel channelViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.contact_new_friend_fragment, container, false);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle. A
        // missing "type" falls back to 0, which matches no list.
        type = getArguments().getInt("type", 0);
        bindViews(contentView);
        init();

        // Opening the page resets the unread counter. Types 1 and 2 clear the channel counter;
        // every other type, including 0, clears the group counter.
        if (type == 1 || type == 2) {
            SpUtils.getInstance().save(getActivity(), "CHANNEL_APPLY_NUM", 0);
        } else {
            SpUtils.getInstance().save(getActivity(), "GROUP_APPLY_NUM", 0);
        }

        selectData();

        return contentView;
    }

    private void bindViews(View view) {
        noNewFriendLinearLayout = view.findViewById(R.id.noNewFriendLinearLayout);

        // The empty-state layout is hidden here, and no code in this class ever shows it again.
        noNewFriendLinearLayout.setVisibility(View.GONE);

        newFriendLinearLayout = view.findViewById(R.id.newFriendListLinearLayout);
        recyclerView = view.findViewById(R.id.friendRequestListRecyclerView);
    }

    private void init() {
        //申请数据库
        channelApplyDb = new ChannelApplyDbImp();
    }

    /**
     * A null or empty result leaves the current adapter and visibility unchanged, so stale rows
     * stay on screen. Each non-empty result replaces the adapter and its click listener.
     */
    private void setList(List<SubscribeUserBean> requests) {
        //如果不为空的时候
        if (requests != null && requests.size() > 0) {
            //显示申请列表
            newFriendLinearLayout.setVisibility(View.VISIBLE);

            //绑定
            adapter = new ChannelRequestListAdapter(requests);
            // The adapter receives the same type, so its buttons follow the same list kind.
            adapter.setType(type);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            //点击事件
            adapter.addChildClickViewIds(R.id.acceptButton, R.id.refuseButton);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    int id = view.getId();
                    if (id == R.id.acceptButton) {
                        // Only types 2 and 4 act on accept. For types 1 and 3 the button does
                        // nothing. Accepting sends note "通过" with permission 1.
                        if (type == 2) {
                            applyJin(requests.get(position).getUserId(), requests.get(position).getChannelId(), "通过", 1);
                        } else if (type == 4) {
                            //群管理员
                            applyJinGroup(requests.get(position).getUserId(), requests.get(position).getChannelId(), "通过", 1);

                        }

                    } else if (id == R.id.refuseButton) {
                        // Refusing always goes through the dialog first, because a reason is
                        // required.
                        setApplyDialog(requests.get(position).getUserId(), requests.get(position).getChannelId());
                    }
                }

            });
        }
    }

    private void setApplyDialog(String userId, String channelId) {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(getActivity());
        builder
                .setTitle("拒绝申请")
                .setContent("")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(text -> {
                    // An empty reason only shows a toast and sends nothing. A non-empty reason is
                    // sent with permission 2, for types 2 and 4 only.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showShort("请输入拒绝原因");
                    } else {
                        if (type == 2) {
                            applyJin(userId, channelId, text, 2);
                        } else if (type == 4) {
                            //群管理员
                            applyJinGroup(userId, channelId, text, 2);
                        }
                    }
                });
        BaseInputDialog baseDialog = builder.create();
        baseDialog.show();
    }


    //同意或拒绝申请加入频道
    private void applyJin(String userId, String channelId, String note, int permission) {
        // The loading dialog is closed on both success and failure, so it cannot stay open after
        // the call ends.
        MLoadingDialog.show(getActivity(), "处理中...");
        HttpService.Instance().agreeOrRefuseApplicationToJoinTheChannel(channelId, userId, permission, note, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult data) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (data.isSuccess()) {
                    ToastUtils.showShort("处理成功！");
                    // After a successful accept or refuse, the list is fetched again so the
                    // handled request drops out.
                    selectData();
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    //同意或拒绝申请入群
    private void applyJinGroup(String userId, String channelId, String note, int permission) {
        MLoadingDialog.show(getActivity(), "处理中...");
        HttpService.Instance().agreeOrRefuseApplicationToJoinTheGroup(channelId, userId, permission, note, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult data) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (data.isSuccess()) {
                    ToastUtils.showShort("处理成功！");
                    selectData();
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }


    /**
     * Clears the local apply records and the rows on screen only when the adapter has rows;
     * otherwise it just shows a toast. The server list is not fetched again.
     */
    public void cleanAll() {
        if (adapter != null && adapter.getData().size() > 0) {
            channelApplyDb.deleteAll();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShort("暂未数据");
        }

    }

    /**
     * Each type makes one request with fixed arguments (null, 0, 100). A failed request shows
     * its message and the previous list stays as it was. Any type other than 1 to 4 loads nothing.
     */
    private void selectData() {

        if (type == 1) {
            //我的频道申请
            HttpService.Instance().getMyChannelApplicationToJoinTheList(null, 0, 100, new SimpleCallback<List<SubscribeUserBean>>() {
                @Override
                public void onUiSuccess(List<SubscribeUserBean> sts) {
                    if (sts != null) {
                        setList(sts);
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else if (type == 2) {
            //频道管理员申请

            HttpService.Instance().getTheChannelApplicationToJoinTheList(null, 0, 100, new SimpleCallback<List<SubscribeUserBean>>() {
                @Override
                public void onUiSuccess(List<SubscribeUserBean> sts) {
                    if (sts != null) {
                        setList(sts);
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else if (type == 3) {
            //我的群申请
            HttpService.Instance().getMyGroupApplicationToJoinTheList(null, 0, 100, new SimpleCallback<List<SubscribeUserBean>>() {
                @Override
                public void onUiSuccess(List<SubscribeUserBean> sts) {
                    if (sts != null) {
                        setList(sts);
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else if (type == 4) {
            //群管理员申请
            HttpService.Instance().getTheGroupApplicationToJoinTheList(null, 0, 100, new SimpleCallback<List<SubscribeUserBean>>() {
                @Override
                public void onUiSuccess(List<SubscribeUserBean> sts) {
                    if (sts != null) {
                        setList(sts);
                    }
                }

                @Override
                public void onUiFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }
}
