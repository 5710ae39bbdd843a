/*
 * Hosts an AddGroupMemberFragment as a contact or seat picker for ForwardSelectActivity. The
 * intent supplies the preselected ids, the pick limit and shareType. Each check change seen
 * through PickUserViewModel updates the toolbar count and is mirrored into ForwardSelectActivity's
 * working copy. The finish button returns the checked uids and commits that copy with
 * saveConversationData before closing.
 */
package cn.brimetec.chat.kit.conversation.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.group.AddGroupMemberFragment;
import cn.wildfirechat.model.Conversation;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends BaseActivity {
    private PickUserViewModel pickUserViewModel;
    private List<String> list;
    /**
     * Defaults to -1 when the intent has no "max" extra.
     */
    private int max;
    /**
     * Any value above 0 means seat mode: it changes the title and saves with position 3 instead of
     * 1.
     */
    private int shareType;
    private View viewStatus;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_container_activity;
    }

    protected void afterViews() {
        list = getIntent().getStringArrayListExtra("list");//已选好友集合
        max = getIntent().getIntExtra("max", -1);
        shareType = getIntent().getIntExtra("shareType", 0);

        mTvToolbarTitle.setText(getString(R.string.select_friend));
        if (shareType > 0){
            mTvToolbarTitle.setText("选择坐席");
        }
        if (list != null && !list.isEmpty()) {
            toolbarRightTv.setText( "完成(" + list.size()+"/"+max+")");
        } else {
            toolbarRightTv.setText( "完成(0/"+max+")");
        }

        viewStatus = findViewById(R.id.view_status);
        pickUserViewModel = new ViewModelProvider(this).get(PickUserViewModel.class);
        pickUserViewModel.setMaxPickCount(max);
        // observeForever is not tied to a lifecycle, so onDestroy must remove this observer.
        pickUserViewModel.userCheckStatusUpdateLiveData().observeForever(contactCheckStatusUpdateLiveDataObserver);

        // The preselected ids, limit and shareType go to the fragment, which shows the initial
        // checks.
        AddGroupMemberFragment fragment = AddGroupMemberFragment.newInstance(null, (ArrayList) list, max ,shareType);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        toolbarRightTv.setOnClickListener(v -> {
            addFriend();
        });
        // Closing here skips saveConversationData, so the copy's changes are dropped and the next
        // picker launch reseeds it.
        this.mToolbarLeftIcon.setOnClickListener(v -> {
            finish();
        });
    }

    private Observer<UIUserInfo> contactCheckStatusUpdateLiveDataObserver = new Observer<UIUserInfo>() {
        @Override
        public void onChanged(UIUserInfo uiUserInfo) {
            // The label counts every checked user, not just the one that changed.
            List<UIUserInfo> uiUserInfos = pickUserViewModel.getCheckedUsers();

            if (uiUserInfos != null && !uiUserInfos.isEmpty()) {
                toolbarRightTv.setText( "完成(" + uiUserInfos.size()+"/"+max+")");
            } else {
                toolbarRightTv.setText( "完成(0/"+max+")");
            }
            if (ForwardSelectActivity.activity!=null){
                // Every pick becomes a Single conversation whatever shareType is; seat picks are
                // told apart later only by "seat" in the target.
                Conversation conversation = new Conversation(Conversation.ConversationType.Single, uiUserInfo.getUserInfo().uid, 0);
                ForwardSelectActivity.activity.setConversationData(conversation,uiUserInfo.isChecked());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pickUserViewModel.userCheckStatusUpdateLiveData().removeObserver(contactCheckStatusUpdateLiveDataObserver);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (isFinishing()) {
            return;
        }

        ImmersionBar.with(this)
            .statusBarView(viewStatus)
            .statusBarDarkFont(true, 1.0f)
            .init();
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitleText() {
        return "选择好友";
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }
    @Override
    protected String getToolbarRightText() {
        return getString(R.string.complete);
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
        afterViews();
    }

    private void addFriend() {
        // The uids go back under "userList", but ForwardSelectActivity takes the selection from
        // saveConversationData rather than from this result.
        List<UIUserInfo> uiUserInfos = pickUserViewModel.getCheckedUsers();
        ArrayList<String> userIds = new ArrayList<>();
        if (uiUserInfos != null) {
            for (UIUserInfo userInfo : uiUserInfos) {
                userIds.add(userInfo.getUserInfo().uid);
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("userList", userIds);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        if (ForwardSelectActivity.activity!=null){
            int saveType=1;
            // Position 1 is contacts and 3 is seats, matching getPutList.
            if (shareType>0){
                saveType =3;
            }
            ForwardSelectActivity.activity.saveConversationData(saveType);
        }
        finish();
    }

}
