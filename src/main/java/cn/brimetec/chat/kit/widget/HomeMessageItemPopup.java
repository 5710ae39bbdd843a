/*
 * Shows a list of strings as rows inside a white bubble attached to a view. Tapping a row closes
 * the bubble and then passes that row's index to the menu item listener, if one is set.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GroupInfoBean;
import cn.brimetec.chat.kit.conversationlist.HomeMsgItemPopAdapter;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.wildfirechat.uikit.menu.OnMenuItemClickListener;

import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class HomeMessageItemPopup extends BubbleAttachPopupView {
    private Context context;
    List<String> list;
    RecyclerView recyclerView;
    private int position;
    private OnMenuItemClickListener onItemClickListener;
    SelectListener selectListener;

    public interface SelectListener {
        void select(int index, GroupInfoBean groupInfoBean);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOnItemClickListener(OnMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * str is kept as given and handed to the adapter in onCreate, so its order decides which index
     * the listener receives for each row.
     */
    public HomeMessageItemPopup(@NonNull Context context, List<String> str, int position) {
        super(context);
        this.list = str;
        this.context = context;
        this.position = position;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.msg_assistant_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Styles the bubble with a white fill, a grey shadow and a small arrow. Sizes are given in
        // dp and converted to pixels for the screen density.
        setBubbleBgColor(Color.WHITE);
        setBubbleShadowSize(XPopupUtils.dp2px(getContext(), 4));
        setBubbleShadowColor(getResources().getColor(R.color.text_gray));
        setArrowWidth(XPopupUtils.dp2px(getContext(), 5));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 5));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2));
        recyclerView = findViewById(R.id.recyclerView);
        HomeMsgItemPopAdapter adapter = new HomeMsgItemPopAdapter(context, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, BaseViewHolder holder) {
                // The bubble closes first whether or not a listener is set; the listener then gets
                // the index of the tapped row in the list.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(pos);
                }
            }

            @Override
            public void onItemLongClick(int pos) {

            }
        });
    }
}
