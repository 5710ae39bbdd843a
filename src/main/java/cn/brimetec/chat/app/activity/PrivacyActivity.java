/*
 * Privacy settings for the current user: a blacklist entry, a privacy-policy page, a switch for
 * ChatManager's add-friend verification setting, and two switches backed by bits of user setting
 * 27. Bit 2 drives accountOpen and bit 4 drives mobileOpen, and each switch is on when its bit is
 * clear. Each listener computes the new value from the current setting and skips the request if
 * nothing would change. A failed request flips the switch back.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.settings.blacklist.BlacklistListActivity;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityPrivacyBinding;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class PrivacyActivity extends BaseActivity {
    private UserViewModel userViewModel;
    private UserInfo userInfo;
    ActivityPrivacyBinding binding;


    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewLayoutID() {
        binding = ActivityPrivacyBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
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
    protected void initViews() {
        // Read before the switches are set, so both start from the same reading of setting 27.
        int flag = getUserPrivacySearchableFlag();
        afterViews();

        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);

        getUserInfo();

        binding.rl4.setOnClickListener(
                view ->
                        startActivity(new Intent(this, BlacklistListActivity.class)));


        binding.inGroupOpen.setChecked(ChatManager.Instance().isAddFriendNeedVerify());
        binding.inGroupOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked called from code also fires this listener. Comparing with the current
            // setting makes such calls return without another request, including the revert in
            // onFail.
            if (isChecked == ChatManager.Instance().isAddFriendNeedVerify()) {
                return;
            }
            ChatManager.Instance().setAddFriendNeedVerify(isChecked, new GeneralCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(int errorCode) {
                    binding.inGroupOpen.setChecked(!isChecked);
                    if (!isFinishing()) {
                        ToastUtils.showShort(getString(R.string.network_error));
                    }
                }
            });
        });

        binding.rl5.setOnClickListener(
                view ->
                        WfcWebViewActivity.loadUrl(this, "隐私政策",
                                "https://app.example/user_privacy.html")
        );

        // Checked when bit 2 is clear. For example, flag 4 (binary 100) shows it on, and flag 6
        // (binary 110) shows it off.
        binding.accountOpen.setChecked((flag & 2) == 0);
        binding.accountOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Re-read at each change instead of reusing the flag snapshot, so it reflects
                    // what ChatManager returns now.
                    int value = getUserPrivacySearchableFlag();
                    if (isChecked) {
                        // Masking with 0xd clears bit 2 and keeps bits 1, 4 and 8; for example, 6
                        // & 0xd gives 4. It also drops any bit above 8.
                        value &= 0xd;
                    } else {
                        value |= 2;
                    }
                    // An unchanged value means there is nothing to send, which also stops the
                    // setChecked calls in the callbacks from sending again.
                    if (value == getUserPrivacySearchableFlag()) {
                        return;
                    }
                    // The whole integer is sent as text, so the other switch's bit goes with it
                    // unchanged.
                    ChatManager.Instance().setUserSetting(27, null, value + "", new GeneralCallback() {
                        @Override
                        public void onSuccess() {
                            binding.accountOpen.setChecked(isChecked);
                        }

                        @Override
                        public void onFail(int errorCode) {
                            binding.accountOpen.setChecked(!isChecked);
                            ToastUtils.showShort(getString(R.string.network_error), 0);
                        }
                    });
                }
        );

        binding.mobileOpen.setChecked((flag & 4) == 0);
        binding.mobileOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    int value = getUserPrivacySearchableFlag();
                    if (isChecked) {
                        // Masking with 0xb clears bit 4 and keeps bits 1, 2 and 8; for example, 6
                        // & 0xb gives 2.
                        value &= 0xb;
                    } else {
                        value |= 4;
                    }
                    if (value == getUserPrivacySearchableFlag()) {
                        return;
                    }

                    ChatManager.Instance().setUserSetting(27, null, value + "", new GeneralCallback() {
                        @Override
                        public void onSuccess() {
                            binding.mobileOpen.setChecked(isChecked);

                        }

                        @Override
                        public void onFail(int errorCode) {
                            binding.mobileOpen.setChecked(!isChecked);
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
                }
        );
    }

    private void getUserInfo() {
        // Uses the view model fetched in initViews, which is set before this method is called.
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), true);
    }


    @Override
    protected String getToolbarTitleText() {
        return getString(R.string.privacy);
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
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Parses setting 27 as an int. Any text that does not parse counts as 0, which turns both
     * bit-backed switches on.
     */
    private int getUserPrivacySearchableFlag() {
        int flag;
        //0, 开启，1禁止
        try {
            flag = Integer.parseInt(ChatManager.Instance().getUserSetting(27, ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            flag = 0;
        }
        return flag;
    }

    protected void afterViews() {
    }

    @Override
    protected void initVariables() {

    }
}
