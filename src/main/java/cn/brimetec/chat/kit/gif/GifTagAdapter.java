/*
 * Binds each hot search word into the tv_tag TextView of a gif_tag_item cell; the list given to
 * the constructor is handed to BaseAdapter, which holds it.
 */
package cn.brimetec.chat.kit.gif;

import android.content.Context;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import java.util.List;

/**
 * The hot search words of the GIF sheet, one per cell.
 */
public class GifTagAdapter extends BaseAdapter<String> {

    public GifTagAdapter(Context context, List<String> tags) {
        super(context, R.layout.gif_tag_item, tags);
    }

    @Override
    public void convert(BaseViewHolder holder, String tag, int position) {
        TextView textView = holder.getView(R.id.tv_tag);
        textView.setText(tag);
    }
}
