/*
 * A base for full-screen activities with no title bar. It uses the same font scale as BaseActivity
 * screens. onCreate runs beforeViews, sets contentLayout() as the content, and then runs
 * afterViews. Helpers style the status bar through ImmersionBar and hide the keyboard.
 */
package cn.brimetec.chat.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A screen without a title bar: beforeViews, then the contentLayout(), then afterViews.
 */
public abstract class WfcBaseNoToolbarActivity extends AppCompatActivity {

    protected abstract int contentLayout();

    protected void beforeViews() {
    }

    protected void afterViews() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This applies the stored font scale, so text sizes match the screens built on
        // BaseActivity.
        super.attachBaseContext(BaseActivity.withFontScale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // beforeViews runs before the content view is set, so views cannot be looked up there;
        // afterViews is the place for that.
        beforeViews();
        setContentView(contentLayout());
        afterViews();
    }

    /**
     * Dark status bar icons and text when dark is true, light ones otherwise.
     */
    protected void setStatusBarTheme(Activity activity, boolean dark) {
        // This styles the given activity, which need not be this one.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init();
    }

    protected void setStatusBarColor(int colorRes) {
        ImmersionBar.with(this).statusBarColor(colorRes).init();
    }

    protected void hideInputMethod() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
