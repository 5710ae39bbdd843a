/*
 * Renders the same LocalMessage rows as the proxy adapter, but through BaseAdapter, which owns the
 * list (getDatas) and hands each row's views to convert(). When type is not "3", the row's
 * comma-separated groups are de-duplicated and shown as a name and a count. Tapping the name,
 * arrow or count opens a popup that flips the arrow image while it is shown and reports the chosen
 * group through select(). When type is "3", the group views are hidden and tapping the content
 * opens a feed detail screen. setType and setTag must be set before rows bind, because convert and
 * matcherSearchText dereference them.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GroupInfoBean;
import cn.brimetec.chat.kit.contact.ChatFriendActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.greendao.bean.LocalMessage;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.utils.ScrollConflictResolver;
import cn.brimetec.chat.moment.FeedDetailActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MsgAssistantAdapters extends BaseAdapter<LocalMessage> implements MsgAssistantItemPopup.SelectListener {

    private Context context;
    /**
     * Regular-expression sources used for highlighting. It must be non-null before any row binds.
     */
    private List<String> tag;

    /**
     * The value "3" selects feed mode. A null value throws at bind time.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * The row layout and the initial list are handed to BaseAdapter, which keeps the list.
     */
    public MsgAssistantAdapters(Context context, List<LocalMessage> list) {
        super(context, R.layout.message_assistant_item, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, LocalMessage localMessage, int position) {
        TextView tvName = helper.getView(R.id.name);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        TextView tvGroupNum = helper.getView(R.id.tv_group_num);
        RecyclerView tagRecycler = helper.getView(R.id.tagRecycler);
        TextView time = helper.getView(R.id.time);
        ImageView headImg = helper.getView(R.id.head_img);
        ImageView ivArrow = helper.getView(R.id.iv_arrow);

        headImg.setOnClickListener(v -> {
            // Tapping the current user's own avatar does nothing. The sender id must be non-null.
            if (!localMessage.getSender().equals(ChatManager.Instance().getUserId())) {
                UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);
                ChatFriendActivity.launch(context, userInfo, "other");
            }
        });
        if (!type.equals("3")) {
            // groupName and groupId are parallel comma-separated lists. The names list must have
            // at least as many entries as the ids list, or groupNames[i] throws.
            String[] groupNames = localMessage.getGroupName().split(",");
            String[] groupIds = localMessage.getGroupId().split(",");

            List<GroupInfoBean> groupInfo = new ArrayList<>();

            List<String> temp = new ArrayList<>();
            // Keeps the first occurrence of each id, in order. For example, ids "a,b,a" with names
            // "A,B,Z" give (a,A) and (b,B), and the count shows "2个".
            for (int i = 0; i < groupIds.length; i++) {
                if (i == 0) {
                    temp.add(groupIds[0]);
                    groupInfo.add(new GroupInfoBean(groupIds[0], groupNames[0]));
                } else if (!temp.contains(groupIds[i])) {
                    temp.add(groupIds[i]);
                    groupInfo.add(new GroupInfoBean(groupIds[i], groupNames[i]));
                }
            }

            // Defaults the shown group to the first entry only when none is stored, so a choice
            // made through select() persists across rebinds.
            if (TextUtils.isEmpty(localMessage.getShowGroupName())) {
                localMessage.setShowGroupName(groupNames[0]);
            }

            if (TextUtils.isEmpty(localMessage.getShowGroupId())) {
                localMessage.setShowGroupId(groupIds[0]);
            }

            tvName.setText(localMessage.getShowGroupName());
            tvGroupNum.setText(groupInfo.size() + "个");

            UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);
            if (userInfo != null) {
                Glide.with(context).load(userInfo.portrait).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.avatar_def)).into(headImg);
                // The nickname is looked up in the first listed group, not in the shown group.
                tvNickname.setText(getGroupName(groupIds[0], localMessage.getSender()));
            }

            // All three listeners open the same popup and pass the arrow so it can flip. The name
            // tap anchors the popup at the name; the arrow and count taps both anchor it at the
            // arrow.
            tvName.setOnClickListener(v -> {
                if (groupInfo.size() > 0) {
                    showSelectPop(tvName, groupInfo, position, ivArrow);
                }
            });

            ivArrow.setOnClickListener(v -> {
                if (groupInfo.size() > 0) {
                    showSelectPop(ivArrow, groupInfo, position, ivArrow);
                }
            });

            tvGroupNum.setOnClickListener(v -> {
                if (groupInfo.size() > 0) {
                    showSelectPop(ivArrow, groupInfo, position, ivArrow);
                }
            });
        } else {
            // INVISIBLE keeps the space of the hidden group views, so feed rows keep the same
            // layout.
            tvName.setVisibility(View.INVISIBLE);
            tvGroupNum.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.INVISIBLE);

            UserInfo userInfo = ChatManager.Instance().getUserInfo(localMessage.getSender(), false);
            if (userInfo != null) {
                Glide.with(context).load(userInfo.portrait).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.avatar_def)).into(headImg);
                tvNickname.setText(TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias);
                tvNickname.setVisibility(View.VISIBLE);
            }
        }

        tvContent.setOnClickListener(v -> {
            if (!type.equals("3")) {
                Intent intent;
                // Message type 1 opens a group conversation; any other value opens a channel. Both
                // use the shown group id and jump to this message's id.
                if (localMessage.getMsgType() == 1)
                    intent = ConversationActivity.buildConversationIntent(context, Conversation.ConversationType.Group, localMessage.getShowGroupId(), 0, localMessage.getMessageId());
                else
                    intent = ConversationActivity.buildConversationIntent(context, Conversation.ConversationType.Channel, localMessage.getShowGroupId(), 0, localMessage.getMessageId());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, FeedDetailActivity.class);
                // Feed mode passes the message uid as the "feedId" extra.
                intent.putExtra("feedId", localMessage.getMessageUid());
                context.startActivity(intent);
            }

        });
        tvContent.setText(matcherSearchText(Color.parseColor("#43B7FF"), localMessage.getContent()));
        time.setText(TimeUtils.getMsgFormatTime(localMessage.getServerTime()));
        // Splits a non-empty label on commas into horizontal chips. An empty label clears the
        // adapter, so a recycled row drops its old chips.
        if (!TextUtils.isEmpty(localMessage.getLabel())) {
            String label = localMessage.getLabel();
            // 假设 Tag 是一个包含多个标签值的字符串
            List<String> tagList = Arrays.asList(label.split(","));
            MsgAideAdapter adapter = new MsgAideAdapter(context, tagList);

            // 设置 RecyclerView 为水平滚动
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRecycler.setLayoutManager(layoutManager);
            tagRecycler.setAdapter(adapter);

            // Resolves the conflict between the chip strip's horizontal scrolling and the outer
            // list's scrolling.
            ScrollConflictResolver.resolveHorizontalConflict(tagRecycler);
        } else {
            tagRecycler.setAdapter(null);
        }
    }

    /**
     * Attaches the group picker to v on its right side, with no shadow and touches passing
     * through, and destroys it on dismiss. The arrow switches to the drop image before showing and
     * back to the up image before dismissing.
     */
    private void showSelectPop(View v, List<GroupInfoBean> groupInfo, int position, ImageView arrow) {

        MsgAssistantItemPopup customAttachPopup = new MsgAssistantItemPopup(context, groupInfo, position);
        customAttachPopup.setSelectListener(this);

        new XPopup.Builder(context)
                .hasShadowBg(false)
                .isTouchThrough(true)
                .isDestroyOnDismiss(true)
                .atView(v)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        arrow.setImageResource(R.mipmap.msg_assistant_arrow_dorp);
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        // Returns false, so this callback does not consume the back press.
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                        arrow.setImageResource(R.mipmap.msg_assistant_arrow_up);
                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }
                })
                .popupPosition(PopupPosition.Right)
                .isCenterHorizontal(true) //是否与目标居中对齐
                .hasShadowBg(false)
                .asCustom(customAttachPopup)
                .show();

    }

    @Override
    public void select(int positionGroupType, GroupInfoBean info) {
        // positionGroupType is the row index captured in convert. The chosen group becomes the
        // shown one, and notifyItemChanged rebinds the row so the new name appears.
        getDatas().get(positionGroupType).setShowGroupId(info.getGroupId());
        getDatas().get(positionGroupType).setShowGroupName(info.getGroupName());
        itemNoty(positionGroupType);
    }

    //刷新列表
    private void itemNoty(int position) {
        notifyItemChanged(position);
    }

    /**
     * Compiles each tag as a regex and skips invalid ones, then colours each match with a separate
     * span. For example, tag "ab" on "abxab" colours [0,2) and [3,5).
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
     * Looks up the member's display name within the given group through the chat SDK.
     */
    private String getGroupName(String groupId, String memberId) {
        return ChatManager.Instance().getGroupMemberDisplayName(groupId, memberId);
    }

    /**
     * Appends to the list held by BaseAdapter rather than replacing it, so repeated calls
     * accumulate rows.
     */
    public void setList(List<LocalMessage> list) {
        getDatas().addAll(list);
        notifyDataSetChanged();
    }


}
