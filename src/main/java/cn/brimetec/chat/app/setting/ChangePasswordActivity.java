/*
 * Changes the signed-in user's password after checking the form locally. The view binding is
 * created in getContentViewLayoutID, because BaseActivity calls that before getContentView and
 * initViews; returning 0 makes the base screen use the binding's root instead of inflating a
 * layout id. A tap on the confirm button runs changePassword. It checks the old password, the new
 * one and the repeated one, then sends them to AppService. The loading dialog stays up until
 * either callback fires. Success closes the screen; failure keeps it open with the server's
 * message.
 */
package cn.brimetec.chat.app.setting;

import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.app.AppService;
import cn.brimetec.chat.app.widget.MLoadingDialog;
import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ChangePasswordActivityBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Changing the password with the old one.
 */
public class ChangePasswordActivity extends BaseActivity {
    ChangePasswordActivityBinding binding;

    @Override
    protected int getContentViewLayoutID() {
        binding = ChangePasswordActivityBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        binding.confirmButton.setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        String oldPassword = binding.oldPasswordEditText.getText().toString();
        String newPassword = binding.newPasswordEditText.getText().toString();
        // The old password is only checked for being non-empty; whether it is correct is left to
        // the server.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showShort("请输入原密码");
            return;
        }
        // Length counts characters, so "abcde" (5) is refused and "abcdef" (6) passes.
        if (newPassword.length() < 6) {
            ToastUtils.showShort("请输入6位以上密码");
            return;
        }
        // The two entries are compared exactly, with no trimming, so a trailing space makes them
        // differ.
        if (!newPassword.equals(binding.confirmPasswordEditText.getText().toString())) {
            ToastUtils.showShort("输入两次密码不一致");
            return;
        }
        MLoadingDialog.show(this, getString(R.string.change_loading));
        AppService.Instance().changePassword(oldPassword, newPassword, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                // Both callbacks cancel the dialog shown before the request, so it never outlives
                // a reply.
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(R.string.modify_success);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                // The server's message is shown as it comes, in place of a fixed text.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.change_password);
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // This runs after the base setup, so these settings, including binding.viewStatus as the
        // status bar view, are applied last.
        ImmersionBar.with(this).statusBarView(binding.viewStatus).statusBarDarkFont(true, 0.2f).init();
    }
}
