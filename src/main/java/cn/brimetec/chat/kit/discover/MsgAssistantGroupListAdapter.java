/*
 * Binds GroupInfoBean items as rows of group names for the group-picker popup. Only view type 1 is
 * registered, mapped to group_name_item, and convert writes the group name into that row's name
 * TextView.
 */
package cn.brimetec.chat.kit.discover;

import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GroupInfoBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MsgAssistantGroupListAdapter extends BaseMultiItemQuickAdapter<GroupInfoBean, BaseViewHolder> {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public MsgAssistantGroupListAdapter(List<GroupInfoBean> list) {
        super(list);
        addItemType(1, R.layout.group_name_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfoBean item) {
        // Items reporting any other view type fall through the switch and are left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                TextView title = helper.getView(R.id.name);
                title.setText(item.getGroupName());
                break;
        }
    }

}
