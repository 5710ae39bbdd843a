/*
 * Shows a list of group-send records in a RecyclerView whose rows can be swiped sideways to reveal
 * an action menu, and passes every row action to a single listener. The host fills the list with
 * setList, empties it with cleanData, or drops one row with removeDataByPosition, and each change
 * is announced through the swipe base adapter's proxy notify calls. onBindViewHolder writes the
 * title, a content preview chosen by message type and the user name. It then wires the send,
 * delete, change and edit controls to OnClickItemListener, passing the bound position and, except
 * for send, the record id. The nested holder tells the swipe helper which view slides, which view
 * stays on screen and how wide the menu is.
 */
package cn.brimetec.chat.kit.groupsend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipeHelper;
import cn.we.swipe.helper.WeSwipeProxyAdapter;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupSendAdapter extends WeSwipeProxyAdapter<GroupSendAdapter.RecViewholder> {
    private Context context;
    private List<GroupSendInfo> entities = new ArrayList<>();
    /**
     * Receives every row action. The delete, change and edit controls skip the call while it is
     * null, but the send control calls it directly, so it has to be set before send can be tapped.
     */
    OnClickItemListener delectedItemListener;
    private LayoutInflater layoutInflater;

    public void setDelectedItemListener(OnClickItemListener delectedItemListener) {
        this.delectedItemListener = delectedItemListener;
    }

    public GroupSendAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the entries already held instead of replacing them, so a reload needs cleanData
     * first. The whole list is then redrawn through the swipe proxy rather than plain
     * notifyDataSetChanged.
     */
    public void setList(List<GroupSendInfo> list) {
        entities.addAll(list);
        proxyNotifyDataSetChanged();
    }

    public void cleanData() {
        entities.clear();
        proxyNotifyDataSetChanged();
    }

    public List<GroupSendInfo> getData() {
        return entities;
    }

    /**
     * Positions outside the list are ignored. Only the removed row is announced, through the swipe
     * proxy.
     */
    public void removeDataByPosition(int position) {
        if (position >= 0 && position < entities.size()) {
            entities.remove(position);
            proxyNotifyItemRemoved(position);

        }
    }

    @Override
    public RecViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.group_send_assistant_item, parent, false);
        return new RecViewholder(inflate);
    }

    @Override
    public void onBindViewHolder(RecViewholder holder, final int position) {
        // position is the adapter position at bind time, and each click lambda below captures it
        // together with this record.
        GroupSendInfo groupSendInfo = entities.get(position);
        holder.tvSend.setOnClickListener(view -> {
            delectedItemListener.onClickItem(position);
        });

        holder.tvName.setText(groupSendInfo.getTitle());

        // Content preview: type 0 shows the text itself, and types 1, 2, 4 and 5 each show a fixed
        // bracketed label. Any other type, like empty content, leaves the line blank. For example,
        // a record with non-empty content and type 4 shows [文件].
        if (!TextUtils.isEmpty(groupSendInfo.getContent())) {
            if (groupSendInfo.getMsgType() == 0) {
                holder.tvContent1.setText(groupSendInfo.getContent());
            } else if (groupSendInfo.getMsgType() == 1) {
                holder.tvContent1.setText("[图片]");
            } else if (groupSendInfo.getMsgType() == 2) {
                holder.tvContent1.setText("[语音]");
            } else if (groupSendInfo.getMsgType() == 4) {
                holder.tvContent1.setText("[文件]");
            } else if (groupSendInfo.getMsgType() == 5) {
                holder.tvContent1.setText("[视频]");
            } else {
                holder.tvContent1.setText("");
            }
        } else {
            holder.tvContent1.setText("");
        }
        // Concatenating with an empty string turns a null user name into the text null instead of
        // passing null to setText.
        holder.tvContent.setText("" + groupSendInfo.getUserName());
        holder.ivDelete.setOnClickListener(view -> {
            if (delectedItemListener != null) {
                delectedItemListener.deleted(position, groupSendInfo.getId());
            }
        });
        holder.ivChange.setOnClickListener(view -> {
            if (delectedItemListener != null) {
                delectedItemListener.change(position, groupSendInfo.getId());

            }
        });
        holder.tvEdit.setOnClickListener(view -> {
            if (delectedItemListener != null) {
                delectedItemListener.edit(position, groupSendInfo.getId());

            }
        });

        holder.llItem.setOnClickListener(view -> {

        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Converts dp to whole pixels by scaling with the screen density and rounding half up through
     * the added 0.5 before truncation. For example, 100 dp at density 2.75 gives 275.0 + 0.5 =
     * 275.5, which truncates to 275.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Row holder that also acts as the swipe helper's callback. It reads context from the
     * enclosing adapter, which is why it is an inner class rather than a static one.
     */
    public class RecViewholder extends RecyclerView.ViewHolder implements WeSwipeHelper.SwipeLayoutTypeCallBack {
        public RelativeLayout llItem;
        TextView tvContent, tvContent1, tvName, tvEdit;
        ImageView ivDelete, ivChange;
        TextView tvSend;
        public RelativeLayout slideItem;
        public LinearLayout slide;

        public RecViewholder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvContent1 = itemView.findViewById(R.id.tv_content1);
            llItem = itemView.findViewById(R.id.ll_item);
            tvSend = itemView.findViewById(R.id.tv_send);
            slide = itemView.findViewById(R.id.slide);
            slideItem = itemView.findViewById(R.id.slide_item_view);
            ivChange = itemView.findViewById(R.id.iv_change);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public float getSwipeWidth() {
            return dip2px(context, 100);  //滑动菜单宽度
        }

        @Override
        public View needSwipeLayout() {
            return slideItem;  //需要滑动的布局
        }

        @Override
        public View onScreenView() {
            return llItem;  //主屏幕显示
        }
    }

    /**
     * Row actions from the adapter. deleted, change and edit receive the bound position and the
     * record id, while onClickItem, fired by the send control, receives only the position.
     */
    public interface OnClickItemListener {
        void deleted(int position, Long id);

        void onClickItem(int position);

        void change(int position, Long id);

        void edit(int position, Long id);
    }
}
