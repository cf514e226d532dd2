package com.meldanix.bus.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldanix.bus.R;
import com.meldanix.bus.base.HeadActivity;

/**
 * Shows the page at "key_url" (an asset page such as file:///android_asset/register.html, or a
 * remote url) under the title "key_title".
 */
public class WebViewActivity extends HeadActivity {
    private String url;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.webview_activity;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("key_url");
        title = getIntent().getStringExtra("key_title");
    }

    @Override
    public void configView() {
        setTitle(title);
        WebView webView = findViewById(R.id.webview_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void requestData() {

    }
}
