/*
 * Shows a consent screen whose text links to the privacy-policy and user-agreement web pages, and
 * keeps the user there until they choose. afterViews builds the linked text and wires the two
 * buttons. Agreeing stores a flag in shared preferences, runs the app's init and closes the
 * screen, while declining ends the whole process. Back presses are ignored and touches outside the
 * window don't close it, so the two buttons are the way out.
 */
package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import cn.brimetec.chat.app.MyApp;
import cn.brimetec.chat.app.login.LoginActivity;
import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.WfcBaseNoToolbarActivity;
import cn.brimetec.chat.kit.WfcWebViewActivity;
import cn.brimetec.chat.kit.utils.SpUtils;
import cn.wildfirechat.chat.R;

public class AgreementActivity extends WfcBaseNoToolbarActivity {
    private TextView tvAgreement;

    @Override
    protected int contentLayout() {
        // Stops a touch outside the window from closing the screen before a choice is made.
        setFinishOnTouchOutside(false);
        return R.layout.agreement_activity;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        setStatusBarTheme(this, false);
        setStatusBarColor(cn.brimetec.chat.kit.R.color.gray14);
        // tvAgreement must be found before setAgreement runs, since that method writes to it.
        tvAgreement = findViewById(R.id.agreement);
        setAgreement();
        bindEvents();
    }


    private void bindEvents() {
        findViewById(R.id.agreeTextView).setOnClickListener(v -> {
            // The consent flag is saved under "hasReadUserAgreement" before init runs and the
            // screen closes.
            SpUtils.getInstance().save(AgreementActivity.this, "hasReadUserAgreement", true);
            MyApp.getInstance().init();
            finish();
        });

        findViewById(R.id.disagreeTextView).setOnClickListener(v -> {
            // Ends the whole process rather than just this screen.
            System.exit(0);
        });
    }

    private void setAgreement() {
        SpannableString spannableText = new SpannableString("您可阅读《隐私政策》和《用户协议》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");

        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_text));
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_text));

        // Offsets count chars with an exclusive end. Index 4 is the opening 《 and the span stops
        // before 10, so chars 4–9, "《隐私政策》" with its brackets, are colored. The range 11–17
        // likewise covers "《用户协议》". Any change to the sentence means recomputing these offsets.
        spannableText.setSpan(privacyColorSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 隐私政策
        spannableText.setSpan(agreementColorSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 用户协议

        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // 跳转隐私政策页面
                WfcWebViewActivity.loadUrl(AgreementActivity.this, getString(R.string.privacy_agreement),
                        "https://app.example/user_privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        ClickableSpan agreementSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // 跳转用户协议页面
                WfcWebViewActivity.loadUrl(AgreementActivity.this, getString(R.string.user_agreement),
                        "https://app.example/user_agreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除下划线
            }
        };

        // The click spans use the same ranges as the color spans, so the colored text is exactly
        // what responds to taps.
        spannableText.setSpan(privacySpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 隐私政策
        spannableText.setSpan(agreementSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 用户协议

        // Without LinkMovementMethod the ClickableSpans receive no taps. The transparent highlight
        // hides the background flash on tap.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvAgreement.setText(spannableText);
    }

    private void showLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes the caller's isKickedOff extra, false when absent, on to the login screen.
        boolean isKickedOff = getIntent().getBooleanExtra("isKickedOff", false);
        intent.putExtra("isKickedOff", isKickedOff);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(BaseApp.getContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
        finish();
    }

    /**
     * Left empty so the back key can't dismiss the screen without a choice.
     */
    @Override
    public void onBackPressed() {
        // do nothing;
    }
}
