package cn.brimetec.chat.kit.conversation.forward;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats to forward to, each with a tick; the row's name is the one the picker put into the
 * conversation's draft.
 */
public class ForwardAdapter extends BaseAdapter<ConversationInfo> {

    public ForwardAdapter(Fragment fragment, List<ConversationInfo> data) {
        super(fragment.requireContext(), R.layout.contact_item_contact, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ConversationInfo item, int position) {
        holder.setText(R.id.nameTextView, item.draft != null ? item.draft : item.conversation.target);
        ImageView checkbox = holder.getView(R.id.checkbox);
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setImageResource(item.isSelect ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal_black);
    }

    public void replaceAll(List<ConversationInfo> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public List<ConversationInfo> getDatas() {
        return mDatas;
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
}
