/*
 * An abstract Android fragment that shows users in a RecyclerView through UserListAdapter2, with
 * an optional letter index bar, custom header and footer rows and, when a group arrives in the
 * arguments, tools to manage that group's members. onCreate reads the group, manager level and
 * channel id from the arguments and records whether the current user owns the group. afterViews
 * binds the views and sets up the adapter, and subclasses add header and footer rows during that
 * setup through the init hooks. loadAndShowGroupMembers builds the list with managers first and
 * then the other members in join order, and gives it to both the adapter and userList, which the
 * search box filters. The per-user more button opens a bottom popup that removes a member or
 * toggles manager status, and each successful change updates the list.
 */
package cn.brimetec.chat.kit.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.channel.SubscribeUserBean;
import cn.brimetec.chat.kit.contact.model.FooterValue;
import cn.brimetec.chat.kit.contact.model.HeaderValue;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.footer.FooterViewHolder;
import cn.brimetec.chat.kit.contact.viewholder.header.HeaderViewHolder;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.BottomPopupWindow;
import cn.brimetec.chat.kit.widget.ProgressFragment;
import cn.brimetec.chat.kit.widget.QuickIndexBar;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 提供联系人列表显示
 * <p>
 * 包含右侧的按拼音首字母快速滚动指示器。
 * <p>
 * 包含联系人列表，以拼音分隔段落，支持头部和底部自定义元素。
 */
public abstract class BaseUserListFragment2 extends ProgressFragment
        implements QuickIndexBar.OnLetterUpdateListener,
        UserListAdapter2.OnUserClickListener,
        UserListAdapter2.OnHeaderClickListener,
        UserListAdapter2.OnFooterClickListener {

    /**
     * Read from the "groupInfo" argument. When it is null, onCreate skips the view model and owner
     * check, and initView leaves the search row hidden and unwired.
     */
    protected GroupInfo groupInfo;

    /**
     * Obtained only in onCreate when groupInfo is non-null. The member and manager methods below
     * call it directly, so they assume the fragment was opened for a group.
     */
    protected GroupViewModel groupViewModel;
    /**
     * Read from the "channel" argument. The more-button popup opens only while this is empty.
     */
    protected String channelId;

    RecyclerView usersRecyclerView;
    QuickIndexBar quickIndexBar;
    TextView indexLetterTextView;
    private LinearLayoutManager linearLayoutManager;
    protected UserListAdapter2 userListAdapter;
    /**
     * Kept so that showQuickIndexBar can be called before the views exist; initView applies it
     * once quickIndexBar is bound.
     */
    private boolean showQuickIndexBar;
    EditText searchEditText;
    private LinearLayout llKeyword;
    BottomPopupWindow popupWindow;
    private PopupWindow butPop;
    /**
     * Set only when the current user's member record in this group has type Owner. A missing
     * record leaves it false, and then the popup offers no manager option.
     */
    protected boolean groupHost;
    /**
     * Read from the "manager" argument, defaulting to 0. It is passed to the adapter, and a value
     * above zero lets the more button open the operation popup.
     */
    protected int manager;

    protected List<UIUserInfo> uiUserInfos = new ArrayList<>();
    /**
     * The full list from the last load, kept apart from what the adapter shows. keyword filters
     * from it, so clearing the search restores every user, and removeMember mirrors removals into
     * it.
     */
    protected List<UIUserInfo> userList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, because each of the next reads
        // calls a method on getArguments().
        super.onCreate(savedInstanceState);
        // 获取该 UserFragment 所设计的 groupInfo 引用
        groupInfo = getArguments().getParcelable("groupInfo");
        manager = getArguments().getInt("manager", 0);
        channelId = getArguments().getString("channel");
        if (groupInfo != null) {
            groupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
            // Looks up the current user's membership in this group. A null result counts the same
            // as not being the owner.
            GroupMember groupMember = groupViewModel.getGroupMember(groupInfo.target, ChatManager.Instance().getUserId());
            if (groupMember != null && groupMember.type == GroupMember.GroupMemberType.Owner) {
                groupHost = true;
            }
        }
    }

    @Override
    protected int contentLayout() {
        // Subclasses change the layout by overriding getContentLayoutResId. Any layout they use
        // must still contain every id that bindViews looks up.
        return getContentLayoutResId();
    }

    @Override
    protected void afterViews(View view) {
        // Binding must come first because initView reads every field that bindViews sets.
        bindViews(view);
        initView();
    }

    private void bindViews(View view) {
        searchEditText = view.findViewById(R.id.searchEditText);
        llKeyword = view.findViewById(R.id.llKeyword);
        usersRecyclerView = view.findViewById(R.id.usersRecyclerView);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
        indexLetterTextView = view.findViewById(R.id.indexLetterTextView);
    }

    private void initView() {
        // The adapter is created and its listeners set before the header and footer hooks run,
        // because addHeaderViewHolder and addFooterViewHolder both pass their rows to this
        // adapter.
        userListAdapter = onCreateUserListAdapter();
        userListAdapter.setManager(manager);
        userListAdapter.setOnUserClickListener(this);
        userListAdapter.setOnHeaderClickListener(this);
        userListAdapter.setOnFooterClickListener(this);
        initHeaderViewHolders();
        initFooterViewHolders();
        if (groupInfo != null)
            llKeyword.setVisibility(View.VISIBLE);
        usersRecyclerView.setAdapter(userListAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        usersRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a vertical over-scroll bounce to the list, so it stretches when dragged past either
        // end.
        OverScrollDecoratorHelper.setUpOverScroll(usersRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Applies any value set earlier through showQuickIndexBar. The listener is only registered
        // when the bar is shown.
        if (showQuickIndexBar) {
            quickIndexBar.setVisibility(View.VISIBLE);
            quickIndexBar.setOnLetterUpdateListener(this);
        } else {
            quickIndexBar.setVisibility(View.GONE);
        }
        userListAdapter.setOnMoreClickListener(new UserListAdapter2.OnMoreClickListener() {
            @Override
            public void onClick(int pos, UIUserInfo user, View view) {
                // A member with manager level above zero gets the remove and manager popup, but
                // only for group lists, not channel lists.
                if (manager > 0) {
                    if (TextUtils.isEmpty(channelId)) {
                        showPopOperate(view, user);
                    }
                } else {
                    if (TextUtils.isEmpty(channelId)) {

                    }
                }

            }
        });
        // Search is wired only for group lists. On every change the watcher filters on the field's
        // full current text, not just the changed characters.
        if (groupInfo != null)
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    keyword(searchEditText.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

    }

    protected int getContentLayoutResId() {
        return R.layout.contact_contacts_fragment;
    }

    /**
     * The default adapter. A subclass that overrides this must return an adapter, because initView
     * configures the result straight away.
     */
    protected UserListAdapter2 onCreateUserListAdapter() {
        this.userListAdapter = new UserListAdapter2(this);
        return userListAdapter;
    }

    /**
     * Empty hook called from initView. Subclasses call addHeaderViewHolder here to add rows above
     * the users.
     */
    public void initHeaderViewHolders() {

    }

    /**
     * Works only after initView has created the adapter, so it belongs inside
     * initHeaderViewHolders or later.
     */
    protected void addHeaderViewHolder(Class<? extends HeaderViewHolder> type, int layoutResId, HeaderValue value) {
        userListAdapter.addHeaderViewHolder(type, layoutResId, value);
    }

    /**
     * Empty hook called from initView right after the header hook. Subclasses call
     * addFooterViewHolder here.
     */
    public void initFooterViewHolders() {

    }

    protected void addFooterViewHolder(Class<? extends FooterViewHolder> type, int layoutResId, FooterValue value) {
        userListAdapter.addFooterViewHolder(type, layoutResId, value);
    }

    @Override
    public void onLetterUpdate(String letter) {
        // The large letter overlay appears even when there are no users to scroll to;
        // onLetterCancel hides it again.
        indexLetterTextView.setVisibility(View.VISIBLE);
        indexLetterTextView.setText(letter);

        List<UIUserInfo> users = userListAdapter.getUsers();
        if (users == null || users.isEmpty()) {
            return;
        }

        // Header rows sit before the user rows in the adapter, so user index i is at adapter
        // position headerCount() + i. "↑" scrolls to the very top, headers included.
        if ("↑".equalsIgnoreCase(letter)) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        } else if ("☆".equalsIgnoreCase(letter)) {
            // "☆" scrolls to the first user row, just past the headers.
            linearLayoutManager.scrollToPositionWithOffset(userListAdapter.headerCount(), 0);
        } else if ("#".equalsIgnoreCase(letter)) {
            // "#" scrolls to the first user whose category is exactly "#". If there is none, the
            // list stays where it is.
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getCategory().equals("#")) {
                    linearLayoutManager.scrollToPositionWithOffset(userListAdapter.headerCount() + i, 0);
                    break;
                }
            }
        } else {
            // Finds the first user whose category sorts at or after the letter. For example, with
            // categories A, B, D and the letter C, B.compareTo(C) is negative and D.compareTo(C)
            // is positive, so the list jumps to the first D user.
            for (int i = 0; i < users.size(); i++) {
                int compare = users.get(i).getCategory().compareTo(letter);
                if (compare >= 0) {
                    linearLayoutManager.scrollToPositionWithOffset(i + userListAdapter.headerCount(), 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onLetterCancel() {
        indexLetterTextView.setVisibility(View.GONE);
    }


    @Override
    public void onUserClick(UIUserInfo user) {

    }

    @Override
    public void onHeaderClick(HeaderViewHolder holder) {

    }

    @Override
    public void onFooterClick(int index) {

    }

    /**
     * Safe to call before the views exist, since the flag is stored and initView applies it.
     * Afterwards it shows or hides the bar at once and redraws it.
     */
    public void showQuickIndexBar(boolean show) {
        this.showQuickIndexBar = show;
        if (quickIndexBar != null) {
            quickIndexBar.setVisibility(show ? View.VISIBLE : View.GONE);
            quickIndexBar.setOnLetterUpdateListener(this);
            quickIndexBar.invalidate();
        }
    }

    /**
     * 弹出popWindow进行操作
     */
    private void showPopOperate(View anchor, UIUserInfo userInfo) {
        // The second popup option is "取消管理员" when the user's category contains "管理员", otherwise
        // "设为管理员" for group lists. A user who does not own the group always gets an empty second
        // option.
        String operateText = "";
        if (userInfo.getCategory().contains("管理员")) {
            operateText = "取消管理员";
        } else if (TextUtils.isEmpty(channelId)) {
            operateText = "设为管理员";
        }
        if (!groupHost) {
            operateText = "";
        }
        final String operate = operateText;
        // Option position 1 removes the member. Any other position is taken as the manager option,
        // and the captured text decides the action: only "设为管理员" sets, and anything else cancels.
        popupWindow = new BottomPopupWindow(getActivity(), "移除成员", operateText, null, position -> {
            if (position == 1) {
                // 移除成员
                removeMember(userInfo);
            } else {
                // 设置跟取消管理员
                List<String> memberIds = new ArrayList<>();
                memberIds.add(userInfo.getUserInfo().uid);
                if (operate.equals("设为管理员")) {
                    setManager(memberIds, true);
                } else {
                    setManager(memberIds, false);
                }
            }

        });
        // isDestroyOnDismiss(false) keeps the popup view after it closes. The popupWindow field
        // still holds the last popup built.
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isViewMode(true)
                .isDestroyOnDismiss(false)
                .asCustom(popupWindow)
                .show();
    }

    /*移除成员*/
    private void removeMember(UIUserInfo userInfo) {
        // Asks for confirmation first. Cancel does nothing, and confirm sends the user's single
        // uid to the list-based removeMember overload.
        BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
        builder.setTitle("移除成员操作")
                .setContent("您确定将【" + userInfo.getUserInfo().displayName + "】移除群吗？")
                .setConfirmText(getString(R.string.confirm))
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    List<String> memberIds = new ArrayList<>();
                    memberIds.add(userInfo.getUserInfo().uid);
                    removeMember(memberIds, userInfo);
                });
        BaseDialog dialog = builder.create();
        dialog.show();
    }

    /*设置或者取消管理员*/
    private void setManager(List<String> memberIds, boolean isSet) {
        // The limit applies only when granting. It counts users in the adapter whose category is
        // exactly "管理员"; with five of them it shows a toast and returns without sending a request.
        if (isSet) {
            // 当前管理员几个
            int normalManager = 0;
            for (UIUserInfo info : userListAdapter.users) {
                if (info.getCategory().equals("管理员")) {
                    normalManager++;
                }
            }
            if (normalManager >= 5) {
                ToastUtils.showShort("管理最多五个");
                return;
            }
        }
        // On success it reloads with refresh true, so the server's manager list rebuilds the whole
        // view. On failure it shows the error code in a toast.
        groupViewModel.setGroupManager(groupInfo.target, isSet, memberIds, null, Collections.singletonList(0)).observe(this, result -> {
            if (result.isSuccess()) {
                if (isSet)
                    ToastUtils.showShort("设置管理员成功");
                else
                    ToastUtils.showShort("取消管理员成功");
                loadAndShowGroupMembers(true);
            } else {
                if (isSet)
                    ToastUtils.showShort("设置管理员失败" + result.getErrorCode());
                else
                    ToastUtils.showShort("取消管理员失败" + result.getErrorCode());
            }
        });
    }

    private void removeMember(List<String> memberIds, UIUserInfo userInfo) {
        // 群组成员移除请求
        groupViewModel.removeGroupMember(groupInfo, memberIds, null, Collections.singletonList(0))
                .observe(this, success -> {
                    if (success) {
                        ToastUtils.showShort(getString(R.string.del_member_success));
                        userListAdapter.remove(userInfo);
                        userList.remove(userInfo);
                    } else {
                        ToastUtils.showShort(getString(R.string.del_member_fail));
                    }
                });

    }


    protected void observerGroupMemberUpdate() {
        // Rebuilds from cache (refresh false) only when the group of the first updated member is
        // this group. The update list must be non-empty, because get(0) is read.
        groupViewModel.groupMembersUpdateLiveData()
                .observe(this, groupMembers -> {
                    if (groupInfo.target.equals(groupMembers.get(0).groupId)) {
                        loadAndShowGroupMembers(false);
                    }
                });
    }

    protected void loadAndShowGroupMembers(boolean refresh) {
        // Collections.sort reorders the returned member list in place, by createDt from earliest
        // to latest.
        List<GroupMember> groupMembers = groupViewModel.getGroupMembers(groupInfo.target, refresh);
        Collections.sort(groupMembers, (lhs, rhs) -> {
            long x = lhs.createDt;
            long y = rhs.createDt;
            return Long.compare(x, y);
        });
        // 获取群所有管理员
        LiveData<List<UIUserInfo>> managerMembers4UIKitLiveData = groupViewModel.getGroupManagerUIUserInfosLiveData(groupInfo.target, refresh);
        // The observations are nested: member user info is requested only after the manager list
        // arrives, and each new value from either LiveData rebuilds the list again.
        managerMembers4UIKitLiveData.observe(this, groupManagers -> {
            showContent();
            // 通过群成员 获取群成员信息
            LiveData<List<UserInfo>> groupMemberLiveData = groupViewModel.getGroupMemberUserInfosLiveData(groupInfo.target, false);
            groupMemberLiveData.observe(this, userInfos -> {
                showContent();
                List<UIUserInfo> list = new ArrayList<>();
                if (groupManagers == null || groupManagers.isEmpty()) {
                    return;
                }
                // Drops managers from both the member list and the user info list, so each manager
                // appears only once, in the leading manager block.
                for (UIUserInfo manager : groupManagers) {
                    for (Iterator<GroupMember> iterator = groupMembers.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().memberId.equals(manager.getUserInfo().uid)) {
                            iterator.remove();
                        }
                    }
                }
                for (UIUserInfo userInfo : groupManagers) {
                    for (Iterator<UserInfo> iterator = userInfos.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().uid.equals(userInfo.getUserInfo().uid)) {
                            iterator.remove();
                        }
                    }
                }
                // Walks members in join order and keeps only those with matching user info. A
                // member with no UserInfo entry is left out of the list.
                for (GroupMember member : groupMembers) {
                    for (UserInfo userInfo : userInfos) {
                        if (member.memberId.equals(userInfo.uid)) {
                            list.add(new UIUserInfo(userInfo));
                            break;
                        }
                    }
                }
                // Only the first user of each run of equal categories shows a section heading. For
                // example, categories A, A, B give true, false, true.
                String lastLetter = null;
                for (UIUserInfo userInfo : list) {
                    String curLetter = userInfo.getCategory();
                    if (lastLetter != null && lastLetter.equals(curLetter)) {
                        userInfo.setShowCategory(false);
                    } else {
                        userInfo.setShowCategory(true);
                    }
                    lastLetter = curLetter;
                }
                // Managers are added at the front after the heading flags are set, so their own
                // flags are left unchanged.
                list.addAll(0, groupManagers);
                // userList gets the same entries as the adapter, so later searches and removals
                // start from this fresh list.
                userList.clear();
                userList.addAll(list);
                userListAdapter.setUsers(list);
                userListAdapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Gives subclasses a named way to hide the progress view and show the content.
     */
    protected void closeLoading() {
        showContent();
    }

    private void selectSubscribeUser(String channelId) {
        HttpService.Instance().selectSubscribeUser(channelId, 0, 300, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> subscribeUserBeans) {
                List<UserInfo> userInfos = new ArrayList<>();
                if (subscribeUserBeans != null && !subscribeUserBeans.isEmpty()) {
                    for (SubscribeUserBean subscribeUserBean : subscribeUserBeans) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.uid = subscribeUserBean.getUserId();
                        userInfo.displayName = subscribeUserBean.getDisplayName();
                        userInfo.portrait = subscribeUserBean.getPortrait();
                        userInfos.add(userInfo);
                    }
                    List<UIUserInfo> list = new ArrayList<>();
                    list.addAll(uiUserInfos);
                    for (UIUserInfo uiUserInfo : uiUserInfos) {
                        for (Iterator<UserInfo> iterator = userInfos.iterator(); iterator.hasNext(); ) {
                            if (iterator.next().uid.equals(uiUserInfo.getUserInfo().uid)) {
                                iterator.remove();
                            }
                        }
                    }
                    for (UserInfo userInfo : userInfos) {
                        UIUserInfo userInfo3 = new UIUserInfo(userInfo);
                        String displayName = ChatManager.Instance().getGroupMemberDisplayName(userInfo);
                        if (!TextUtils.isEmpty(displayName)) {
                            String pinyin = PinyinUtils.getPinyin(displayName);
                            char firstLetter = pinyin.toUpperCase().charAt(0);
                            if (firstLetter < 'A' || firstLetter > 'Z') {
                                pinyin = "{" + pinyin;
                            } else {
                                userInfo3.setCategory(String.valueOf(firstLetter));
                                userInfo3.setShowCategory(true);
                            }
                            userInfo3.setSortName(pinyin);
                        } else {
                            userInfo3.setSortName("");
                        }
                        list.add(userInfo3);
                    }
                    userList.clear();
                    userList.addAll(list);
                    userListAdapter.setUsers(list);
                    userListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    private void selectData() {
        HttpService.Instance().selectChannelManager(channelId, 0, new SimpleCallback<List<SubscribeUserBean>>() {
            @Override
            public void onUiSuccess(List<SubscribeUserBean> managerLists) {

                if (managerLists != null && !managerLists.isEmpty()) {
                    int postion = 0;
                    for (SubscribeUserBean subscribeUserBean : managerLists) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.uid = subscribeUserBean.getUserId();
                        userInfo.displayName = subscribeUserBean.getDisplayName();
                        userInfo.portrait = subscribeUserBean.getPortrait();
                        UIUserInfo userInfo1 = new UIUserInfo(userInfo);
                        if (postion == 0) {
                            userInfo1.setCategory("群主");
                            userInfo1.setShowCategory(true);
                        } else if (postion == 1) {
                            userInfo1.setCategory("管理员");
                            userInfo1.setShowCategory(true);
                        }
                        uiUserInfos.add(userInfo1);
                        postion++;
                    }
                }
                selectSubscribeUser(channelId);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                selectSubscribeUser(channelId);
            }
        });
    }

    /**
     * An empty query restores a copy of userList. Otherwise it keeps users whose friendAlias, or
     * displayName when the alias is empty, contains the query, case-sensitive. For example, a user
     * with alias "Bob" and display name "Robert" does not match "Rob".
     */
    private void keyword(String str) {
        List<UIUserInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            list.addAll(userList);
            userListAdapter.setUsers(list);
        } else {
            for (UIUserInfo info : userList) {
                String userName = TextUtils.isEmpty(info.getUserInfo().friendAlias) ? info.getUserInfo().displayName : info.getUserInfo().friendAlias;
                if (userName.contains(str)) {
                    list.add(info);
                }
            }
            userListAdapter.setUsers(list);
        }
    }
}
