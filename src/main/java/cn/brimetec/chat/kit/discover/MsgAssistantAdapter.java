/*
 * Binds LocalMessage rows into a swipeable RecyclerView list through WeSwipeProxyAdapter. Each row
 * shows the sender's avatar and name, the message text with every match of the tag patterns
 * coloured, a formatted time and a horizontal strip of label chips. The type string switches the
 * row between two modes. When type is not "3", a message is tied to one or more comma-separated
 * groups, and the user picks which group is shown through a popup that reports back through
 * select(). When type is "3", the group views are hidden and tapping the text opens a feed detail
 * screen. setType and setTag must be called before any row binds, because binding dereferences
 * both.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GroupInfoBean;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.utils.ScrollConflictResolver;
import cn.brimetec.chat.moment.FeedDetailActivity;
import cn.brimetec.chat.moment.FeedListActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.uikit.menu.Display;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MsgAssistantAdapter extends WeSwipeProxyAdapter<MsgAssistantAdapter.RecViewholder> implements MsgAssistantItemPopup.SelectListener {

    /**
     * Used for inflating rows, loading images with Glide, building popups and starting activities.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The backing list. getData returns this same list, so select() and showPop change rows in
     * place and then rebind them.
     */
    private List<LocalMessage> data = new ArrayList<>();
    /**
     * Only deleted() is invoked in this file; onClickItem is never called here.
     */
    OnClickItemListener delectedItemListener;
    /**
     * Regular-expression sources whose matches are coloured in the content text. It must be
     * non-null before binding, because matcherSearchText loops over it directly.
     */
    private List<String> tag;
    /**
     * Compared with type.equals(...) in both onBindViewHolder and the content tap, so a null value
     * fails at bind time.
     */
    private String type;

    public MsgAssistantAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDelectedItemListener(OnClickItemListener delectedItemListener) {
        this.delectedItemListener = delectedItemListener;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * Appends rather than replaces, so passing the same list twice duplicates every row. Call
     * cleanData first to replace the contents.
     */
    public void setList(List<LocalMessage> list) {
        data.addAll(list);
        proxyNotifyDataSetChanged();
    }

    public void cleanData() {
        data.clear();
        proxyNotifyDataSetChanged();
    }

    public List<LocalMessage> getData() {
        return data;

    }

    /**
     * Out-of-range positions are ignored. For example, position 5 in a five-row list removes
     * nothing and sends no notification.
     */
    public void removeDataByPosition(int position) {

        if (position >= 0 && position < data.size()) {
            data.remove(position);
            proxyNotifyItemRemoved(position);
        }
    }


    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.message_assistant_item, parent, false);
        return new RecViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewholder holder, int position) {

        // The listeners below capture this object, so a later tap acts on the message that was
        // bound here.
        LocalMessage localMessage = data.get(position);

        holder.headImg.setOnClickListener(v -> {
            // A tap on the current user's own avatar does nothing. getSender() must be non-null or
            // equals throws.
            if (!localMessage.getSender().equals(ChatManager.Instance().getUserId())) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);
                ChatFriendActivity.launch(context, userInfo, "other");
            }
        });
        if (!type.equals("3")) {
            // groupName and groupId are parallel comma-separated lists, where entry i of one pairs
            // with entry i of the other. The names list must have at least as many entries as the
            // ids list.
            String[] groupNames = localMessage.getGroupName().split(",");
            String[] groupIds = localMessage.getGroupId().split(",");

            List<GroupInfoBean> groupInfo = new ArrayList<>();

            List<String> temp = new ArrayList<>();
            // Keeps the first occurrence of each id, in order. For example, ids "a,b,a,c" with
            // names "A,B,X,C" give (a,A), (b,B), (c,C), and the count shows "3个". The i == 0
            // branch behaves the same as the contains check on an empty list.
            for (int i = 0; i < groupIds.length; i++) {
                if (i == 0) {
                    temp.add(groupIds[0]);
                    groupInfo.add(new GroupInfoBean(groupIds[0], groupNames[0]));
                } else if (!temp.contains(groupIds[i])) {
                    temp.add(groupIds[i]);
                    groupInfo.add(new GroupInfoBean(groupIds[i], groupNames[i]));
                }
            }

            // Sets the shown group to the first entry only when none is stored. A choice already
            // written by select() therefore survives rebinding.
            if (TextUtils.isEmpty(localMessage.getShowGroupName())) {
                localMessage.setShowGroupName(groupNames[0]);
            }

            if (TextUtils.isEmpty(localMessage.getShowGroupId())) {
                localMessage.setShowGroupId(groupIds[0]);
            }

            holder.tvName.setText(localMessage.getShowGroupName());
            holder.tvGroupNum.setText(groupInfo.size() + "个");

            UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);

            if (userInfo != null) {
                Glide.with(context).load(userInfo.portrait).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.avatar_def)).into(holder.headImg);
                // The nickname uses the sender's display name in the first listed group, not in
                // the currently shown group.
                holder.tvNickname.setText(getGroupName(groupIds[0], localMessage.getSender()));
            }

            holder.tvName.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind time. NO_POSITION
                // means the row is no longer laid out, so no popup opens.
                int pos = holder.getAdapterPosition();
                if (groupInfo.size() > 0 && pos != RecyclerView.NO_POSITION) {
                    // The row index is read at tap time; select() uses it to
                    // update that row.
                    showSelectPop(holder.tvName, groupInfo, pos);
                }
            });
        } else {
            // INVISIBLE hides the group views but keeps their layout space, so the row height
            // matches the group mode.
            holder.tvName.setVisibility(View.INVISIBLE);
            holder.tvGroupNum.setVisibility(View.INVISIBLE);
            holder.ivArrow.setVisibility(View.INVISIBLE);
            UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);
            if (userInfo != null) {
                Glide.with(context).load(userInfo.portrait).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.avatar_def)).into(holder.headImg);
                holder.tvNickname.setText(TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias);
                holder.tvNickname.setVisibility(View.VISIBLE);
            }
        }

        holder.tvContent.setOnClickListener(v -> {
            if (!type.equals("3")) {
                Intent intent;
                // Message type 1 opens a group conversation; any other value opens a channel
                // conversation. Both open on the shown group id and are positioned at this
                // message's id.
                if (localMessage.getMsgType() == 1)
                    intent = ConversationActivity.buildConversationIntent(context, Conversation.ConversationType.Group, localMessage.getShowGroupId(), 0, localMessage.getMessageId());
                else
                    intent = ConversationActivity.buildConversationIntent(context, Conversation.ConversationType.Channel, localMessage.getShowGroupId(), 0, localMessage.getMessageId());
                context.startActivity(intent);
            } else {
                // In feed mode the message's uid is passed as the "feedId" extra.
                Intent intent = new Intent(context, FeedDetailActivity.class);
                intent.putExtra("feedId", localMessage.getMessageUid());
                context.startActivity(intent);
            }

        });

        // Every match of every pattern in tag is coloured in the given light blue.
        holder.tvContent.setText(matcherSearchText(Color.parseColor("#43B7FF"), localMessage.getContent()));

        holder.time.setText(TimeUtils.getMsgFormatTime(localMessage.getServerTime()));


        holder.ivDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The row is not removed here. Only the position and the id are reported, and removal
            // happens only through removeDataByPosition.
            if (delectedItemListener != null && pos != RecyclerView.NO_POSITION)
                delectedItemListener.deleted(pos, localMessage.getId());
        });

        holder.ivChange.setOnClickListener(v -> {

        });

        holder.llItem.setOnClickListener(v -> {

        });
        // A non-empty label is split on commas into chips, so "a,b" gives two chips.
        if (!TextUtils.isEmpty(localMessage.getLabel())) {
            String Tag = localMessage.getLabel();
            // 假设 Tag 是一个包含多个标签值的字符串
            List<String> tagList = Arrays.asList(Tag.split(","));
            MsgAideAdapter adapter = new MsgAideAdapter(context, tagList);

            // 设置 RecyclerView 为水平滚动
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.tagRecycler.setLayoutManager(layoutManager);
            holder.tagRecycler.setAdapter(adapter);

            // Resolves the conflict between the chip strip's horizontal scrolling and the
            // surrounding list's scrolling.
            ScrollConflictResolver.resolveHorizontalConflict(holder.tagRecycler);
        } else {
            // Clears the chips for messages without a label, so a recycled row does not keep chips
            // from its previous message.
            holder.tagRecycler.setAdapter(null);
        }

    }

    /**
     * Resolves the member's display name within the given group through the chat SDK.
     */
    private String getGroupName(String groupId, String memberId) {
        return ChatManager.Instance().getGroupMemberDisplayName(groupId, memberId);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void select(int positionGroupType, GroupInfoBean info) {
        // positionGroupType is the row index handed to the popup when it was built. The chosen
        // group becomes the shown one, and the refresh rebinds the row, so the name updates.
        // Because both shown fields are now non-empty, the defaulting in onBindViewHolder leaves
        // them as chosen.
        getData().get(positionGroupType).setShowGroupId(info.getGroupId());
        getData().get(positionGroupType).setShowGroupName(info.getGroupName());
        itemNoty(positionGroupType);
    }

    /**
     * Converts dp to pixels and rounds to the nearest value. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, which becomes 28; 0 dp gives 0.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void showSelectPop(View v, List<GroupInfoBean> groupInfo, int position) {

        // position lets the popup report which row the chosen group belongs to through select().
        MsgAssistantItemPopup customAttachPopup = new MsgAssistantItemPopup(context, groupInfo, position);
        customAttachPopup.setSelectListener(this);

        // The popup attaches to the tapped view on its right side. It has no shadow, lets touches
        // pass through to views beneath it, and is destroyed when dismissed, so each tap builds a
        // fresh one.
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .isTouchThrough(true)
                .isDestroyOnDismiss(true)
                .atView(v)
                .popupPosition(PopupPosition.Right)
                .isCenterHorizontal(true) //是否与目标居中对齐
                .hasShadowBg(false)
                .asCustom(customAttachPopup)
                .show();

    }

    /**
     * An alternative picker built on a plain PopupWindow. It drops down 14 dp right and 2 dp below
     * the anchor view, and a tapped item writes its group into the row at position.
     */
    private void showPop(View v, List<GroupInfoBean> groupInfo, int position) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int xoff = Display.dip2px(context, 14);
        View pop = LayoutInflater.from(context).inflate(R.layout.msg_assistant_pop, null);
        PopupWindow mWindow = new PopupWindow(pop, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        mWindow.setClippingEnabled(false);
        mWindow.setOutsideTouchable(true);
        // Together with outside-touchable, focusability lets a tap outside the window dismiss it.
        mWindow.setFocusable(true);

        RecyclerView recyclerView = pop.findViewById(R.id.recyclerView);
        MsgAssistantGroupListAdapter adapter = new MsgAssistantGroupListAdapter(groupInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position1) {
                // The window is dismissed before the row is updated. position1 indexes the popup's
                // own list, while position indexes this adapter's rows.
                mWindow.dismiss();
                GroupInfoBean item = (GroupInfoBean) adapter.getData().get(position1);
                getData().get(position).setShowGroupId(item.getGroupId());
                getData().get(position).setShowGroupName(item.getGroupName());
                itemNoty(position);
            }
        });

        mWindow.showAsDropDown(v, xoff, Display.dip2px(context, 2));

    }

    private void itemNoty(int position) {
        notifyItemChanged(position);
    }

    /**
     * Compiles each tag as a regular expression and skips any that fail to compile. Each match
     * gets its own colour span. For example, tag "urgent" on "urgent: urgent" colours [0,6) and
     * [8,14). Characters such as "." act as regex operators, not literals.
     */
    private SpannableString matcherSearchText(int color, String text) {
        SpannableString spannableString = new SpannableString(text);
        for (String pattern : tag) {
            Pattern pa;
            try {
                pa = Pattern.compile(pattern);
            } catch (PatternSyntaxException e) {
                continue;
            }
            Matcher ma = pa.matcher(spannableString);
            while (ma.find()) {
                int start = ma.start();
                int end = ma.end();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Opens the sender's feed list, passing their cached UserInfo as the "userInfo" extra.
     */
    void moment(String senderId) {
        Intent intent = new Intent(context, FeedListActivity.class);
        intent.putExtra("userInfo", ChatManager.Instance().getUserInfo(senderId, false));
        context.startActivity(intent);
    }

    /**
     * Holds the row's views and tells WeSwipeHelper which child slides and which stays on screen.
     */
    public class RecViewholder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        public RelativeLayout llItem;
        public RelativeLayout slideItem;
        public LinearLayout slide;
        TextView tvName, tvNickname, tvContent, tvGroupNum, time, tvLable1, tvLable2, tvLable3;
        private RecyclerView tagRecycler;
        ImageView headImg, ivArrow, ivDelete, ivChange;

        public RecViewholder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);

            tvContent = itemView.findViewById(R.id.tv_content);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvGroupNum = itemView.findViewById(R.id.tv_group_num);
            tagRecycler = itemView.findViewById(R.id.tagRecycler);
            time = itemView.findViewById(R.id.time);
            tvGroupNum = itemView.findViewById(R.id.tv_group_num);
            llItem = itemView.findViewById(R.id.ll_item);
            headImg = itemView.findViewById(R.id.head_img);
            slide = itemView.findViewById(R.id.slide);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            slideItem = itemView.findViewById(R.id.slide_item_view);
            ivChange = itemView.findViewById(R.id.iv_change);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public float getSwipeWidth() {
            // dip2px(context, 0) evaluates to (int) (0 + 0.5) = 0, so the reported swipe width is
            // zero pixels.
            return dip2px(context, 0);
        }

        @Override
        public View needSwipeLayout() {
            // The view that WeSwipeHelper moves when the row is swiped.
            return slideItem;
        }

        @Override
        public View onScreenView() {
            // The content that stays in place while the swipe layout moves.
            return llItem;
        }
    }


    public interface OnClickItemListener {
        void onClickItem(int pos);

        /**
         * The id is the LocalMessage id, passed with the row's adapter position at the time of the tap.
         */
        void deleted(int pos, Long id);
    }
}
