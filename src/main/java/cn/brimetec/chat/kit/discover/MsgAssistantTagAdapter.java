/*
 * Binds MsgAssistantTag items as checkable tag rows. setType picks the label: 0 shows the keyword,
 * any other value shows the label title. The payment value drives the checkbox icon. Since setType
 * does not notify the adapter, a change only shows on rows bound afterwards.
 */
package cn.brimetec.chat.kit.discover;

import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.MsgAssistantTag;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MsgAssistantTagAdapter extends BaseMultiItemQuickAdapter<MsgAssistantTag, BaseViewHolder> {

    /**
     * Defaults to 0, so rows show keywords unless setType is called.
     */
    private int type;

    public MsgAssistantTagAdapter(List<MsgAssistantTag> data) {
        super(data);
        addItemType(1, R.layout.msg_assistant_item_tag);
    }

    public void setType(int s) {
        this.type = s;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgAssistantTag item) {

        switch (helper.getItemViewType()) {
            case 1:
                TextView tag = helper.getView(R.id.tag);
                ImageView checkBox = helper.getView(R.id.checkbox);
                if(type == 0) {
                    tag.setText(item.getKeyword());
                } else {
                    tag.setText(item.getHyLabelTitle());
                }
                // A payment of 0 shows the unchecked box; any other value, including negatives,
                // shows it checked.
                if (item.getPayment() == 0) {
                    checkBox.setImageResource(R.mipmap.checkbox_normal_black);
                } else {
                    checkBox.setImageResource(R.mipmap.checkbox_checked);
                }
                break;
        }
    }

}
