/*
 * Shows a moment's pictures with two row types: type 1 loads the item's picture into iv_pic with
 * Glide, and type 2 shows the item_add layout without binding anything.
 */
package cn.brimetec.chat.kit.contact.adapter;

import android.widget.ImageView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.bean.AddPicItem;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MomentPicItemAdapter extends BaseMultiItemQuickAdapter<AddPicItem, BaseViewHolder> {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public MomentPicItemAdapter(List<AddPicItem> data) {
        super(data);
        //绑定 layout 对应 item
        addItemType(1, R.layout.moment_pic_item);
        // Registering item_add as type 2 lets the same list hold an add entry beside the pictures;
        // that layout needs no data from the item.
        addItemType(2, R.layout.item_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddPicItem item) {
        //根据不同返回类型设置不同的 View 视图
        switch (holder.getItemViewType()) {
            case 1:
                Glide.with(getContext())
                        .load(item.getPic())
                        .into((ImageView) holder.getView(R.id.iv_pic));
                break;
        }
    }
}
