/*
 * Fills one privilege comparison row per item, showing the free, VIP and SVIP values side by side
 * with an icon. Only view type 1 is registered. The row's title decides both the unit suffix and
 * which fields supply the three values.
 */
package cn.brimetec.chat.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.app.bean.VipPrivilegeBean;
import cn.wildfirechat.chat.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VipPrivilegeAdapter extends BaseMultiItemQuickAdapter<VipPrivilegeBean, BaseViewHolder> {

    public VipPrivilegeAdapter(List<VipPrivilegeBean> data) {
        super(data);
        addItemType(1, R.layout.vip_privilege_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPrivilegeBean item) {
        switch (helper.getItemViewType()) {
            case 1:


                // The unit suffix is chosen by exact title match, and titles not listed get none;
                // for 群发助手 with a free count of 10, the first column reads "10条".
                String str = "";
                if (item.getTitle().equals("群发助手")) {
                    str = "条";
                } else if (item.getTitle().equals("消息助手")) {
                    str = "条关键词";
                } else if (item.getTitle().equals("创建频道")) {
                    str = "个";
                }

                TextView title = helper.getView(com.lqr.emoji.R.id.title);
                title.setText(item.getTitle());

                TextView ordinary = helper.getView(R.id.ordinary);
                TextView vip = helper.getView(R.id.vip);
                TextView svip = helper.getView(R.id.svip);

                ImageView icon = helper.getView(com.lqr.emoji.R.id.icon);
                // Here getType holds a drawable resource id.
                icon.setImageResource(item.getType());

                // This title uses ready-made text fields with no suffix; every other title uses
                // the numeric counts plus the suffix.
                if (item.getTitle().equals("群升级数")) {
                    ordinary.setText(item.getOrdinary());
                    vip.setText(item.getVip());
                    svip.setText(item.getSvip());
                } else {
                    ordinary.setText(item.getFriendsNum() + str);
                    vip.setText(item.getFriendsNumVip() + str);
                    svip.setText(item.getFriendsNumSvip() + str);
                }
                break;
            default:
                break;
        }
    }

}
