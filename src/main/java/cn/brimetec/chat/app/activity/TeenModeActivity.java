/*
 * Shows the teen-mode terms screen: a checkbox, a terms link that opens the terms page in an
 * in-app web view, and a submit button. The layout comes from a view binding created in
 * getContentViewLayoutID. initViews then fills the terms text and wires the button. Submitting
 * with the box ticked starts YouthPasswordActivity with youth_open set to true so the user picks a
 * password; otherwise a toast asks the user to agree. afterViews also reads the stored youth_open
 * string to note whether teen mode is already on.
 */
package cn.brimetec.chat.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;
import cn.wildfirechat.chat.databinding.ActivityTeenModeBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

public class TeenModeActivity extends BaseActivity {
    ActivityTeenModeBinding binding;
    boolean youthOpen;

    public static void launch(Context c) {
        Intent intent = new Intent(c, TeenModeActivity.class);
        c.startActivity(intent);
    }

    /**
     * A non-empty stored youth_open value means a password was saved, which is how the password
     * screen marks teen mode as on.
     */
    protected void afterViews() {
        setAgreement();

        if (!TextUtils.isEmpty(SpUtils.getInstance().getString(this, "youth_open", ""))) {
            youthOpen = true;
        }
    }

    /**
     * Builds the agreement line with the bracketed terms title coloured and clickable.
     */
    private void setAgreement() {
        String record = "我已阅读并同意《飞鸟青少年模式功能使用条款》";
        SpannableString spannableString = new SpannableString(record);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_2A72FA));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_2A72FA));
        // Indices 7 to 22 run from the opening bracket to the end of the 22-character string, so
        // the whole bracketed title is coloured; the clickable span below covers the same range.
        spannableString.setSpan(span1, 7, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WfcWebViewActivity.loadUrl(TeenModeActivity.this, "青少年模式功能使用条款", "https://app.example/teenager_mode_terms.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 这句是去掉 下划线的关键代码
            }
        }, 7, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
        binding.tvAgreement.setText(spannableString);
    }

    @Override
    protected int getContentViewLayoutID() {
        // binding is created here, and getContentView, initViews and initImmersionBar all read it,
        // so this must run before them; it returns 0 instead of a layout id because the view tree
        // is the binding root that getContentView hands out.
        binding = ActivityTeenModeBinding.inflate(getLayoutInflater());
        return 0;
    }

    @Override
    protected View getContentView() {
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        afterViews();

        binding.cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        // The extra makes YouthPasswordActivity run its set-and-confirm flow rather than the
        // disable check.
        binding.btnSubmit.setOnClickListener(view -> {
            if (binding.cbAgreement.isChecked()) {
                Intent intent=new Intent(TeenModeActivity.this, YouthPasswordActivity.class);
                intent.putExtra("youth_open", true);
                TeenModeActivity.this.startActivity(intent);
            } else {
                ToastUtils.showShort("请同意并阅读协议");
            }
        });
    }

    @Override
    protected String getToolbarTitleText() {
        return "";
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

    /**
     * 设置沉浸式状态条
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // statusBarView sizes the layout's placeholder view to the status bar height, and dark
        // font keeps the bar icons readable against the white toolbar.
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
    protected int getToolbarBackground() {
        return android.R.color.white;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.mipmap.nav_back_dark;
    }
}
