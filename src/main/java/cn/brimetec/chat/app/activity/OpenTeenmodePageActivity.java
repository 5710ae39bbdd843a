/*
 * Shows the teen-mode intro page. Its submit button opens YouthPasswordActivity with the
 * "youth_open" extra set to false, then finishes this activity so it is not left on the back
 * stack. afterViews, called from initViews, reads the "youth_open" preference but keeps no result.
 * The binding is inflated in getContentViewLayoutID and must exist before initImmersionBar and
 * initViews use its views.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityOpenTeenmodePageBinding;

import com.gyf.immersionbar.ImmersionBar;

public class OpenTeenmodePageActivity extends BaseActivity {


    ActivityOpenTeenmodePageBinding binding;

    public static void launch(Context context) {
        Intent intent = new Intent(context, OpenTeenmodePageActivity.class);
        context.startActivity(intent);
    }

    protected void afterViews() {
        // The value read here is discarded, so this call changes nothing on screen.
        SpUtils.getInstance().getString(this, "youth_open", "");
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 rather than a layout id; the inflated root is supplied through getContentView.
        binding = ActivityOpenTeenmodePageBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        afterViews();

        binding.btnSubmit.setOnClickListener(view -> {
            Intent intent = new Intent(OpenTeenmodePageActivity.this, YouthPasswordActivity.class);
            // false is passed under the same "youth_open" key that afterViews reads from
            // preferences.
            intent.putExtra("youth_open", false);
            startActivity(intent);
            finish();
        });

    }

    @Override
    protected String getToolbarTitleText() {
        return "青少年模式";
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
