/*
 * Shows membership price options as selectable cards and tracks a single selected item through
 * each bean's select flag. Only view type 1 is registered, so convert fills rows of that type and
 * does nothing for any other. selectItem updates the flags and redraws all rows. convert then
 * picks each card's background from the flag and the item type.
 */
package cn.brimetec.chat.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brimetec.chat.app.bean.VipPriceBean;
import cn.wildfirechat.chat.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VipPriceAdapter extends BaseMultiItemQuickAdapter<VipPriceBean, BaseViewHolder> {

    private String type;

    public void setType(String type) {
        this.type=type;
    }

    public VipPriceAdapter(List<VipPriceBean> data) {
        super(data);
        // Rows whose item reports type 1 use this layout; no other type has a layout registered.
        addItemType(1, R.layout.vip_money_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPriceBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                TextView name = helper.getView(R.id.name);
                TextView tv_price = helper.getView(R.id.tv_price);
                RelativeLayout rl_view = helper.getView(R.id.rl_view);

                // Appending "" turns the price into a string for setText.
                tv_price.setText(item.getPayPrice() + "");


                ImageView svip_iv = helper.getView(R.id.svip_iv);
                // Type 1 marks SVIP: the icon shows and the name ends in SVIP; other types hide
                // the icon with INVISIBLE, which keeps its space in the layout.
                if (item.getType() == 1) {
                    svip_iv.setVisibility(View.VISIBLE);
                    name.setText(item.getPackageName() + "SVIP");
                } else {
                    svip_iv.setVisibility(View.INVISIBLE);
                    name.setText(item.getPackageName() + "VIP");
                }

                // Both tiers use the same selected background; only unselected cards differ by
                // type.
                if (item.isSelect()) {//选中
                    rl_view.setBackgroundResource(cn.brimetec.chat.kit.R.mipmap.vip_money_item_yes);
                } else {
                    if (item.getType()==1){
                        rl_view.setBackgroundResource(cn.brimetec.chat.kit.R.mipmap.svip_money_item_no);
                    }else {
                        rl_view.setBackgroundResource(cn.brimetec.chat.kit.R.mipmap.vip_money_item_no);
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one item selected by marking pos and clearing every other item, so a pos
     * outside the list clears them all.
     */
    public void selectItem(int pos) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == pos) {
                getData().get(i).setSelect(true);
            } else {
                getData().get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }
}
