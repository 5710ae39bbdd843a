/*
 * Binds message-group rows to item views and turns taps into a create-group dialog, a picker
 * screen for filling a group, or a rename/delete popup. Position 0 is treated as the add row, and
 * every other row gets a long-press menu. The picker screens get the row's own target ids plus the
 * ids held by the other groups, which getMsgGroupUserId gathers from the same backing list.
 * Create, rename and delete each go through HttpService and notify the OnMsgGroupRefreshListener
 * only when the server reports success, so the owner can reload the list.
 */
package cn.brimetec.chat.kit.conversationlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.channel.ChannelListActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.conversationlist.bean.MsgGroupBean;
import cn.brimetec.chat.kit.group.GroupListActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.recycleview.BaseAdapter;
import cn.brimetec.chat.kit.recycleview.BaseViewHolder;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.BaseInputDialog;
import cn.brimetec.chat.kit.widget.HomeMessageItemPopup;
import cn.wildfirechat.uikit.menu.OnMenuItemClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class MsgGroupAdapter extends BaseAdapter<MsgGroupBean> {

    /**
     * Activity-level context used to start the picker activities and to build the input dialog.
     */
    private Context context;
    /**
     * Optional; every network callback checks it for null before notifying, so no listener simply
     * means no reload.
     */
    private OnMsgGroupRefreshListener onMsgGroupRefreshListener;
    private MsgHeadChangeViewModel msgHeadChangeViewModel;

    public MsgGroupAdapter(Context context, List<MsgGroupBean> datas) {
        super(context, R.layout.msg_group_item_view, datas);
        this.context = context;
    }

    public void setOnMsgGroupRefreshListener(OnMsgGroupRefreshListener onMsgGroupRefreshListener) {
        this.onMsgGroupRefreshListener = onMsgGroupRefreshListener;
    }

    public void setMsgHeadChangeViewModel(MsgHeadChangeViewModel msgHeadChangeViewModel) {
        this.msgHeadChangeViewModel = msgHeadChangeViewModel;
    }


    /**
     * Replaces the contents of the adapter's own backing list rather than swapping the reference,
     * then redraws every row.
     */
    public void setDatas(List<MsgGroupBean> datas) {
        getDatas().clear();
        getDatas().addAll(datas);
        notifyDataSetChanged();
    }




    @Override
    public void convert(BaseViewHolder viewHolder, MsgGroupBean item, int position) {
        TextView titleTv = (TextView) viewHolder.getView(R.id.title);
        TextView unReadNumTv = (TextView) viewHolder.getView(R.id.tv_unread);
        ImageView changeIv = (ImageView) viewHolder.getView(R.id.iv_change);
        titleTv.setText(item.getTitle());

        // Row 0 is the add row: it shows the add icon and drops any long-press listener that a
        // reused holder may still carry from another row.
        if (position == 0) {
            changeIv.setImageResource(R.mipmap.msg_group_add_icon);
            viewHolder.itemView.setOnLongClickListener(null);
        } else {
            changeIv.setImageResource(R.mipmap.msg_change_icon);
            viewHolder.getView(R.id.llView);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Captures the row's id and title at bind time, so the popup acts on the group
                    // that was shown when the view was bound.
                    showMsgGroupMore(viewHolder.itemView.getContext(), viewHolder.itemView, position, item.getId(), item.getTitle());
                    return true;
                }
            });
        }

        unReadNumTv.setText(item.getUnread() + "");
        // INVISIBLE rather than GONE keeps the badge's space, so titles stay aligned whether the
        // count is 0 or, for example, 3.
        if (item.getUnread() > 0) {
            unReadNumTv.setVisibility(View.VISIBLE);
        } else {
            unReadNumTv.setVisibility(View.INVISIBLE);
        }


        viewHolder.getView(R.id.ll_change).setOnClickListener(view -> {
            if (position == 0) {
                // The row's type is passed in the id slot; for creation it reaches createMsgGroup
                // as the type argument.
                setGroupNameDialog("创建分组", "", position, item.getType());
            } else {
                // Type 0 opens the conversation picker, type 1 the group list, and type 3 the
                // channel list; any other type makes the tap do nothing.
                if (item.getType() == 0) {
                    createConversation(item.getId(), (ArrayList<String>) item.getTargetIds(), getMsgGroupUserId(item.getId()), item.getType());
                } else if (item.getType() == 1) {
                    Intent intent = new Intent(context, GroupListActivity.class);
                    intent.putExtra("more", true);
                    ArrayList<String> unSelectIds = getMsgGroupUserId(item.getId());
                    intent.putStringArrayListExtra("list", (ArrayList<String>) item.getTargetIds());
                    intent.putStringArrayListExtra("unSelectId", unSelectIds);
                    // Sent as -1 only to the group list; the channel picker gets a "pick" flag
                    // instead.
                    intent.putExtra("max", -1);
                    intent.putExtra("msgGroupId", item.getId());
                    context.startActivity(intent);
                } else if (item.getType() == 3) {
                    Intent intent = new Intent(context, ChannelListActivity.class);
                    intent.putExtra("more", true);
                    intent.putExtra("pick", true);
                    ArrayList<String> unSelectIds = getMsgGroupUserId(item.getId());
                    intent.putStringArrayListExtra("list", (ArrayList<String>) item.getTargetIds());
                    intent.putStringArrayListExtra("unSelectId", unSelectIds);
                    intent.putExtra("msgGroupId", item.getId());
                    context.startActivity(intent);
                }
            }

        });
    }


    // Collects the target ids already assigned to other message groups
    private ArrayList<String> getMsgGroupUserId(int itemId) {
        ArrayList<String> selectId = new ArrayList<>();
        List<MsgGroupBean> group = getDatas();
        if (group != null && group.size() > 1) {
            for (MsgGroupBean s : group) {
                if (s.getId() > 0 && s.getId() != itemId && s.getTargetIds() != null && s.getTargetIds().size() > 0) {
                    selectId.addAll(s.getTargetIds());
                }
            }
        }
        return selectId;
    }

    /**
     * conversationIDs become the pre-selected participants and disableIDs the members that cannot
     * be ticked, so one id cannot be picked into two groups from this screen.
     */
    private void createConversation(int msgGroupId, ArrayList<String> conversationIDs, ArrayList<String> disableIDs, int conversationType) {
        Intent intent = new Intent(context, CreateConversationActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("msgGroupId", msgGroupId);
        intent.putExtra("msgType", conversationType);
        intent.putExtra("currentParticipants", conversationIDs);
        intent.putStringArrayListExtra("unCheckableMemberIds", disableIDs);
        context.startActivity(intent);
    }


    /**
     * One dialog serves both create and rename: the exact title text decides which request runs,
     * so changing the create title string here without changing the comparison below sends
     * creations to updateMsgGroup. The last argument is a type when creating and a group id when
     * renaming.
     */
    private void setGroupNameDialog(String title, String content, int position, int id) {
        BaseInputDialog.Builder builder = new BaseInputDialog.Builder(context);
        builder.setTitle(title)
                .setContent("" + content)
                .setConfirmText(context.getString(R.string.confirm)).setContentLength(20)
                .setCancelColor(context.getResources().getColor(R.color.color_333333))
                .setConfirmColor(Color.parseColor("#ff0000"))
                .setCancelClickListener(() -> {
                })
                .setConfirmClickListener(content1 -> {
                    // Empty input only shows a toast; no request is sent.
                    if (TextUtils.isEmpty(content1)) {
                        ToastUtils.showShort("请输入分组名称");
                        return;
                    } else {
                        if (title.equals("创建分组")) {
                            createMsgGroup(content1, position, id);
                        } else {
                            updateMsgGroup(content1, position, id);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Server-side rejection (isSuccess false) shows the server's message, and transport failure
     * shows the callback's msg; neither triggers a refresh.
     */
    private void createMsgGroup(String name, int position, int type) {
        HttpService.Instance().createMsgGroup(type, name, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                if (result.isSuccess()) {
                    ToastUtils.showShort("创建成功");
                    if (onMsgGroupRefreshListener != null) {
                        onMsgGroupRefreshListener.onMsgGroupRefresh(position);
                    }
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }


    /**
     * Same success and failure handling as createMsgGroup, but the request targets an existing
     * group by the id passed as type.
     */
    private void updateMsgGroup(String name, int position, int type) {
        HttpService.Instance().updateMsgGroup(type, name, null, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                if (result.isSuccess()) {
                    ToastUtils.showShort("修改成功");
                    if (onMsgGroupRefreshListener != null) {
                        onMsgGroupRefreshListener.onMsgGroupRefresh(position);
                    }
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Sends the group id to the server and, on success, asks the owner to refresh.
     */
    private void deleteMsgGroup(int item, int position) {
        HttpService.Instance().removeMsgGroup(item, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                if (result.isSuccess()) {
                    ToastUtils.showShort("删除成功！");
                    if (onMsgGroupRefreshListener != null) {
                        onMsgGroupRefreshListener.onMsgGroupRefresh(position);
                    }
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Option index 0 opens the rename dialog prefilled with the current title, and index 1 deletes
     * the group by its id.
     */
    private void showMsgGroupMore(Context context, View view, int position, int item, String title) {
        List<String> options = new ArrayList<>();
        options.add("修改");
        options.add("删除");
        Boolean hasShadowBg = false;
        HomeMessageItemPopup popup = new HomeMessageItemPopup(context, options, 0);
        popup.setOnItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onClick(int index) {
                if (index == 0) {
                    setGroupNameDialog("修改分组名称", title, index, item);
                } else if (index == 1) {
                    deleteMsgGroup(item, 0);
                }
            }
        });
        // Anchored to the long-pressed row and centred horizontally; destroy-on-dismiss means each
        // long press builds a fresh popup.
        new XPopup.Builder(context)
                .hasShadowBg(hasShadowBg)
                .isTouchThrough(true)
                .isDestroyOnDismiss(true)
                .atView(view)
                .isCenterHorizontal(true)
                .isCenterHorizontal(true)
                .hasShadowBg(hasShadowBg)
                .asCustom(popup).show();
    }


    /**
     * Called after a successful create, rename or delete, with the position value the action was
     * started with.
     */
    public interface OnMsgGroupRefreshListener {
        void onMsgGroupRefresh(int num);
    }
}
