/*
 * Hosts an AddGroupMemberFragment in the container and acts when the toolbar's right text is
 * tapped. done() reads the ticked users from a PickUserViewModel scoped to this activity. It
 * branches on the intent's "type" extra both before and after it gathers those users. Only the
 * path without a type goes through the asynchronous real-name check and group creation, and that
 * path closes the screen only once a group id arrives. Intent extras are read at each step rather
 * than kept in fields.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.bean.RealNameCheckRespone;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.events.MsgGroupUpdateEvent;
import cn.brimetec.chat.kit.greendao.bean.GroupSendInfo;
import cn.brimetec.chat.kit.group.AddGroupMemberFragment;
import cn.brimetec.chat.kit.group.GroupViewModel;
import cn.brimetec.chat.kit.group.RealNameActivity;
import cn.brimetec.chat.kit.groupsend.CreateGroupSendActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.storage.GroupSendDbImp;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks friends ("currentParticipants" start ticked, "unCheckableMemberIds" are left out). Type
 * "2" fills the message group "msgGroupId" of conversation kind "msgType": save posts a
 * MsgGroupUpdateEvent with the ticked ones. Type "1" picks the receivers of a group send: they get
 * the group-send screen, or with a record to edit ("bean") the record takes them and goes on to
 * CreateGroupSendActivity. Without a "type" the pick becomes a new group (once the user's real
 * name is known), whose chat opens.
 */
public class CreateConversationActivity extends BaseActivity {
    /**
     * Created in initViews; done() reads the checked users and ids from it, so it must exist
     * before the toolbar click can fire.
     */
    private PickUserViewModel pickUserViewModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // Comes from this activity's ViewModelProvider, so the same instance outlives
        // configuration changes and is the one done() asks.
        pickUserViewModel = new ViewModelProvider(this).get(PickUserViewModel.class);
        // If the intent has no "currentParticipants" extra, null is passed on as the ticked list.
        AddGroupMemberFragment fragment = AddGroupMemberFragment.newInstance(null,
            getIntent().getStringArrayListExtra("currentParticipants"), -1, 0);
        // The intent's "unCheckableMemberIds" go into the fragment's arguments under a different
        // key, "unCheckableIds". This happens before commit, so the arguments are in place when
        // the fragment is created.
        fragment.getArguments().putStringArrayList("unCheckableIds", getIntent().getStringArrayListExtra("unCheckableMemberIds"));
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        // toolbarRightTv comes from BaseActivity and shows the confirm text from
        // getToolbarRightText.
        toolbarRightTv.setOnClickListener(v -> done());
    }

    private void done() {
        // Type "2" is handled before any users are collected, so an empty pick is not rejected
        // here. Missing "msgType" or "msgGroupId" extras default to 0.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            EventBus.getDefault().post(new MsgGroupUpdateEvent(getIntent().getIntExtra("msgType", 0), pickUserViewModel.getCheckedUserIds(),
                getIntent().getIntExtra("msgGroupId", 0)));
            finish();
            return;
        }
        // The three lists are filled in the same order, so index i of each refers to the same
        // friend.
        ArrayList<UserInfo> users = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (UIUserInfo user : pickUserViewModel.getCheckedUsers()) {
            UserInfo userInfo = user.getUserInfo();
            users.add(userInfo);
            ids.add(userInfo.uid);
            // A friend with alias "Boss" shows as "Boss"; with a null or empty alias the display
            // name is used.
            names.add(TextUtils.isEmpty(userInfo.friendAlias) ? userInfo.displayName : userInfo.friendAlias);
        }
        // Reached only when the type is not "2", so this check guards group creation and group
        // send.
        if (users.isEmpty()) {
            ToastUtils.showShort("请选择好友");
            return;
        }
        // Any type other than "1", including a missing one, creates a group; only the ids are used
        // on that path.
        if (!"1".equals(getIntent().getStringExtra("type"))) {
            createGroup(ids);
            return;
        }
        // Read as a Parcelable but passed on below with a cast to Serializable, so GroupSendInfo
        // must be both for this hand-off to work.
        GroupSendInfo bean = getIntent().getParcelableExtra("bean");
        if (bean != null) {
            // Joined with "、" in the same order: ids a and b with names A and B give "a、b" and
            // "A、B". The record is written to the database before it is handed on.
            bean.setToUids(TextUtils.join("、", ids));
            bean.setUserName(TextUtils.join("、", names));
            new GroupSendDbImp().update(bean);
            startActivity(new Intent(this, CreateGroupSendActivity.class).putExtra("bean", (Serializable) bean));
        } else {
            // Without a record, the ticked UserInfo list goes to a group-send conversation; the
            // empty string and "1" are passed as they stand.
            startActivity(ConversationActivity.buildConversationGroupSendIntent(this, "", "1", users, null, null));
        }
        // Both group-send paths finish here; group creation finishes only from its own callback.
        finish();
    }

    /**
     * A group needs the user's real name: without it the server's check sends the user to
     * RealNameActivity first.
     */
    private void createGroup(List<String> ids) {
        // Asynchronous: the method returns at once, and the screen stays open until a group id
        // arrives.
        HttpService.Instance().checkRealName(new SimpleCallback<RealNameCheckRespone>() {
            @Override
            public void onUiSuccess(RealNameCheckRespone check) {
                // A null response goes on to create the group. Only a response that says a real
                // name is needed and not yet done stops it. This screen is not finished, so the
                // user comes back to the same pick.
                if (check != null && check.isNeedRealName() && !check.isRealNameStatus()) {
                    ToastUtils.showShort("请先完成实名认证");
                    startActivity(new Intent(CreateConversationActivity.this, RealNameActivity.class));
                    return;
                }
                // Called with a null first argument and the ticked ids. The observer is tied to
                // this activity's lifecycle.
                WfcUIKit.getAppScopeViewModel(GroupViewModel.class).createGroup(null, ids).observe(CreateConversationActivity.this, groupId -> {
                    // A null id is taken as failure; the screen stays open so the user can confirm
                    // again.
                    if (groupId == null) {
                        ToastUtils.showShort("创建群聊失败");
                        return;
                    }
                    startActivity(ConversationActivity.buildConversationIntent(CreateConversationActivity.this,
                        Conversation.ConversationType.Group, groupId, 0));
                    finish();
                });
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // The server's message is shown as is; the code is not used.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.select_friend);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.contact_pick_confirm);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
