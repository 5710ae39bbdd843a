package cn.brimetec.chat.kit.conversationlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.MsgGroupValue;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversationlist.bean.MsgGroupBean;
import cn.brimetec.chat.kit.events.MsgGroupUpdateEvent;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.search.SearchPortalActivity;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.kit.widget.ConversationGroupPop;
import cn.brimetec.chat.kit.widget.HomeMessageItemPopup;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The "messages" page: the user's conversations, newest first, each with its last message, time
 * and unread count; the title bar's "+" opens the host's menu (setOnPlusClickListener). Three heads
 * (single chats, groups, channels) each open that kind's message groups (ConversationGroupPop);
 * the group last picked filters the list. A long press on a conversation pins or deletes it.
 */
public class ConversationListFragment extends Fragment {
    private final ConversationAdapter adapter = new ConversationAdapter();
    private ConversationListViewModel viewModel;
    private View.OnClickListener onPlusClickListener;
    private static final String[] HEAD_NAMES = {"单聊", "群聊", "频道"};
    private static final Conversation.ConversationType[] HEAD_TYPES = {Conversation.ConversationType.Single,
        Conversation.ConversationType.Group, Conversation.ConversationType.Channel};
    private MsgHeadChangeViewModel msgHeadChangeViewModel;
    private ConversationGroupPop groupPop;
    private int groupPopType;
    /**
     * The head (1 single chats, 2 groups, 3 channels) whose group filters the list.
     */
    private int filterType = 1;
    private List<ConversationInfo> conversations = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversationlist_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        TextView emptyTextView = view.findViewById(R.id.emptyTextView);
        // the search of everything: contacts, seats, groups, conversations, channels
        view.findViewById(R.id.searchTextView).setOnClickListener(v -> startActivity(new Intent(getContext(), SearchPortalActivity.class)));
        view.findViewById(R.id.plusTextView).setOnClickListener(v -> {
            if (onPlusClickListener != null) {
                onPlusClickListener.onClick(v);
            }
        });
        viewModel = new ViewModelProvider(requireActivity()).get(ConversationListViewModel.class);
        viewModel.conversationListLiveData().observe(getViewLifecycleOwner(), conversationInfos -> {
            conversations = conversationInfos;
            showConversations();
            emptyTextView.setVisibility(conversationInfos.isEmpty() ? View.VISIBLE : View.GONE);
        });
        msgHeadChangeViewModel = new ViewModelProvider(requireActivity()).get(MsgHeadChangeViewModel.class);
        int[] headIds = {R.id.singleHeadTextView, R.id.groupHeadTextView, R.id.channelHeadTextView};
        for (int i = 0; i < headIds.length; i++) {
            int type = i + 1;
            TextView headTextView = view.findViewById(headIds[i]);
            MutableLiveData<MsgGroupValue> head = head(type);
            if (head.getValue() == null) {
                head.setValue(new MsgGroupValue("全部"));
            }
            head.observe(getViewLifecycleOwner(), value -> {
                headTextView.setText(HEAD_NAMES[type - 1] + "·" + value.getTitle() + (value.getUnreadCount() > 0 ? "(" + value.getUnreadCount() + ")" : "") + " ▾");
                showConversations();
            });
            headTextView.setOnClickListener(v -> showMsgGroups(type, v));
        }
    }

    private MutableLiveData<MsgGroupValue> head(int type) {
        return type == 1 ? msgHeadChangeViewModel.singleMsgHead() : type == 2 ? msgHeadChangeViewModel.groupMsgHead()
            : msgHeadChangeViewModel.channelMsgHead();
    }

    /**
     * The conversations, pinned first; with a group picked, only those of its kind and targets.
     */
    private void showConversations() {
        MsgGroupValue value = msgHeadChangeViewModel != null ? head(filterType).getValue() : null;
        List<ConversationInfo> shown = new ArrayList<>();
        for (ConversationInfo info : conversations) {
            if (value == null || value.getId() <= 0 || (info.conversation.type == HEAD_TYPES[filterType - 1]
                && value.getUserIds() != null && value.getUserIds().contains(info.conversation.target))) {
                shown.add(info);
            }
        }
        shown.sort((a, b) -> Boolean.compare(b.isTop, a.isTop));
        adapter.setConversations(shown);
    }

    private void showMsgGroups(int type, View anchor) {
        groupPop = new ConversationGroupPop(getContext(), msgHeadChangeViewModel, type);
        groupPopType = type;
        ConversationGroupPop pop = groupPop;
        pop.setOnMsgGroupRefreshListener(num -> reloadMsgGroups());
        pop.setOnGroupItemClickListener((msgGroupBean, position) -> {
            filterType = type;
            pop.dismiss();
        });
        new XPopup.Builder(getContext()).atView(anchor).asCustom(pop).show();
    }

    /**
     * Fetches each kind's groups, after an "all" row, and brings the heads up to date (a head
     * whose group is gone shows all again).
     */
    private void reloadMsgGroups() {
        for (int type = 1; type <= 3; type++) {
            int headType = type;
            HttpService.Instance().getMsgGroupList(type, new SimpleCallback<List<MsgGroupBean>>() {
                @Override
                public void onUiSuccess(List<MsgGroupBean> groups) {
                    List<MsgGroupBean> list = new ArrayList<>();
                    list.add(new MsgGroupBean(headType < 3 ? headType - 1 : headType, "全部"));
                    list.addAll(groups);
                    if (headType == 1) {
                        msgHeadChangeViewModel.setSingleMsgList(list);
                    } else if (headType == 2) {
                        msgHeadChangeViewModel.setGroupMsgList(list);
                    } else {
                        msgHeadChangeViewModel.setChannelMsgList(list);
                    }
                    if (groupPop != null && groupPopType == headType) {
                        groupPop.setListData(list);
                    }
                    MsgGroupValue value = head(headType).getValue();
                    MsgGroupBean picked = list.get(0);
                    for (MsgGroupBean group : groups) {
                        if (group.getId() == value.getId()) {
                            picked = group;
                        }
                    }
                    value.setId(picked.getId());
                    value.setTitle(picked.getTitle());
                    value.setUnreadCount(picked.getUnread());
                    value.setUserIds(picked.getTargetIds());
                    head(headType).setValue(value);
                }

                @Override
                public void onUiFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * The targets picked for a message group: stored, then the groups are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgGroupUpdate(MsgGroupUpdateEvent event) {
        HttpService.Instance().updateMsgGroup(event.getMsgGroupId(), null, event.getIds(), new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                reloadMsgGroups();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The long-press menu of a conversation: pin (or unpin) and delete.
     */
    private void showConversationMenu(View view, ConversationInfo info) {
        HomeMessageItemPopup popup = new HomeMessageItemPopup(getContext(), Arrays.asList(info.isTop ? "取消置顶" : "置顶", "删除"), 0);
        GeneralCallback reload = new GeneralCallback() {
            @Override
            public void onSuccess() {
                viewModel.reloadConversationList();
            }

            @Override
            public void onFail(int errorCode) {
                Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        };
        popup.setOnItemClickListener(index -> {
            if (index == 0) {
                ChatManager.Instance().setConversationTop(info.conversation, !info.isTop, reload);
            } else {
                ChatManager.Instance().removeConversation(info.conversation, false);
                viewModel.reloadConversationList();
            }
        });
        new XPopup.Builder(getContext()).hasShadowBg(false).isDestroyOnDismiss(true).atView(view).isCenterHorizontal(true)
            .asCustom(popup).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.reloadConversationList();
        reloadMsgGroups();
    }

    public void setOnPlusClickListener(View.OnClickListener onPlusClickListener) {
        this.onPlusClickListener = onPlusClickListener;
    }

    private void onConversationClick(ConversationInfo conversationInfo) {
        Conversation conversation = conversationInfo.conversation;
        startActivity(ConversationActivity.buildConversationIntent(getContext(), conversation.type, conversation.target, conversation.line));
    }

    private static String formatTime(long time) {
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The name colour of a member, as the contact rows show it: red for "ordinary", the chosen
     * colour (default #E6AA32) for "dignity".
     */
    private static int nameColor(UserCreditInfo credit) {
        if (credit != null && "ordinary".equals(credit.getMemberType())) {
            return Color.rgb(230, 60, 60);
        }
        if (credit != null && "dignity".equals(credit.getMemberType())) {
            return Color.parseColor(TextUtils.isEmpty(credit.getNicknameColor()) ? "#E6AA32" : credit.getNicknameColor());
        }
        return Color.parseColor("#333333");
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
        private List<ConversationInfo> conversations = new ArrayList<>();

        void setConversations(List<ConversationInfo> conversations) {
            this.conversations = conversations;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversationlist_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
            ConversationInfo info = conversations.get(position);
            String name = info.conversation.target;
            String portrait = null;
            int color = nameColor(null);
            if (info.conversation.type == Conversation.ConversationType.Single) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(info.conversation.target, false);
                if (userInfo != null) {
                    name = TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias;
                    portrait = userInfo.portrait;
                }
                color = nameColor(UserCreditInfoSingle.getInstance().getUserCredit(info.conversation.target));
            } else if (info.conversation.type == Conversation.ConversationType.Group) {
                GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(info.conversation.target, false);
                if (groupInfo != null) {
                    name = groupInfo.name;
                    portrait = groupInfo.portrait;
                }
            } else {
                ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(info.conversation.target, false);
                if (channelInfo != null) {
                    name = channelInfo.name;
                    portrait = channelInfo.portrait;
                }
            }
            holder.nameTextView.setText(name);
            holder.nameTextView.setTextColor(color);
            Glide.with(ConversationListFragment.this).load(portrait).placeholder(R.mipmap.avatar_def).into(holder.portraitImageView);
            holder.contentTextView.setText(info.lastMessage != null ? info.lastMessage.digest() : "");
            holder.timeTextView.setText(info.timestamp > 0 ? formatTime(info.timestamp) : "");
            int unread = info.unreadCount.unread;
            holder.unreadCountTextView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unreadCountTextView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.itemView.setOnClickListener(v -> onConversationClick(info));
            holder.itemView.setBackgroundResource(info.isTop ? R.color.color_F5F5F5 : R.color.white);
            holder.itemView.setOnLongClickListener(v -> {
                showConversationMenu(v, info);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    private static class ConversationViewHolder extends RecyclerView.ViewHolder {
        final ImageView portraitImageView;
        final TextView unreadCountTextView;
        final TextView nameTextView;
        final TextView contentTextView;
        final TextView timeTextView;

        ConversationViewHolder(View itemView) {
            super(itemView);
            portraitImageView = itemView.findViewById(R.id.portraitImageView);
            unreadCountTextView = itemView.findViewById(R.id.unreadCountTextView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
        }
    }
}
