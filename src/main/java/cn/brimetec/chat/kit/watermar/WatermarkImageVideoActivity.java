/*
 * Hosts the watermark preview screen: it keeps the screen on, goes full screen with a transparent
 * navigation bar and puts one preview fragment into the container. The intent's "type" extra picks
 * the fragment, 1 for an image and any other value, including a missing extra that defaults to 0,
 * for a video, and its "url" extra is handed to that fragment.
 */
package cn.brimetec.chat.kit.watermar;

import android.view.View;
import android.view.WindowManager;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.R;

import com.gyf.immersionbar.ImmersionBar;

public class WatermarkImageVideoActivity extends BaseActivity {

    public final static String TAG = "WatermarkImageVideoActivity";


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_watermark_preview;
    }

    @Override
    protected void initVariables() {
        // The screen stays on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initViews() {
        int type = getIntent().getIntExtra("type", 0);
        String path = getIntent().getStringExtra("url");
        if(type == 1){
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, ImageFragment.newInstance(path)).commit();
        }else {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, WatermarkVideoFragment.newInstance(path)).commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
          .fullScreen(true)
          .navigationBarColor(R.color.transparent) // 导航栏颜色（根据需求设置）
          .init();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }

    @Override
    protected boolean shouldUseBaseToolbar() {
        return false;
    }

}
