/*
 * Screen for creating a friend group: it shows a group-name field and a list of chosen members in
 * a RecyclerView backed by the list field. The add button opens AddGroupMemberActivity with the
 * uids already chosen, and setDataBack later replaces the chosen members in place and reveals the
 * member panel. The public static activity field points at the live screen from initVariables
 * until onDestroy, so other code can reach it. The toolbar's right button, labelled with the save
 * string, runs sendSubmit, which checks that a group name was entered.
 */
package cn.brimetec.chat.kit.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.contact.adapter.AddGroupMemberAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.group.AddGroupMemberActivity;
import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class AddFriendGroupActivity extends BaseActivity {
    EditText etGroup;
    RecyclerView rvPic;
    TextView addFriend;

    /**
     * onActivityResult reacts only to this request code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private UserInfo userInfo;
    private String userId;
    /**
     * The adapter is built over this same list object, so setDataBack changes it in place rather
     * than replacing it.
     */
    List<UIUserInfo> list;
    private AddGroupMemberAdapter adapter;
    private View llView;

    /**
     * Set in initVariables and cleared in onDestroy, so it is non-null only while this screen
     * exists.
     */
    public static AddFriendGroupActivity activity;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, AddFriendGroupActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_create_friend_group;
    }

    View viewStatus;

    @Override
    protected void initVariables() {
        activity = this;
        // Id passed in by launch under the "userId" extra.
        userId = getIntent().getStringExtra("userId");
        list = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        viewStatus = findViewById(R.id.view_status);

        rvPic = findViewById(R.id.rv_pic);
        etGroup = findViewById(R.id.et_group);
        addFriend = findViewById(R.id.tv_add);
        llView = findViewById(R.id.ll_view);
        // INVISIBLE keeps the panel's layout space while hiding it; setDataBack makes it visible
        // once members are chosen.
        llView.setVisibility(View.INVISIBLE);
        adapter = new AddGroupMemberAdapter(this, list);
        rvPic.setLayoutManager(new LinearLayoutManager(this));
        rvPic.setAdapter(adapter);

        addFriend.setOnClickListener(view -> {
            goSelect();
        });
        // toolbarRightTv is the base toolbar's right button, enabled through shouldUseBaseToolbar
        // and labelled by getToolbarRightText.
        toolbarRightTv.setOnClickListener(view -> sendSubmit());
    }

    /**
     * Sends the uids of the members already in the list, plus type "1", so the picker receives the
     * current selection; with two chosen members, userList holds their two uids in list order.
     */
    private void goSelect() {
        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        Bundle b = new Bundle();
        b.putString("type", "1");
        ArrayList<String> userList = new ArrayList<>();
        for (UIUserInfo info : list) {
            userList.add(info.getUserInfo().uid);
        }
        intent.putStringArrayListExtra("userList", userList);
        intent.putExtras(b);
        // Started for a result with request code 12.
        startActivityForResult(intent, 12);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed screen is no longer reachable through it.
        activity = null;
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.create_group);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.save);
    }

    @Override
    protected int getToolbarRightTvColor() {
        return getColor(R.color.color_text);
    }


    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    // 设置状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Skips the status bar setup when the screen is closing or the placeholder view was not
        // found.
        if (isFinishing() || viewStatus == null) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarView(viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    public void sendSubmit() {
        // getText().toString() gives an empty string for an empty field, so a blank name shows the
        // set-group-name toast.
        if (TextUtils.isEmpty(etGroup.getText().toString())) {
            ToastUtils.showShort(getString(R.string.set_group_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picked items arrive as a serializable string list under
                // "extra_result_items"; a null or empty list is ignored.
                ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("extra_result_items");
                if (list != null && !list.isEmpty()) {
                }

            }
        }
    }

    /**
     * A null or empty pick leaves the current members and panel state unchanged; otherwise the
     * list is cleared and refilled, and the adapter is told that the whole data set changed.
     */
    public void setDataBack(List<UIUserInfo> pickUserList) {
        if (pickUserList != null && !pickUserList.isEmpty()) {
            list.clear();
            list.addAll(pickUserList);
            adapter.notifyDataSetChanged();
            llView.setVisibility(View.VISIBLE);
        }
    }

}
