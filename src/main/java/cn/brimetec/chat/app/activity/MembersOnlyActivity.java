/*
 * Shows the member-only settings screen, with the state of the app-lock password and of the
 * nickname colour, and re-reads both each time the screen resumes. The nickname row always opens
 * the colour screen. The screen-lock row opens lock settings only when the locally stored level is
 * "dignity" or "ordinary"; otherwise it shows a prompt whose confirm button leads to the VIP
 * centre. The view binding is inflated inside getContentViewLayoutID, which returns 0, and is
 * handed over through getContentView.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.app.lockscreen.AppLockHelper;
import cn.brimetec.chat.app.lockscreen.AppLockSettingActivityNew;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.UserCreditInfoSingle;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityMembersOnlyBinding;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.gyf.immersionbar.ImmersionBar;

public class MembersOnlyActivity extends BaseActivity {
    /**
     * Assigned in getContentViewLayoutID; before that it is null, so the other hooks here depend
     * on that method having run first.
     */
    ActivityMembersOnlyBinding binding;
    String value;
    private UserInfo userInfo;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MembersOnlyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivityMembersOnlyBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        // Fills both status labels once here; onResume repeats this so that changes made on the
        // lock or colour screens show up on return.
        afterViews();
        binding.rl6.setOnClickListener(v -> {
            Intent intent = new Intent(MembersOnlyActivity.this,NicknameColorActivity.class);
            startActivity(intent);
        });

        binding.rl5.setOnClickListener(v -> {
            String localLevel = SpUtils.getInstance().getString(this,"localLevel","");
            // Any other value, including the empty default when no level is stored, takes the
            // prompt branch.
            if (!"dignity".equals(localLevel) && !"ordinary".equals(localLevel)){
                //普通会员以下
               tipDialog();
            }else {
                Intent intent = new Intent(MembersOnlyActivity.this, AppLockSettingActivityNew.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.members_only_setting);
    }

    protected void afterViews() {
        if (AppLockHelper.getInstance(this).isPasswordSet()){
            binding. tvScreen.setText("已开启");
        }else {
            binding. tvScreen.setText("未开启");
        }

        // Looks up the stored credit record for the current user ID. If there is no record, the
        // nickname label keeps its layout default.
        UserCreditInfo userCreditInfo = UserCreditInfoSingle.getInstance().getDbUserCredit(ChatManager.Instance().getUserId());
        if (userCreditInfo!= null){
            // A null or empty colour string counts as not set.
            if (TextUtils.isEmpty(userCreditInfo.getNicknameColor())){
                binding.nicknameSetting.setText(getResources().getString(R.string.not_set));
            }else {
                binding.nicknameSetting.setText("已设置");
            }
        }
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    public void onResume() {
        super.onResume();
        afterViews();
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        // Runs the base setup first, then points ImmersionBar at this layout's status placeholder
        // view and requests dark status-bar text.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    /**
     * 提示
     */
    private void tipDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        BaseDialog baseDialog = builder.setTitle("提示")
                .setContent("该功能需要超级会员才能使用。")
                .setConfirmText("去开通") //设置确定按钮文本
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.red))
                .setCancelClickListener(() -> {
                    //点击取消按钮触发
                })
                .setConfirmClickListener(() -> {
                    //点击确定按钮触发
                    startActivity(new Intent(MembersOnlyActivity.this, VipCenterActivity.class));
                    // Closes this screen after opening the VIP centre, so going back from there
                    // does not return here.
                    finish();
                })
                .create();
        baseDialog.show();
    }
}
