/*
 * Bubble popup attached to a view that lists groups and reports which one the user picks. The
 * constructor stores the group list and the position of the row that opened the popup. onCreate
 * styles the bubble and fills its RecyclerView with a MsgAssistantGroupListAdapter. A tap
 * dismisses the popup and hands the stored row position plus the tapped group to the
 * SelectListener, which must be set before the tap to receive it.
 */
package cn.brimetec.chat.kit.discover;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.GroupInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class MsgAssistantItemPopup extends BubbleAttachPopupView {
    RecyclerView recyclerView;
    List<GroupInfoBean> list;
    private Context context;
    /**
     * Position of the row that opened the popup, kept apart from the index tapped inside the
     * popup's own list.
     */
    private int position;
    SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public MsgAssistantItemPopup(@NonNull Context context, List<GroupInfoBean> list, int position) {
        super(context);
        this.list = list;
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
        setBubbleBgColor(Color.WHITE);
        // Shadow and arrow sizes are given in dp and converted to pixels so the bubble looks the
        // same across screen densities.
        setBubbleShadowSize(XPopupUtils.dp2px(getContext(), 6f));
        setBubbleShadowColor(Color.GRAY);
        setArrowWidth(XPopupUtils.dp2px(getContext(), 8f));
        setArrowHeight(XPopupUtils.dp2px(getContext(), 9f));
        setArrowRadius(XPopupUtils.dp2px(getContext(), 2f));
        recyclerView = findViewById(R.id.recyclerView);
        MsgAssistantGroupListAdapter adapter = new MsgAssistantGroupListAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                dismiss();
                if (selectListener != null) {
                    // The outer class name is needed because the callback's position parameter
                    // shadows the field; opened from row 4, tapping the first group calls
                    // select(4, list.get(0)).
                    selectListener.select(MsgAssistantItemPopup.this.position, list.get(position));
                }
            }
        });
    }


    /**
     * Receives the originating row position together with the chosen group.
     */
    public interface SelectListener {
        void select(int position, GroupInfoBean groupInfoBean);
    }

}
