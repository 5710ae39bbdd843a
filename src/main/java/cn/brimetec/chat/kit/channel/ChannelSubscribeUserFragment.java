package cn.brimetec.chat.kit.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brimetec.chat.kit.contact.BaseUserListFragment2;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.contact.UserListAdapter2;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.manage.AddGroupManagerActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a channel's owner and managers first, then its other subscribers, with actions for kick,
 * blacklist and manager changes.
 */
public class ChannelSubscribeUserFragment extends BaseUserListFragment2 {
    BottomPopupWindow popupWindow;
    private List<UIUserInfo> uiUserInfos = new ArrayList<>();
    /**
     * Cap on managers. It defaults to 5 when the argument is missing.
     */
    private int maxManager = 5;

    /**
     * The keys "channel", "manager" and "maxManager" must match the ones read back when the
     * fragment is created.
     */
    public static ChannelSubscribeUserFragment newInstance(String channel, int manager, int maxManager) {
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putInt("manager", manager);
        args.putInt("maxManager", maxManager);
        ChannelSubscribeUserFragment fragment = new ChannelSubscribeUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            maxManager = getArguments().getInt("maxManager", 5);
        }

        showQuickIndexBar(true);
    }

    @Override
    public void onUserClick(UIUserInfo uiUserInfo) {

    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        userListAdapter.setOnMoreClickListener(new UserListAdapter2.OnMoreClickListener() {
            @Override
            public void onClick(int position, UIUserInfo uiUserInfo, View childView) {
                // With manager 1, rows labelled "管理员" get the remove-manager entry and other rows
                // get an empty third entry. Any other manager value passes null, and channelMember
                // may replace it.
                if (manager == 1) {
                    if (uiUserInfo.getCategory().equals("管理员")) {
                        channelMember("移除管理员", uiUserInfo);
                    } else {
                        channelMember("", uiUserInfo);
                    }
                } else {
                    channelMember(null, uiUserInfo);
                }
            }
        });

        userListAdapter.setOnUserClickListener(new UserListAdapter2.OnUserClickListener() {
            @Override
            public void onUserClick(UIUserInfo user) {
                // Tapping your own entry does nothing, so you never open a chat with yourself.
                if (ChatManager.Instance().getUserId().equals(user.getUserInfo().uid)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatFriendActivity.class);
                intent.putExtra("userInfo", user.getUserInfo());
                startActivity(intent);
            }
        });
        selectData();

        showContent();
    }

    @Override
    public UserListAdapter2 onCreateUserListAdapter() {
        return new UserListAdapter2(this);
    }

    @Override
    public void initFooterViewHolders() {

    }

    @Override
    public void onFooterClick(int position) {
        // The owner and current managers are passed as unCheckable, so they cannot be picked
        // again.
        Intent intent = new Intent(getActivity(), AddGroupManagerActivity.class);
        intent.putExtra("groupInfo", groupInfo);
        intent.putExtra("type", 1);
        ArrayList<String> checkeds = new ArrayList<>();
        checkeds.add(groupInfo.owner);
        checkeds.addAll(groupViewModel.getGroupManagerIds(groupInfo.target));
        intent.putExtra("unCheckableMemberIds", checkeds);
        startActivity(intent);
    }

    private void selectSubscribeUser(String id) {
        // Subscribers are fetched with (id, 0, 300). A null or empty result leaves the adapter as
        // it was, and the freshly loaded managers are not shown either.
        HttpService.Instance().selectSubscribeUser(id, 0, 300, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> sts) {
                List<UserInfo> infoList = new ArrayList<>();
                if (sts != null && !sts.isEmpty()) {
                    for (SubscribeUserBean z : sts) {
                        UserInfo info = new UserInfo();
                        info.uid = z.getUserId();
                        info.displayName = z.getDisplayName();
                        if (TextUtils.isEmpty(z.getPortrait())) {
                            // An empty portrait is replaced by a generated avatar URL built from
                            // the display name.
                            info.portrait = "https://im.example/app/avatar?name=" + z.getDisplayName();
                        } else {
                            info.portrait = z.getPortrait();
                        }
                        info.userPermission = z.getUserPermission();
                        infoList.add(info);
                    }
                    //去掉已在管理员列表中的用户
                    for (UIUserInfo uiUserInfo : uiUserInfos) {
                        // Drops subscribers whose uid is already in the manager list, so nobody
                        // appears twice.
                        Iterator<UserInfo> iterator = infoList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().uid.equals(uiUserInfo.getUserInfo().uid)) {
                                iterator.remove();
                            }
                        }
                    }

                    // This local list hides the field. It starts with the manager entries so they
                    // stay at the top, followed by the subscribers.
                    List<UIUserInfo> uiUserInfos = new ArrayList<>();
                    uiUserInfos.addAll(ChannelSubscribeUserFragment.this.uiUserInfos);
                    for (UserInfo userInfo : infoList) {
                        UIUserInfo uiUserInfo = new UIUserInfo(userInfo);
                        String name = ChatManager.Instance().getGroupMemberDisplayName(userInfo);
                        if (!TextUtils.isEmpty(name)) {
                            String nameFirstPinYin = PinyinUtils.getPinyin(name);
                            // A pinyin that does not start with A to Z gets a "{" prefix and no
                            // category header. Since '{' comes after 'z' in ASCII, these entries
                            // sort after the letters. Example: "123" becomes "{123".
                            if (!Character.isUpperCase(nameFirstPinYin.toUpperCase().charAt(0)) || nameFirstPinYin.toUpperCase().charAt(0) < 'A' || nameFirstPinYin.toUpperCase().charAt(0) > 'Z') {
                                nameFirstPinYin = "{" + nameFirstPinYin;
                                uiUserInfo.setSortName(nameFirstPinYin);
                            } else {
                                uiUserInfo.setSortName(nameFirstPinYin);
                                uiUserInfo.setCategory(String.valueOf(nameFirstPinYin.toUpperCase().charAt(0)));

                                uiUserInfo.setShowCategory(true);
                            }
                        } else {
                            // An empty display name gets an empty sort name and no category.
                            uiUserInfo.setSortName("");
                        }
                        uiUserInfos.add(uiUserInfo);

                    }
                    userListAdapter.setUsers(uiUserInfos);
                    userListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                userListAdapter.setUsers(new ArrayList<>(uiUserInfos));
                userListAdapter.notifyDataSetChanged();
                ToastUtils.showShort(msg);
            }
        });
    }


    private void selectData() {

        HttpService.Instance().selectChannelManager(channelId, 0, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> sts) {
                // The list is cleared only on success. After a failure the previous managers are
                // kept.
                uiUserInfos.clear();
                if (sts != null && !sts.isEmpty()) {
                    int index = 0;
                    for (SubscribeUserBean z : sts) {
                        UserInfo info = new UserInfo();
                        info.uid = z.getUserId();
                        info.displayName = z.getDisplayName();
                        if (TextUtils.isEmpty(z.getPortrait())) {
                            info.portrait = "https://im.example/app/avatar?name=" + z.getDisplayName();
                        } else {
                            info.portrait = z.getPortrait();
                        }
                        UIUserInfo uiUserInfo = new UIUserInfo(info);
                        // Position matters. Entry 0 is labelled owner. Entry 1 opens the "管理员"
                        // header, and later entries share that header without repeating it.
                        if (index == 0) {
                            uiUserInfo.setCategory("群主");
                            uiUserInfo.setShowCategory(true);
                        } else if (index == 1) {
                            uiUserInfo.setCategory("管理员");
                            uiUserInfo.setShowCategory(true);
                        } else {
                            uiUserInfo.setCategory("管理员");
                        }
                        uiUserInfos.add(uiUserInfo);
                        index++;
                    }

                }
                // Subscribers load after managers, whether the manager call succeeds or fails, so
                // the duplicate filter sees the latest manager list.
                selectSubscribeUser(channelId);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                selectSubscribeUser(channelId);
            }
        });

    }

    private void channelMember(String info, UIUserInfo uiUserInfo) {
        int permission = uiUserInfo.getUserInfo().userPermission;
        // The blacklist entry toggles. Permission 1 shows remove and sends 13; any other value
        // shows add and sends 12.
        String name = permission == 1 ? "移除黑名单" : "添加黑名单";
        // For manager 2, the third entry depends on the row's permission instead of the caller.
        // Permission 2 (a plain subscriber) gives set-manager and 0 gives remove-manager. Other
        // values keep the label that was passed in.
        if (manager == 2) {
            if (permission == 2) {
                info = "设置管理员";
            } else if (permission == 0) {
                info = "移除管理员";
            }
        }
        // info is reassigned above, so the lambda cannot capture it. This one-element array holds
        // the final label.
        final String[] s = {info};
        popupWindow = new BottomPopupWindow(getActivity(),
                "踢出频道", name, s[0], pos -> {
            List<String> list = new ArrayList<>();
            list.add(uiUserInfo.getUserInfo().uid);
            // Popup positions: 1 kicks the user, 2 toggles the blacklist, and 3 runs the manager
            // action chosen by the label.
            if (pos == 1) {
                kickChannel(uiUserInfo.getUserInfo().uid);
            } else if (pos == 2) {
                MLoadingDialog.show(getContext(), "处理中...");
                HttpService.Instance().addChannelManager(channelId, list, 1, permission == 1 ? 13 : 12, new SimpleCallback<StatusResult>() {
                    @Override
                    public void onUiSuccess(StatusResult sts) {
                        MLoadingDialog.cancelAllLoadingDialog();
                        if (sts.isSuccess()) {
                            if (permission == 1) {
                                ToastUtils.showShort("黑名单移除成功！");
                            } else {
                                ToastUtils.showShort("黑名单添加成功！");
                            }

                            selectData();
                        } else {
                            ToastUtils.showShort(sts.getMessage());
                        }
                    }

                    @Override
                    public void onUiFailure(int code, String msg) {
                        MLoadingDialog.cancelAllLoadingDialog();
                        ToastUtils.showShort(msg);
                    }
                });
            } else if (pos == 3) {
                if (s[0].equals("设置管理员")) {
                    int num = 0;
                    for (UIUserInfo uiUserInfo1 : userListAdapter.getUsers()) {
                        if (uiUserInfo1.getCategory().equals("管理员")) {
                            num = num + 1;
                        }
                    }
                    // Rows labelled "管理员" are counted on screen. For example, with maxManager 5
                    // and five such rows, a toast is shown and no request is sent.
                    if (num >= maxManager) {
                        ToastUtils.showShort("管理最多" + maxManager + "个");
                        return;
                    }

                    MLoadingDialog.show(getContext(), "处理中...");
                    // Code 10 is sent to set a manager and 11 to remove one.
                    HttpService.Instance().addChannelManager(channelId, list, 0, 10, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult sts) {
                            MLoadingDialog.cancelAllLoadingDialog();
                            if (sts.isSuccess()) {
                                ToastUtils.showShort("设置管理员成功！");
                                selectData();
                            } else {
                                ToastUtils.showShort(sts.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            MLoadingDialog.cancelAllLoadingDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
                } else if (s[0].equals("移除管理员")) {
                    MLoadingDialog.show(getContext(), "处理中...");
                    HttpService.Instance().addChannelManager(channelId, list, 0, 11, new SimpleCallback<StatusResult>() {
                        @Override
                        public void onUiSuccess(StatusResult sts) {
                            MLoadingDialog.cancelAllLoadingDialog();
                            if (sts.isSuccess()) {
                                ToastUtils.showShort("移除管理员成功！");
                                selectData();
                            } else {
                                ToastUtils.showShort(sts.getMessage());
                            }
                        }

                        @Override
                        public void onUiFailure(int code, String msg) {
                            MLoadingDialog.cancelAllLoadingDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
                }

            }
        });
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow)
                .show();
    }

    private void kickChannel(String userId) {
        MLoadingDialog.show(getContext(), "处理中...");
        HttpService.Instance().kickoutChannel(channelId, userId, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult sts) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (sts.isSuccess()) {
                    ToastUtils.showShort("踢出成功！");
                    // The rows are cleared before reloading so the kicked user disappears at once.
                    userListAdapter.getUsers().clear();
                    userListAdapter.notifyDataSetChanged();
                    selectData();
                } else {
                    ToastUtils.showShort(sts.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }
}
