package cn.brimetec.chat.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

/**
 * The base of the app's screens. The content comes from getContentViewLayoutID(), or from
 * getContentView() when that returns 0; with shouldUseBaseToolbar() it sits under a title bar
 * that the getToolbar* hooks style. Then initViews, initListeners and initImmersionBar run, and
 * the screen is registered with EventBus while it exists when shouldBindEvent() is true. Text
 * is drawn at the font scale chosen in SetFontSizeActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected TextView mTvToolbarTitle;
    protected TextView toolbarRightTv;
    /**
     * The count badge over the title bar's right text, hidden until a screen shows it.
     */
    protected TextView tvNum;
    protected ImageView mToolbarLeftIcon;
    protected ImageView mToolbarRightIcon;

    protected abstract int getContentViewLayoutID();

    protected abstract View getContentView();

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract boolean shouldBindEvent();

    protected boolean shouldUseBaseToolbar() {
        return true;
    }

    protected String getToolbarTitleText() {
        return null;
    }

    /**
     * A colour value, not a resource id.
     */
    protected int getToolbarTitleTextColor() {
        return getResources().getColor(R.color.color_333333);
    }

    /**
     * A colour resource id; 0 leaves the bar transparent.
     */
    protected int getToolbarBackground() {
        return 0;
    }

    protected int getToolbarNavIcon() {
        return 0;
    }

    protected String getToolbarRightText() {
        return null;
    }

    protected int getToolbarRightTvColor() {
        return getResources().getColor(R.color.color_333333);
    }

    protected int getToolbarRightIcon() {
        return 0;
    }

    protected void initListeners() {
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * The context with the font scale chosen in SetFontSizeActivity ("textSize"), when one is
     * stored; every screen's base attaches it.
     */
    public static Context withFontScale(Context base) {
        float scale = SpUtils.getInstance().getFloat(base, "textSize", 0);
        if (scale <= 0) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = scale;
        return base.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(withFontScale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().add(this);
        initVariables();
        int layoutId = getContentViewLayoutID();
        View content = layoutId != 0 ? getLayoutInflater().inflate(layoutId, null) : getContentView();
        if (shouldUseBaseToolbar()) {
            setContentView(R.layout.activity_base_toolbar);
            ((FrameLayout) findViewById(R.id.base_content)).addView(content,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initToolbar();
        } else {
            setContentView(content);
        }
        initViews();
        initListeners();
        initImmersionBar();
        if (shouldBindEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    private void initToolbar() {
        View toolbar = findViewById(R.id.base_toolbar);
        mTvToolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarRightTv = findViewById(R.id.toolbar_right_tv);
        tvNum = findViewById(R.id.toolbar_num);
        mToolbarLeftIcon = findViewById(R.id.toolbarLeftIcon);
        mToolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        if (getToolbarBackground() != 0) {
            toolbar.setBackgroundResource(getToolbarBackground());
        }
        mTvToolbarTitle.setText(getToolbarTitleText());
        mTvToolbarTitle.setTextColor(getToolbarTitleTextColor());
        if (getToolbarNavIcon() != 0) {
            mToolbarLeftIcon.setImageResource(getToolbarNavIcon());
        }
        mToolbarLeftIcon.setOnClickListener(v -> onBackPressed());
        if (getToolbarRightText() != null) {
            toolbarRightTv.setText(getToolbarRightText());
            toolbarRightTv.setTextColor(getToolbarRightTvColor());
            toolbarRightTv.setVisibility(View.VISIBLE);
        }
        if (getToolbarRightIcon() != 0) {
            mToolbarRightIcon.setImageResource(getToolbarRightIcon());
            mToolbarRightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether a touch (the event) falls outside v, a focused text field, so its keyboard should
     * go.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return event.getX() < location[0] || event.getX() > location[0] + v.getWidth()
            || event.getY() < location[1] || event.getY() > location[1] + v.getHeight();
    }

    protected void hidekeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BaseAppManager.getInstance().remove(this);
        super.onDestroy();
    }
}
