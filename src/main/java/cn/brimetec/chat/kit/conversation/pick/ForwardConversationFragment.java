/*
 * Lists conversations that messages can be forwarded into and tracks which rows are selected. The
 * "type" argument picks the set: single chats, group chats whose group info has a positive
 * memberDt, or single chats whose target contains Seat or seat. The async load fills allData and
 * the adapter, writing each row's display name into draft for searching. Selecting a row is gated
 * by group membership and mute checks and a cap read from ForwardSelectActivity, while deselecting
 * is not; each toggle is reported to the listener. The host can reset selections from a list of
 * target ids and filter rows with searchText.
 */
package cn.brimetec.chat.kit.conversation.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.forward.ForwardAdapter;
import cn.brimetec.chat.kit.conversation.forward.ForwardSelectActivity;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GetConversationListCallback;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ForwardConversationFragment extends Fragment {
    /**
     * Optional; every callback is null-checked, so the fragment works without one.
     */
    private OnConversationListener listener;

    public void setListener(OnConversationListener listener) {
        this.listener = listener;
    }

    private static final int REQUEST_CODE_PICK_CONVERSATION_TARGET = 100;
    private GroupViewModel groupViewModel;
    private UserViewModel userViewModel;

    /**
     * Set from the "type" argument, default 1. Values other than 1 and 2 load single chats but
     * keep only targets containing Seat or seat, the opposite of type 1.
     */
    private int type;
  // 1->单聊   2->群聊
    RecyclerView recyclerView;

    ForwardAdapter adapter;

    /**
     * Unfiltered rows from the load, kept so searchText can always filter from the full set; loads
     * append with addAll rather than replace.
     */
    private List<ConversationInfo> allData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_or_create_conversation_fragmentn, container, false);
        bindViews(view);
        // Read after bindViews and before init, because init branches on type when choosing
        // conversation types and filters.
        type = getArguments().getInt("type", 1);
        init();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void init() {
        allData = new ArrayList<>();
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);


        // The adapter starts empty; rows arrive in the async callback.
        adapter = new ForwardAdapter(this,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any type other than 2 also queries Single here; the seat filtering for those happens in
        // the callback.
        List<Conversation.ConversationType> conversationTypes;
        if (type == 1) {
            conversationTypes = Arrays.asList(Conversation.ConversationType.Single);
        } else if (type == 2) {
            conversationTypes = Arrays.asList(Conversation.ConversationType.Group);
        } else {
            conversationTypes = Arrays.asList(Conversation.ConversationType.Single);
        }

        List<Integer> lines = Arrays.asList(0);
        ChatManager.Instance().getConversationListAsync(conversationTypes, lines, new GetConversationListCallback() {
            @Override
            public void onSuccess(List<ConversationInfo> conversationInfos) {
                List<ConversationInfo> arrayList = new ArrayList<>();
                if (type == 1) {
                    conversationInfos.forEach(conversationInfo -> {
                        // Conversations without a last message are dropped in both single-chat
                        // branches.
                        if (conversationInfo.lastMessage == null) {
                            return;
                        }
                        String target = conversationInfo.conversation.target;
                        // Case-sensitive substring checks: a target "xSeat1" is excluded here,
                        // while "SEAT" passes because it contains neither spelling.
                        if (target.contains("Seat") || target.contains("seat")) {
                            return;
                        }
                        UserInfo userInfo = userViewModel.getUserInfo(conversationInfo.conversation.target, false);
                        if (userInfo != null) {
                            // draft serves as the row's display name and as the search key in
                            // searchText; if no user info is found it is left unchanged.
                            conversationInfo.draft = userViewModel.getUserDisplayNameEx(userInfo).toString();
                        }
                        arrayList.add(conversationInfo);
                    });
                    allData.addAll(arrayList);
                    adapter.replaceAll(arrayList);
                } else if (type == 2) {
                    // Removes rows in place through the iterator, so conversationInfos itself is
                    // filtered; that same list object is then added to allData and passed to the
                    // adapter.
                    UIUtils.postTaskSafely(() -> {
                        Iterator<ConversationInfo> iterator = conversationInfos.iterator();
                        while (iterator.hasNext()) {
                            ConversationInfo conversationInfo = iterator.next();
                            GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(conversationInfo.conversation.target, false);
                            if (groupInfo == null || groupInfo.memberDt <= 0) {
                                // 删除不属于当前用户的群聊
                                iterator.remove();
                            } else {
                                // Remark wins over the group name when it is non-empty, e.g.
                                // remark "Ops" with name "Team" gives "Ops".
                                conversationInfo.draft = !TextUtils.isEmpty(groupInfo.remark) ? groupInfo.remark : groupInfo.name;
                            }
                        }
                    });
                    allData.addAll(conversationInfos);
                    adapter.replaceAll(conversationInfos);
                } else {
                    conversationInfos.forEach(conversationInfo -> {
                        if (conversationInfo.lastMessage == null) {
                            return;
                        }
                        String target = conversationInfo.conversation.target;
                        if (target.contains("Seat") || target.contains("seat")) {
                            UserInfo userInfo = userViewModel.getUserInfo(conversationInfo.conversation.target, false);
                            if (userInfo != null) {
                                conversationInfo.draft = userViewModel.getUserDisplayNameEx(userInfo).toString();
                            }
                            arrayList.add(conversationInfo);
                        }
                    });
                    allData.addAll(arrayList);
                    adapter.replaceAll(arrayList);
                }
                // Runs after every branch so the list redraws once its rows are replaced.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode) {

            }
        });

        adapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseViewHolder helper) {
                // Selection is stored on the row's ConversationInfo.
                boolean select = adapter.getDatas().get(position).isSelect;
                // Deselecting skips the group checks and the cap, so a selected row can always be
                // cleared; it then reports the new selection and stops.
                if (select) {
                    adapter.getDatas().get(position).isSelect = !select;
                    adapter.notifyItemChanged(position);
                    if (listener != null) {
                        listener.onConversation(adapter.getSelectConversation(), adapter.getDatas().get(position), type);
                    }
                  return;
                }
                // Group rows are checked before selecting: the user must be a member, and when the
                // group's mute flag is 1 only owners, managers and allowed members pass. A member
                // whose own type is Muted is refused even if the group is not muted.
                if (type == 2) {
                    GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(adapter.getDatas().get(position).conversation.target, false);
                    GroupMember groupMember = ChatManager.Instance().getGroupMember(adapter.getDatas().get(position).conversation.target, ChatManager.Instance().getUserId());
                    if (groupMember == null) {
                        ToastUtils.showShort("您不在当前群");
                        return;
                    }
                    if (groupInfo.mute == 1 && groupMember.type != GroupMember.GroupMemberType.Owner && groupMember.type != GroupMember.GroupMemberType.Manager && groupMember.type != GroupMember.GroupMemberType.Allowed) {
                        ToastUtils.showShort("该群已开启禁言");
                        return;
                    }
                    if (groupMember.type == GroupMember.GroupMemberType.Muted) {
                        ToastUtils.showShort("该群已开启禁言");
                        return;
                    }
                }

                // The cap is read through the host activity's static instance: with 40 already
                // chosen, tapping an unselected row only shows a toast. If that instance is null,
                // no cap is applied.
                if (ForwardSelectActivity.activity != null && ForwardSelectActivity.activity.getAllNum() >= 40) {
                    ToastUtils.showShort("选择已经上限");
                    return;
                }

                // select is false here, so this always marks the row selected.
                adapter.getDatas().get(position).isSelect = !select;
                adapter.notifyItemChanged(position);
                if (listener != null) {
                    listener.onConversation(adapter.getSelectConversation(), adapter.getDatas().get(position), type);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A group extra takes precedence over a user extra; results for other requests or result
        // codes go to super.
        if (requestCode == REQUEST_CODE_PICK_CONVERSATION_TARGET && resultCode == Activity.RESULT_OK) {
            GroupInfo groupInfo = data.getParcelableExtra("groupInfo");
            Conversation conversation;
            if (groupInfo != null) {
                conversation = new Conversation(Conversation.ConversationType.Group, groupInfo.target, 0);
            } else {
                UserInfo userInfo = data.getParcelableExtra("userInfo");
                if (userInfo != null) {
                    conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public List<String> getList(){
        List<String> list=new ArrayList<>();
        for (ConversationInfo data : adapter.getDatas()) {
        }
        return list;
    }

    /**
     * Clears every row, then marks the first row whose target equals each id; ids with no matching
     * row are ignored. Unlike setListGroup, it does not notify the adapter.
     */
    public void setUserList(List<String> list){
        for (ConversationInfo data : adapter.getDatas()) {
            data.isSelect=false;
        }
        for (String s : list) {
            for (ConversationInfo data : adapter.getDatas()) {
                if (s.equals(data.conversation.target)){
                    data.isSelect=true;
                    break;
                }
            }
        }
    }

    /**
     * Same matching as setUserList, e.g. ids [a, b] over rows with targets a and c select only a;
     * then all rows are redrawn.
     */
    public void setListGroup(List<String> list){
        for (ConversationInfo data : adapter.getDatas()) {
            data.isSelect=false;
        }
        for (String s : list) {
            for (ConversationInfo data : adapter.getDatas()) {
                if (s.equals(data.conversation.target)){
                    data.isSelect=true;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 搜索功能
     * @param text
     */
    public void searchText(String text){
        // Empty or null text restores the full list.
        if (TextUtils.isEmpty(text)){
            adapter.replaceAll(allData);
            return;
        }
        List<ConversationInfo> list=new ArrayList<>();
        allData.forEach(conversationInfo -> {
            // Case-sensitive substring match on draft, always against allData, so each search
            // starts from the full set rather than narrowing the previous result.
            if (conversationInfo.draft.contains(text)){
                list.add(conversationInfo);
            }
        });
        adapter.replaceAll(list);
    }

    /**
     * Called after each toggle with the adapter's current selection, the row just toggled and this
     * fragment's type, so the host can tell single picks from group picks.
     */
    public interface OnConversationListener {
        void onConversation(List<Conversation> selectConversation,ConversationInfo conversationInfo,int type);
    }
}
