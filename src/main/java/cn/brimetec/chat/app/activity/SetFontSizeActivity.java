/*
 * Lets the user pick a text scale on a position widget, previews it live on a sample line, and on
 * save stores the scale and restarts the app. Position and scale convert both ways: when the
 * widget moves, scale = 0.875 + 0.125 × position; when the screen opens, position = (saved scale −
 * 0.875) / 0.125.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.BaseAppManager;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.brimetec.chat.kit.utils.Util;
import cn.wildfirechat.chat.databinding.ActivitySetFontSizeBinding;
import cn.wildfirechat.model.UserInfo;

import com.gyf.immersionbar.ImmersionBar;

public class SetFontSizeActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SetFontSizeActivity.class));
    }

    ActivitySetFontSizeBinding binding;
    private UserInfo userInfo;
    /**
     * Last scale chosen on the widget; the save button writes whatever value is here.
     */
    float fontSizeScale;

    @Override
    protected int getContentViewLayoutID() {
        binding = ActivitySetFontSizeBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initVariables() {

    }

    protected void afterViews() {
    }

    @Override
    protected void initViews() {
        afterViews();

        toolbarRightTv.setOnClickListener(view -> {
            // Stores the scale under textSize, then clears the activity manager and restarts the
            // app.
            SpUtils.getInstance().save(this, "textSize", fontSizeScale);
            BaseAppManager.getInstance().clear();
            BaseAppManager.restartApp(this);
        });


        binding.fontSize.setChangeCallbackListener(ps -> {
            // R here is the kit module's R imported by this file, so app-module resources
            // elsewhere in the class are written fully qualified.
            int itemstrDimes = getResources().getDimensionPixelSize(R.dimen.sp_stander);
            // each position step scales the text by 0.125, starting at 0.875
            fontSizeScale = (float) (0.875 + (ps * 0.125));
            // The dimension is in pixels, so it is converted back with px2dip before scaling, and
            // setTextSize with a single float takes sp. Example: position 3 gives 1.25, so a base
            // of 16 becomes 20.
            float itemstrfinal = fontSizeScale * Util.px2dip(this, itemstrDimes);
            binding.tvShow.setTextSize(itemstrfinal);

        });
        // A missing key reads as 0. Values above 0.5 are mapped back: a stored 1.25 gives (1.25 −
        // 0.875) / 0.125 = 3. Since 0.875 and 0.125 are exact binary fractions, stored steps
        // divide exactly, and the int cast loses no step. Otherwise the default is position 1,
        // which is scale 1.0.
        double textSize = SpUtils.getInstance().getFloat(this, "textSize", 0);
        int ps;
        if (textSize > 0.5) {
            ps = (int) ((textSize - 0.875) / 0.125);
        } else {
            ps = 1;
        }
        binding.fontSize.setDefaultPosition(ps);
    }

    @Override
    protected String getToolbarTitleText() {
        return "设置字体大小";
    }

    @Override
    protected int getToolbarBackground() {
        return android.R.color.white;
    }
    @Override
    protected int getToolbarNavIcon() {
        return cn.wildfirechat.chat.R.mipmap.nav_back_dark;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected String getToolbarRightText() {
        return getString(cn.wildfirechat.chat.R.string.save);
    }

    @Override
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(cn.wildfirechat.chat.R.color.color_333333);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(binding.viewStatus)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
