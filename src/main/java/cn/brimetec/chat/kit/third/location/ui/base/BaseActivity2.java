/*
 * Builds each location screen inside a shared toolbar layout. onCreate creates the presenter,
 * inflates the subclass content into the toolbar layout's content frame and styles the title bar
 * from the abstract hooks. Only then does it call initView, initListener and initImmersionBar, in
 * that order, so subclasses find their views in initView and may already use mPresenter there.
 */
package cn.brimetec.chat.kit.third.location.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The base of the location screens: the content of provideContentViewId() under a title bar styled
 * by the getToolbar* hooks, then initView, initListener and initImmersionBar. The view V is the
 * screen itself; P its presenter, from createPresenter() (may be null).
 */
public abstract class BaseActivity2<V, P> extends AppCompatActivity {
    protected P mPresenter;

    protected abstract int provideContentViewId();

    protected abstract P createPresenter();

    public abstract void initView();

    public abstract void initListener();

    /**
     * The value is passed to setTextColor, so it must be a colour value, not a resource id.
     */
    protected abstract int getToolbarTitleTextColor();

    /**
     * A colour resource id.
     */
    protected abstract int getToolbarBackground();

    protected abstract int getToolbarNavIcon();

    protected abstract String getToolbarTitleText();

    protected abstract String getToolbarRightText();

    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the activity uses it, so the font scale from
        // BaseActivity.withFontScale applies to every view inflated here.
        super.attachBaseContext(BaseActivity.withFontScale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view, so initView and initListener can already use
        // mPresenter.
        mPresenter = createPresenter();
        // Inflating the content with a null parent drops its root layout params. The next step
        // therefore gives it match_parent in both directions explicitly.
        setContentView(R.layout.activity_base_toolbar);
        ((FrameLayout) findViewById(R.id.base_content)).addView(getLayoutInflater().inflate(provideContentViewId(), null),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.base_toolbar).setBackgroundResource(getToolbarBackground());
        TextView title = findViewById(R.id.toolbarTitle);
        title.setText(getToolbarTitleText());
        title.setTextColor(getToolbarTitleTextColor());
        ImageView back = findViewById(R.id.toolbarLeftIcon);
        back.setImageResource(getToolbarNavIcon());
        back.setOnClickListener(v -> onBackPressed());
        // The right text view keeps its layout state unless the hook returns non-empty text.
        if (!TextUtils.isEmpty(getToolbarRightText())) {
            TextView right = findViewById(R.id.toolbar_right_tv);
            right.setText(getToolbarRightText());
            right.setVisibility(View.VISIBLE);
        }
        initView();
        initListener();
        initImmersionBar();
    }
}
