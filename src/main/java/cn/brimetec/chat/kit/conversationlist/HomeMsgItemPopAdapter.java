/*
 * Lists popup menu texts one row per string, reusing the group_name_item layout and writing each
 * string into its name view.
 */
package cn.brimetec.chat.kit.conversationlist;

import android.content.Context;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import java.util.List;

/**
 * The entries of a long-press menu (HomeMessageItemPopup), one text each.
 */
public class HomeMsgItemPopAdapter extends BaseAdapter<String> {

    public HomeMsgItemPopAdapter(Context context, List<String> datas) {
        super(context, R.layout.group_name_item, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        // The position is unused; the row shows only the string.
        holder.<android.widget.TextView>getView(R.id.name).setText(item);
    }
}
