/*
 * Shows an outer list of labelled groups, each holding a nested four-column grid of media cells
 * served by ChatMessageFundImgAdapter. The edit flag is copied into each inner adapter when its
 * row is bound, so setEdit rebinds every row to pass the change on.
 */
package cn.brimetec.chat.kit.search;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.third.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;

public class ChatMsgImgVideoAdapter extends BaseAdapter<ChatFundImage> {
    private boolean isEdit;
    private String nowTime;
    private Context context;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Inner adapters keep their own copy of the flag, so only a rebind updates them.
        notifyDataSetChanged();
    }

    public ChatMsgImgVideoAdapter(Context context, List<ChatFundImage> data) {
        super(context,R.layout.chat_search_img_item,data);
        this.context=context;
        nowTime= TimeUtils.getNowDateTime("yyyy年MM月");
    }

    @Override
    public void convert(BaseViewHolder holder, ChatFundImage data, int position) {
        try {
            String timeStr = data.getTime();
            // nowTime has the form yyyy年MM月, as the month labels; this month's is shown as "本月".
            if(timeStr.contains(nowTime)){
                timeStr="本月";
            }
            holder.setText(R.id.tv_time,timeStr);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
            // A new layout manager and inner adapter are created on every bind, so each grid is
            // rebuilt from the group's current message list.
            recyclerView.setLayoutManager(new GridLayoutManager(context,4));
            ChatMessageFundImgAdapter adapter = new ChatMessageFundImgAdapter(context,data.getMessages(),isEdit);
            recyclerView.setAdapter(adapter);
        }catch (Exception e){

        }

    }



    public interface OnSelectListener{
        void select(JSONArray json);
    }
}
