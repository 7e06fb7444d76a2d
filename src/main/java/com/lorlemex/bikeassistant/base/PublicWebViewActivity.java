/*
 * Shows a web page whose address and title come from the launching intent.
 */
package com.lorlemex.bikeassistant.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.activity.BaseActivity;

/**
 * 公共网页：加载 extra "url"，工具栏标题为 extra "title"。
 * Links open inside this WebView, and back steps through the page history before closing.
 */
public class PublicWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_public_web_view;
    }

    /**
     * Read straight from the intent, because the toolbar is set up before initIntentData.
     */
    @Override
    public String getTitleStr() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.apwv_web_view);
        // JavaScript stays enabled for every page loaded here, including links followed inside the
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, clicked links load here instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        super.initData();
        // Loaded in initData, which BaseActivity calls after initView has created webView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // canGoBack is true only after navigating inside this WebView, so back on the first page
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is set in initView during onCreate, so it exists here; it is released before the
        // base class unbinds views and leaves the activity stack.
        webView.destroy();
        super.onDestroy();
    }
}
