/*
 * Shows the number of a conference reached from a QR code in a single padded TextView.
 * getContentView builds the view and initViews fills it, so getContentView must run first, or
 * textView is still null.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.view.View;
import android.widget.TextView;

import cn.brimetec.chat.kit.BaseActivity;

/**
 * A video conference from a QR code (extras "conferenceId", "password"): its number.
 */
public class ConferenceInfoActivity extends BaseActivity {
    private TextView textView;

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected View getContentView() {
        textView = new TextView(this);
        textView.setPadding(48, 48, 48, 48);
        return textView;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // If the intent has no "conferenceId" extra, Java string concatenation shows "null" after
        // the label.
        textView.setText("会议号：" + getIntent().getStringExtra("conferenceId"));
    }

    @Override
    protected String getToolbarTitleText() {
        return "会议";
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
