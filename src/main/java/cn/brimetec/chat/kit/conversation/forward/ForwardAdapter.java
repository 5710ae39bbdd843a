/*
 * Binds ConversationInfo rows from BaseAdapter's mDatas. Each row gets a portrait looked up from
 * group or user info, a name from draft and a check icon from isSelect. replaceAll swaps the whole
 * list and redraws. getSelectConversation walks the same list and returns the checked
 * conversations in list order. isSelect is changed outside this class, and a row shows the change
 * only when rebound.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations to forward to, each with a check mark (ConversationInfo.isSelect). The name shown
 * is the label the list put in draft.
 */
public class ForwardAdapter extends BaseAdapter<ConversationInfo> {
    /**
     * Glide loads are tied to this fragment's lifecycle.
     */
    private final Fragment fragment;

    public ForwardAdapter(Fragment fragment, List<ConversationInfo> datas) {
        // fragment.getContext() is null if the fragment is not yet attached.
        super(fragment.getContext(), R.layout.forward_conversation_item, datas);
        this.fragment = fragment;
    }

    public void replaceAll(List<ConversationInfo> list) {
        // The items are copied into mDatas; the list passed in is not kept.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public List<Conversation> getSelectConversation() {
        List<Conversation> selected = new ArrayList<>();
        for (ConversationInfo info : mDatas) {
            if (info.isSelect) {
                selected.add(info.conversation);
            }
        }
        return selected;
    }

    @Override
    public void convert(BaseViewHolder holder, ConversationInfo item, int position) {
        String portrait = null;
        // Group conversations take the group's portrait; every other type is looked up as a user.
        if (item.conversation.type == Conversation.ConversationType.Group) {
            GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(item.conversation.target, false);
            portrait = groupInfo != null ? groupInfo.portrait : null;
        } else {
            UserInfo userInfo = ChatManager.Instance().getUserInfo(item.conversation.target, false);
            portrait = userInfo != null ? userInfo.portrait : null;
        }
        // A null portrait shows the default avatar.
        Glide.with(fragment).load(portrait).placeholder(R.mipmap.avatar_def).into(holder.<ImageView>getView(R.id.portraitImageView));
        // Falls back to the target id only when draft is null; an empty draft shows as empty.
        holder.<TextView>getView(R.id.nameTextView).setText(item.draft != null ? item.draft : item.conversation.target);
        holder.<ImageView>getView(R.id.checkbox).setImageResource(item.isSelect ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal_black);
    }
}
