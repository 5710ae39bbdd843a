/*
 * Shows the pay-result layout and hands each WeChat SDK intent to WechatSdkUtil.handleIntent, both
 * the launching one in initVariables and any redelivered one in onNewIntent.
 */
package net.garredex.huoyu.wxapi;

import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.BaseActivity;
import cn.brimetec.chat.kit.utils.WechatSdkUtil;

import net.garredex.huoyu.R;

public class WXPayEntryActivity extends BaseActivity {

    @Override
    protected void initVariables() {
        WechatSdkUtil.handleIntent(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the redelivered intent so later getIntent calls return it instead of the
        // launching one.
        setIntent(intent);
        WechatSdkUtil.handleIntent(this, intent);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.wechat_pay_result;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
