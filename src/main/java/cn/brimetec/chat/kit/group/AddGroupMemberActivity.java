package cn.brimetec.chat.kit.group;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.wildfirechat.model.GroupInfo;

/**
 * Picks friends (AddGroupMemberFragment) who are not yet in the group "groupInfo" and adds them
 * to it.
 */
public class AddGroupMemberActivity extends BaseActivity {
    private AddGroupMemberFragment fragment;
    private GroupInfo groupInfo;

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
        groupInfo = getIntent().getParcelableExtra("groupInfo");
    }

    @Override
    protected void initViews() {
        fragment = new AddGroupMemberFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("userList", getIntent().getStringArrayListExtra("userList"));
        args.putParcelable("groupInfo", groupInfo);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrameLayout, fragment)
                .commit();
        toolbarRightTv.setOnClickListener(v -> addMembers());
    }

    private void addMembers() {
        List<String> ids = new ArrayList<>();
        for (UIUserInfo user : fragment.getCheckedUsers()) {
            ids.add(user.getUserInfo().uid);
        }
        if (ids.isEmpty()) {
            ToastUtils.showShort("请选择好友");
            return;
        }
        WfcUIKit.getAppScopeViewModel(GroupViewModel.class).addGroupMember(groupInfo, ids).observe(this, success -> {
            ToastUtils.showShort(success ? "添加成功" : "添加失败");
            if (success) {
                finish();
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
