/*
 * Shows friend groups as a single-type list: every FriendGroupBean is bound to friend_group_item,
 * and convert writes only the group name into it.
 */
package cn.brimetec.chat.kit.contact.adapter;

import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.bean.FriendGroupBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FriendGroupAdapter extends BaseMultiItemQuickAdapter<FriendGroupBean, BaseViewHolder> {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public FriendGroupAdapter(List<FriendGroupBean> data) {
        super(data);
        //绑定 layout 对应 item
        addItemType(1, R.layout.friend_group_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendGroupBean item) {
        //根据不同返回类型设置不同的 View 视图
        switch (holder.getItemViewType()) {
            // Type 1 is the only registered type; the view type comes from each bean's own item
            // type, so beans must report 1 to get this layout.
            case 1:
                ((TextView) holder.getView(R.id.name)).setText(item.getName());
                break;
        }
    }
}
