package cn.brimetec.chat.kit.conversation;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.pick.PickUserViewModel;
import cn.brimetec.chat.kit.events.MsgGroupUpdateEvent;
import cn.brimetec.chat.kit.group.AddGroupMemberFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Picks friends. Type "2" fills the message group "msgGroupId" of conversation kind "msgType":
 * "currentParticipants" start ticked, "unCheckableMemberIds" (in other groups) are left out, and
 * save posts a MsgGroupUpdateEvent with the ticked ones.
 */
public class CreateConversationActivity extends BaseActivity {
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
        pickUserViewModel = new ViewModelProvider(this).get(PickUserViewModel.class);
        AddGroupMemberFragment fragment = AddGroupMemberFragment.newInstance(null,
            getIntent().getStringArrayListExtra("currentParticipants"), -1, 0);
        fragment.getArguments().putStringArrayList("unCheckableIds", getIntent().getStringArrayListExtra("unCheckableMemberIds"));
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, fragment).commit();
        toolbarRightTv.setOnClickListener(v -> {
            if ("2".equals(getIntent().getStringExtra("type"))) {
                ArrayList<String> ids = new ArrayList<>();
                for (UIUserInfo user : pickUserViewModel.getCheckedUsers()) {
                    ids.add(user.getUserInfo().uid);
                }
                EventBus.getDefault().post(new MsgGroupUpdateEvent(getIntent().getIntExtra("msgType", 0), ids,
                    getIntent().getIntExtra("msgGroupId", 0)));
            }
            finish();
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.select_friend);
    }

    @Override
    protected String getToolbarRightText() {
        return "保存";
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_text);
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
