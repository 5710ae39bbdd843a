/*
 * Lists the locally stored group-send records and limits new sends and resends by a quota from the
 * server. initViews builds the swipeable list, computes a per-user, per-day preferences key and
 * asks the server for the quota. Until that reply arrives, or if it fails, groupCreated stays null
 * and both "new" and "resend" report the limit as reached. The list is reloaded from the store on
 * every onResume, so changes made on other screens show on return. Swipe actions delete a record,
 * reopen the participant picker for it, or move it up one place.
 */
package cn.brimetec.chat.kit.groupsend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.we.swipe.helper.WeSwipe;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.bean.GroupCreated;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.CreateConversationActivity;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.brimetec.chat.kit.groupsend.adapter.GroupSendAdapter;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.storage.GroupSendDb;
import cn.brimetec.chat.kit.storage.GroupSendDbImp;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 群发消息首个页面
 */
public class GroupSendActivity extends BaseActivity {
    private View viewStatus;
    private RecyclerView recyclerView;
    private GroupSendAdapter adapter;
    private List<GroupSendInfo> msgList;
    private GroupSendDb dao = new GroupSendDbImp();
    /**
     * Null until the quota request in getMaxNum succeeds; a failed request leaves it null.
     */
    private GroupCreated groupCreated;//单日创建数量限制
    /**
     * Built from "UID_", the ISO local date and the user id. A new day gives a new key, so the
     * count read under it starts at the default 0.
     */
    private String numKey;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_send;
    }

    /**
     * Entry point that other screens use to open this list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupSendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        numKey = "UID_" + LocalDate.now().toString() + ChatManager.Instance().getUserId();
        viewStatus = findViewById(R.id.view_status);
        recyclerView = findViewById(R.id.recyclerview);
        msgList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(0);
        adapter = new GroupSendAdapter(this);
        WeSwipe weSwipe = WeSwipe.attach(recyclerView).setType(2);
        adapter.setWeSwipe(weSwipe);
        // Starts empty; getData fills the adapter on each resume.
        adapter.setList(msgList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_new).setOnClickListener(view -> {
            // The count defaults to 0 when nothing is stored under today's key. For example, with
            // maxMass 5, a count of 5 blocks and a count of 4 goes on to the picker.
            int num = SpUtils.getInstance().getInt(GroupSendActivity.this, numKey, 0);
            if (groupCreated != null) {
                if (num >= groupCreated.getMaxMass()) {
                    ToastUtils.showShort("数量已上限");
                    return;
                }
                // Type "1" with no preselected participants and no record starts a fresh group
                // send in the picker.
                createConversation("1", null, null);
            } else {
                // An unknown quota is treated the same as a reached limit.
                ToastUtils.showShort("数量已上限");
            }
        });

        toolbarRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage instructions page in the app's web view.
                WfcWebViewActivity.loadUrl(GroupSendActivity.this, "使用说明", "https://chat-app.example/function_introduction.html?type=massSending");

            }
        });
        adapter.setDelectedItemListener(new GroupSendAdapter.OnClickItemListener() {
            @Override
            public void deleted(int position, Long id) {
                // Removes the record from the store by id, then from the adapter's list by
                // position, then redraws the whole list.
                dao.deleteId(id);
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClickItem(int position) {
                // Same daily quota check as the "new" button, applied before resending a saved
                // record.
                int num = SpUtils.getInstance().getInt(GroupSendActivity.this, numKey, 0);
                if (groupCreated != null) {
                    if (num >= groupCreated.getMaxMass()) {
                        ToastUtils.showShort("数量已上限");
                        return;
                    }
                    onceMoreSend(adapter.getData().get(position));
                } else {
                    ToastUtils.showShort("数量已上限");
                }
            }

            @Override
            public void edit(int position, Long id) {
                GroupSendInfo info = adapter.getData().get(position);
                // Recipients are stored as one string joined by "、". For example, "a、b" becomes
                // [a, b], which is passed with the record as the picker's current participants.
                String[] split = info.getToUids().split("、");
                ArrayList<String> objects = new ArrayList<>();
                for (String s : split) {
                    objects.add(s);
                }
                createConversation("1", objects, info);
            }

            @Override
            public void change(int position, Long id) {
                GroupSendInfo moved = adapter.getData().get(position);
                // The top row has no upper neighbour, so it cannot move up.
                if (position == 0) {
                    ToastUtils.showShort("当前位置已经在最前面");
                    return;
                }
                GroupSendInfo above = adapter.getData().get(position - 1);
                // Stored update times must match this pattern, or parse throws.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                LocalDateTime aboveTime = LocalDateTime.parse(above.getUpdate_time(), formatter);

                // Puts the record one second after its upper neighbour: a neighbour at 10:00:00
                // gives 10:00:01. The record is then saved and the list reloaded.
                moved.setUpdate_time(aboveTime.plusSeconds(1).format(formatter));
                dao.update(moved);
                getData();
            }
        });
        getMaxNum();
    }

    //群发跳转到选人界面
    private void createConversation(String type, ArrayList<String> participantIds, GroupSendInfo infoBean) {
        // The record goes as a Parcelable under "bean". The participant extra is null for a fresh
        // send.
        Intent intent = new Intent(this, CreateConversationActivity.class);
        intent.putExtra("type", type);
        if (infoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", infoBean);
            intent.putExtras(bundle);
        }
        intent.putExtra("currentParticipants", participantIds);
        startActivity(intent);
    }

    private void onceMoreSend(GroupSendInfo info) {
        ArrayList<UserInfo> modelList = new ArrayList<>();
        // Uids and names are split on the same separator and paired by index, so the names string
        // must have at least as many entries as the uids string.
        String[] selectUids = info.getToUids().split("、");
        String[] selectNames = info.getUserName().split("、");
        for (int i = 0; i < selectUids.length; i++) {
            UserInfo userInfo = new UserInfo();
            userInfo.uid = selectUids[i];
            // The stored display name is carried in friendAlias.
            userInfo.friendAlias = selectNames[i];
            modelList.add(userInfo);
        }
        // Opens the group-send conversation with the rebuilt recipients, the record's title and
        // its id.
        Intent intent = ConversationActivity.buildConversationGroupSendIntent(this, "", "1", modelList, info.getTitle(), info.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return, so records added, edited or reordered elsewhere show up.
        getData();
    }

    private void getData() {
        // Clears first and always notifies. An empty or null query result therefore shows an empty
        // list instead of stale rows.
        adapter.cleanData();
        List<GroupSendInfo> list = selectData();
        if (list != null && list.size() > 0) {
            adapter.setList(list);
        }
        adapter.notifyDataSetChanged();
    }


    private List<GroupSendInfo> selectData() {
        return dao.queryList("");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }
        // Pads the status bar with viewStatus and uses dark status-bar icons.
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 1.0f)
                .init();
    }

    @Override
    protected String getToolbarRightText() {
        return "消息规则";
    }

    @Override
    protected String getToolbarTitleText() {
        return "消息助手";
    }

    //获取群发的数量限制
    private void getMaxNum() {
        // Asynchronous request; the callbacks run on the UI thread. A failure is ignored, which
        // keeps both send paths blocked.
        HttpService.Instance().massAdded(new SimpleCallback<GroupCreated>() {
            @Override
            public void onUiSuccess(GroupCreated groupCreateds) {
                groupCreated = groupCreateds;
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }


}
