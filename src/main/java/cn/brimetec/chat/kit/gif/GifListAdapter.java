package cn.brimetec.chat.kit.gif;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GifBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A grid of GIFs, each shown by its preview. A tap on one goes to the item child click listener
 * (view id gif); a long press to the ClickListener.
 */
public class GifListAdapter extends BaseQuickAdapter<GifBean.DataDTO, BaseViewHolder> {
    private final Context context;
    private ClickListener clickListener;

    public GifListAdapter(List<GifBean.DataDTO> data, Context context) {
        super(R.layout.gif_item, data);
        this.context = context;
    }

    public interface ClickListener {
        void onClick(GifBean.DataDTO dataDTO, View view);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Empties the grid.
     */
    public void cleanData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * Shows these GIFs instead of the ones shown.
     */
    public void restData(List<GifBean.DataDTO> list) {
        getData().clear();
        getData().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GifBean.DataDTO item) {
        ImageView gif = holder.getView(R.id.gif);
        Glide.with(context).load(item.getThumbUrl()).into(gif);
        gif.setOnLongClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(item, v);
            }
            return true;
        });
    }
}
