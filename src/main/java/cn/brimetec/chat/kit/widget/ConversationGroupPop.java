/*
 * Shows a drop-down list of message groups for one conversation type and writes the chosen group
 * back into a shared MsgHeadChangeViewModel. In onCreate, the popup copies the view model's
 * current list for the type (single, group or channel) into a new list and hands it to a
 * MsgGroupAdapter. A tap copies the group's title, unread count, id and target ids into that
 * type's head value, clears its show flag, and stores it back through the view model's setter. The
 * outer item listener is then called. The refresh listener must be set before the popup is
 * created, and refreshMsgGroup and setListData act only after creation, because the adapter exists
 * only from onCreate onward.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.MsgGroupValue;
import cn.brimetec.chat.kit.conversationlist.MsgGroupAdapter;
import cn.brimetec.chat.kit.conversationlist.MsgHeadChangeViewModel;
import cn.brimetec.chat.kit.conversationlist.bean.MsgGroupBean;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;

import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class ConversationGroupPop extends PartShadowPopupView {
    /**
     * Serves as both the data source for the list and the place a selection is written back to.
     */
    private MsgHeadChangeViewModel changeViewModel;
    TextView text;
    private MsgGroupAdapter.OnMsgGroupRefreshListener onMsgGroupRefreshListener;
    private MsgGroupAdapter msgGroupAdapter;
    /**
     * Selects which view-model list and head value are used; values other than 1, 2 and 3 give an
     * empty list and clicks that only reach onGroupItemClickListener.
     */
    private int typeNum;
    //1 单聊 2 群 3 频道
    private List<MsgGroupBean> msgGroupBeanList;
    private OnGroupItemClickListener onGroupItemClickListener;
    public interface OnGroupItemClickListener{
        void onItemClick(MsgGroupBean msgGroupBean,int postion);
    }
    public ConversationGroupPop(@NonNull Context context, MsgHeadChangeViewModel changeViewModel,int type) {
        super(context);
        this.changeViewModel = changeViewModel;
        this.typeNum = type;
    }

    /**
     * The listener is passed to the adapter only inside onCreate, so setting it after the popup is
     * created has no effect.
     */
    public void setOnMsgGroupRefreshListener(MsgGroupAdapter.OnMsgGroupRefreshListener onMsgGroupRefreshListener) {
        this.onMsgGroupRefreshListener = onMsgGroupRefreshListener;
    }

    public void setOnGroupItemClickListener(ConversationGroupPop.OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    @Override
    protected int getImplLayoutId() {
        //返回你定义的弹窗布局
        return R.layout.msg_group_popwindow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //实现你弹窗中的布局逻辑
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new ArrayList is used, so the adapter holds a separate list rather than the view
        // model's own list.
        msgGroupBeanList = new ArrayList<>();
        if (typeNum == 1) {
            if (changeViewModel.singleMsgList() != null && !changeViewModel.singleMsgList().isEmpty()) {
                msgGroupBeanList.addAll(changeViewModel.singleMsgList());
            }
        }
        if (typeNum == 2) {
            if (changeViewModel.groupMsgList() != null && !changeViewModel.groupMsgList().isEmpty()) {
                msgGroupBeanList.addAll(changeViewModel.groupMsgList());
            }
            changeViewModel.groupMsgListLiveData().observe(this, new Observer<List<MsgGroupBean>>() {
                @Override
                public void onChanged(List<MsgGroupBean> msgGroupBeans) {
                }
            });
        }

        if (typeNum == 3) {
            if (changeViewModel.channelMsgList() != null && !changeViewModel.channelMsgList().isEmpty()) {
                msgGroupBeanList.addAll(changeViewModel.channelMsgList());
            }
            changeViewModel.channelMsgListLiveData().observe(this, new Observer<List<MsgGroupBean>>() {
                @Override
                public void onChanged(List<MsgGroupBean> msgGroupBeans) {
                }
            });
        }

        // The adapter is created only here; until then refreshMsgGroup and setListData do nothing.
        msgGroupAdapter = new MsgGroupAdapter(getContext(), msgGroupBeanList);
        recyclerView.setAdapter(msgGroupAdapter);
        if (onMsgGroupRefreshListener != null) {
            msgGroupAdapter.setOnMsgGroupRefreshListener(onMsgGroupRefreshListener);
        }
        msgGroupAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, BaseViewHolder holder) {
                // The bean is read from the adapter's current data, so after setListData the index
                // refers to the replaced list.
                MsgGroupBean msgGroupBean = msgGroupAdapter.getDatas().get(postion);
                if (typeNum == 1) {
                    // The current head value is changed in place and then passed back through
                    // setSingleMsgHead, so the view model receives the updated object.
                    MsgGroupValue value = changeViewModel.singleMsgHead().getValue();
                    value.setTitle(msgGroupBean.getTitle());
                    value.setUnreadCount(msgGroupBean.getUnread());
                    value.setShow(false);
                    value.setId(msgGroupBean.getId());
                    value.setUserIds(msgGroupBean.getTargetIds());
                    changeViewModel.setSingleMsgHead(value);

                } else if (typeNum == 2) {
                    MsgGroupValue value = changeViewModel.groupMsgHead().getValue();
                    value.setTitle(msgGroupBean.getTitle());
                    value.setUnreadCount(msgGroupBean.getUnread());
                    value.setId(msgGroupBean.getId());
                    value.setShow(false);
                    value.setUserIds(msgGroupBean.getTargetIds());
                    changeViewModel.setGroupMsgHead(value);

                } else if (typeNum == 3) {
                    MsgGroupValue value = changeViewModel.channelMsgHead().getValue();
                    value.setTitle(msgGroupBean.getTitle());
                    value.setUnreadCount(msgGroupBean.getUnread());
                    value.setId(msgGroupBean.getId());
                    value.setShow(false);
                    value.setUserIds(msgGroupBean.getTargetIds());
                    changeViewModel.setChannelMsgHead(value);

                }
                // Called after the view-model update for every tap, including when typeNum matches
                // none of the three types.
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onItemClick(msgGroupBean, postion);
                }
            }

            @Override
            public void onItemLongClick(int postion) {

            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    /**
     * Redraws the adapter from its current data; it does nothing before onCreate.
     */
    public void refreshMsgGroup() {
        if (msgGroupAdapter != null) {
            msgGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the adapter's data; calls made before onCreate are dropped, and onCreate then
     * builds its list from the view model.
     */
    public void setListData(List<MsgGroupBean> msgGroupBeanList) {
        if (msgGroupAdapter != null) {
            msgGroupAdapter.setDatas(msgGroupBeanList);
        }
    }
}
