/*
 * Lets the user change their account name: launch passes the current UserInfo as a parcelable
 * extra, afterViews reads it back and pre-fills the input, and the toolbar's right-hand text acts
 * as the submit button. A tap trims the input and checks, in turn, that it is not empty, is 6 to
 * 20 characters long and mixes digits with letters. It then opens a confirmation dialog, and only
 * that dialog's confirm action calls changeId, which sends the new name through HttpService and
 * closes the screen on success.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.net.base.StatusResult;
import cn.brimetec.chat.kit.utils.HttpService;
import cn.brimetec.chat.kit.widget.BaseDialog;
import cn.brimetec.chat.kit.widget.MLoadingDialog;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityChangeAccountBinding;
import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAccountActivity extends BaseActivity {
    private UserInfo userInfo;
    ActivityChangeAccountBinding binding;

    /**
     * The extra key "userInfo" must match the key afterViews reads back; a null info makes the
     * screen finish as soon as it opens.
     */
    public static void launch(Context context, UserInfo info) {
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userInfo", info);
        intent.putExtras(bundle);
        context.startActivity(intent);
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

    /**
     * Runs from initViews, so binding is already inflated. A missing extra finishes the activity
     * and skips the pre-fill, but initViews still attaches the toolbar listener after this
     * returns.
     */
    protected void afterViews() {
        userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo == null) {
            finish();
            return;
        }
        binding.etAccount.setText(userInfo.name + "");
    }

    /**
     * Inflating here and returning 0 rather than a layout id sets binding, which getContentView
     * dereferences, so this must run before getContentView is used.
     */
    @Override
    protected int getContentViewLayoutID() {
        binding = ActivityChangeAccountBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        afterViews();

        // The checks run in order, and each failure shows a toast and stops, so only the first
        // broken rule is reported; e.g. "abc" fails on length before the letter-and-digit check is
        // reached.
        toolbarRightTv.setOnClickListener(v -> {
            String account = binding.etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort(getString(R.string.wildfire_id_not_empty));
                return;
            }
            if (account.length() > 20 || account.length() < 6) {
                ToastUtils.showShort("火鱼账号长度为6-20位");
                return;
            }
            if (!checkAccount(account)) {
                ToastUtils.showShort("火鱼账号需要包含数字和字母");
                return;
            }
            changeTip();
        });

    }

    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.huoyu_account);
    }

    @Override
    protected String getToolbarRightText() {
        return getString(R.string.contact_pick_confirm);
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
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(binding.viewStatus).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Nothing is sent until the user confirms; the cancel listener is empty, so cancelling leaves
     * the typed input in place.
     */
    private void changeTip() {

        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("火鱼号永久只能修改一次火鱼号\n确定修改吗?")
                .setContent("修改后，好友将不能通过原火鱼号找到你，请谨慎操作")
                .setConfirmText("确定修改")
                .setCancelColor(getResources().getColor(R.color.color_333333))
                .setConfirmColor(getResources().getColor(R.color.color_text))
                .setCancelClickListener(() -> {

                })
                .setConfirmClickListener(() -> {
                    changeId();
                });
        BaseDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Re-reads and trims the field at confirm time instead of taking the validated string. The map
     * sends flag 512 with the new name, and both callbacks dismiss the loading dialog first. Only
     * a successful result finishes the screen; otherwise the server's message is shown.
     */
    private void changeId() {
        String account = binding.etAccount.getText().toString().trim();
        MLoadingDialog.show(this, getString(R.string.change_loading));
        Map<String, Object> map = new HashMap<>();
        map.put("flag", 512);
        map.put("name", account);

        HttpService.Instance().updateUserInfo(map, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                MLoadingDialog.cancelAllLoadingDialog();
                if (result.isSuccess()) {
                    ToastUtils.showShort(getString(R.string.modify_success));
                    finish();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                MLoadingDialog.cancelAllLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * The two lookaheads each require at least one digit and at least one ASCII letter anywhere in
     * the string, while .+ accepts any other characters. So "abc123" and "ab_1!c" pass, but
     * "abcdef" and "123456" fail. The pattern is compiled again on every call.
     */
    private boolean checkAccount(String account) {
        // 正则表达式，用于匹配包含数字和字母的字符串
        String regex = "^(?=.*[0-9])(?=.*[a-zA-Z]).+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(account);

        // 查找字符串是否匹配
        return matcher.find();
    }
}
