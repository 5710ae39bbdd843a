/*
 * Lists friend groups in a RecyclerView whose rows can be swiped sideways through the WeSwipe
 * helper. The adapter owns its list: setList appends, cleanData empties it and
 * removeDataByPosition drops one row, each followed by a proxy notify call so the swipe wrapper
 * and the RecyclerView stay in step. Each view holder tells the helper which inner view slides,
 * which view stays on screen and how far the slide goes.
 */
package cn.brimetec.chat.kit.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.bean.FriendGroupBean;

import java.util.ArrayList;
import java.util.List;

public class FriendGroupAdapter2 extends WeSwipeProxyAdapter<FriendGroupAdapter2.RecViewholder> {
    private List<FriendGroupBean> data = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Kept so the inner view holder can convert its swipe width with the screen density.
     */
    private Context context;
    OnClickItemListener delectedItemListener;

    public void setDelectedItemListener(OnClickItemListener listener) {
        this.delectedItemListener = listener;
    }

    public FriendGroupAdapter2(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing rows rather than replacing them; call cleanData first to show a
     * fresh list.
     */
    public void setList(List<FriendGroupBean> list) {
        data.addAll(list);
        proxyNotifyDataSetChanged();
    }

    public void cleanData() {
        data.clear();
        proxyNotifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show only after some later notify
     * call.
     */
    public List<FriendGroupBean> getData() {
        return data;
    }

    // 删除数据, 动画消失
    public void removeDataByPosition(int position) {
        // Out-of-range positions are ignored rather than letting List.remove throw
        // IndexOutOfBoundsException.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        // An item-removed notice instead of a full refresh lets the row animate out while later
        // rows shift up by one.
        proxyNotifyItemRemoved(position);
    }

    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.friend_group_item, parent, false);
        return new RecViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewholder holder, int position) {
        FriendGroupBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.ivDelete.setOnClickListener(view -> {
        });

        holder.ivChange.setOnClickListener(view -> {
        });

        holder.llItem.setOnClickListener(view -> {
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class RecViewholder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        TextView tvName;
        public RelativeLayout llItem;
        public LinearLayout slide;
        public RelativeLayout slideItem;
        ImageView ivChange;
        ImageView ivDelete;

        public RecViewholder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            llItem = itemView.findViewById(R.id.ll_item);
            slide = itemView.findViewById(R.id.slide);
            slideItem = itemView.findViewById(R.id.slide_item_view);
            ivChange = itemView.findViewById(R.id.iv_change);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public float getSwipeWidth() {
            // 侧滑宽度 100dp
            return dip2px(context, 100);
        }

        @Override
        public View needSwipeLayout() {
            // 滚动的是这个 View
            return slideItem;
        }

        @Override
        public View onScreenView() {
            // 返回当前屏幕中的这个 item 的 View
            return llItem;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 100dp at density 2.75
        // gives 275.5, which truncates to 275.
        return (int) (dpValue * scale + 0.5F);
    }

    public interface OnClickItemListener {
        void onClickItem(int position);

        void deleted(int position, String groupId);
    }
}
