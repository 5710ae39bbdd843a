/*
 * Shows a web page under BaseActivity's title bar. loadUrl puts "title" and "url" into the intent.
 * The title hook reads "title" back, and initViews loads "url" into a WebView built in
 * getContentView.
 */
package cn.brimetec.chat.kit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page under a title bar.
 */
public class WfcWebViewActivity extends BaseActivity {
    private WebView webView;

    public static void loadUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, WfcWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Returning 0 makes BaseActivity take getContentView's WebView as the content.
        return 0;
    }

    @Override
    protected View getContentView() {
        webView = new WebView(this);
        // With a WebViewClient set, links that are followed load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        // BaseActivity calls initViews after getContentView, so webView exists here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String getToolbarTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected boolean shouldBindEvent() {
        return false;
    }
}
