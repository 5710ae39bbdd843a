/*
 * Binds note albums into swipeable rows, each showing a title, a picture count, a thumbnail and a
 * horizontal strip of tag names. It keeps its own data list: setList appends to it and cleanData
 * empties it, so callers clear before reloading. Taps on the row, edit and delete buttons are
 * forwarded to one OnClickItemListener, with the row position and the folder id. The swipe helper
 * reads each row's swipe width and layers through RecViewholder's callbacks.
 */
package cn.brimetec.chat.kit.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;
import cn.brimetec.chat.kit.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoAlbumAdapter extends WeSwipeProxyAdapter<PhotoAlbumAdapter.RecViewholder> {

    /**
     * The adapter's own list. setList copies the given items into it rather than keeping the
     * caller's list.
     */
    private List<PhotoAlbumBean> data = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    OnClickItemListener delectedItemListener;

    public PhotoAlbumAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelectedItemListener(OnClickItemListener onClickItemListener) {
        delectedItemListener = onClickItemListener;
    }

    /**
     * Appends, never replaces: calling it twice without cleanData shows the rows twice.
     */
    public void setList(List<PhotoAlbumBean> list) {
        data.addAll(list);
        proxyNotifyDataSetChanged();
    }

    public void cleanData() {
        data.clear();
        proxyNotifyDataSetChanged();
    }

    public List<PhotoAlbumBean> getData() {
        return data;
    }

    /**
     * Positions outside 0 to size-1 are ignored rather than throwing.
     */
    public void removeDataByPosition(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            proxyNotifyItemRemoved(position);
        }
    }

    @Override
    public RecViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.photo_album_item, parent, false);
        return new RecViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecViewholder holder, int position) {
        PhotoAlbumBean bean = data.get(position);
        holder.title.setText(bean.getHyAlbumTitle());
        holder.num.setText("(" + bean.getTotal() + "张)");
        // An empty labelNames shows the no-tag hint. Otherwise the names are split on commas, so
        // "work,home" gives two chips.
        if (TextUtils.isEmpty(bean.getLabelNames())) {
            holder.tagTip.setVisibility(View.VISIBLE);
            holder.tagList.setVisibility(View.GONE);
        } else {
            holder.tagTip.setVisibility(View.GONE);
            holder.tagList.setVisibility(View.VISIBLE);
            List<String> tagList = Arrays.asList(bean.getLabelNames().split(","));
            // The check matters for a string of commas alone, which splits into an empty array, so
            // no new tag adapter is set.
            if (tagList != null && !tagList.isEmpty()) {
                AlbumTagAdapter albumTagAdapter = new AlbumTagAdapter(context, tagList);
                holder.tagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.tagList.setAdapter(albumTagAdapter);
            }
        }
        // The listeners read the row's position at tap time and capture the bean at bind time. The
        // id passed back is the folder id as a string.
        holder.ivDelete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (delectedItemListener != null && pos != RecyclerView.NO_POSITION) {
                delectedItemListener.deleted(pos, bean.getFolderId() + "");
            }
        });
        holder.ivChange.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (delectedItemListener != null && pos != RecyclerView.NO_POSITION) {
                delectedItemListener.edit(pos, bean.getFolderId() + "");
            }
        });
        holder.llItem.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (delectedItemListener != null && pos != RecyclerView.NO_POSITION) {
                delectedItemListener.onClickItem(pos);
            }
        });
        // Glide falls back to default_image when the thumbnail fails to load.
        Glide.with(context).load(bean.getHyFileThumbnail()).error(R.mipmap.default_image).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Supplies the swipe helper with the layers of a row: llItem stays on screen and slideItem is
     * the layer that slides.
     */
    public class RecViewholder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        TextView title;
        TextView num;
        TextView tagTip;
        ImageView image;
        public RelativeLayout llItem;
        public LinearLayout slide;
        public RelativeLayout slideItem;
        ImageView ivChange,ivDelete;
        RecyclerView tagList;

        public RecViewholder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            num = itemView.findViewById(R.id.num);
            tagTip = itemView.findViewById(R.id.tag_tip);
            llItem = itemView.findViewById(R.id.ll_item);
            slide = itemView.findViewById(R.id.slide);
            slideItem = itemView.findViewById(R.id.slide_item_view);
            ivChange = itemView.findViewById(R.id.iv_change);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tagList = itemView.findViewById(R.id.recyclerView);
        }

        @Override
        public float getSwipeWidth() {
            // Rows open by 100dp.
            return dip2px(context, 100);
        }

        @Override
        public View onScreenView() {
            return llItem;
        }

        @Override
        public View needSwipeLayout() {
            return slideItem;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 33dp at density
     * 1.5 gives 49.5 + 0.5, which is 50px.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Row callbacks. deleted and edit receive the folder id as a string, while onClickItem
     * receives only the position.
     */
    public interface OnClickItemListener {
        void deleted(int position, String id);

        void onClickItem(int position);

        void edit(int position, String id);
    }
}
