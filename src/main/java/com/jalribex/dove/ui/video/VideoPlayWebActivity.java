/*
 * Opens a web page for a video. The title comes from the H5Bean extra "mVideoBean", and the page
 * comes from the string extra "url". It is loaded in a WebView with JavaScript enabled.
 */
package com.jalribex.dove.ui.video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmedex.network.response.user.H5Bean;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;

/**
 * 视频页：在网页中播放 H5 视频（extra "url"，标题取 "mVideoBean" 的名称）
 */
public class VideoPlayWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_video_play_web);
        H5Bean bean = (H5Bean) getIntent().getSerializableExtra("mVideoBean");
        // Without the bean the title is left empty.
        setTitle(bean != null ? bean.getName() : "");
        findViewById(R.id.btn_back).setOnClickListener(this);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView stops its page, including any video still playing, when the
        // activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
