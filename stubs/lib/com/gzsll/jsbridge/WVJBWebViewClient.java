// Stand-in for jsbridge (WVJBWebView): only what this app calls, written from its calls.
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WVJBWebView 用的 WebViewClient：页面加载完后注入桥接脚本。子类覆盖时要调 super */
public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
