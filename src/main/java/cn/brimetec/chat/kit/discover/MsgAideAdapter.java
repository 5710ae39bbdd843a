/*
 * Shows each string of the list in its own row inflated from msg_zs_tag_item; convert receives a
 * row's holder and its string and writes the string into that row's label view.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import java.util.List;

public class MsgAideAdapter extends BaseAdapter<String> {
    public MsgAideAdapter(Context context, List<String> data) {
        super(context, R.layout.msg_zs_tag_item, data);
    }

    @Override
    public void convert(BaseViewHolder holder, String item, int position) {
        TextView label = (TextView) holder.getView(R.id.label);
        label.setText(item);
    }
}
