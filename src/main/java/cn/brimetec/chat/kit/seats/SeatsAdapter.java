/*
 * Binds seat rows for the seats screen, showing each seat's name and address while the activity
 * handles the row buttons.
 */
package cn.brimetec.chat.kit.seats;

import android.widget.TextView;

import cn.brimetec.chat.kit.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SeatsAdapter extends BaseMultiItemQuickAdapter<SeatsBean, BaseViewHolder> {

    public SeatsAdapter(List<SeatsBean> data) {
        super(data);
        // Type 1 is the only registered view type, so rows bind only when SeatsBean reports item
        // type 1.
        addItemType(1, R.layout.seats_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, SeatsBean userBean) {
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {
            TextView name = (TextView) holder.getView(R.id.name);
            TextView link = (TextView) holder.getView(R.id.link);
            name.setText(userBean.getSeatName());
            link.setText(userBean.getSeatAddress());
        }
    }

}
