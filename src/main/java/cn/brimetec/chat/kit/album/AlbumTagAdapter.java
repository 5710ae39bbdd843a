/*
 * Shows a list of strings as album_tag_item rows, with convert writing each string into its row's
 * name view.
 */
package cn.brimetec.chat.kit.album;

import android.content.Context;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import java.util.List;

public class AlbumTagAdapter extends BaseAdapter<String> {

    private Context context;

    public AlbumTagAdapter(Context context, List<String> data) {
        super(context, R.layout.album_tag_item, data);
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder holder, String o, int position) {
        holder.setText(R.id.name,o);
    }
}
