/*
 * Sends POST and GET calls through one shared OkHttpClient, so all calls reuse its connection
 * pool. Each call is enqueued, so its callback runs on an OkHttp worker thread, not the UI thread.
 */
package com.fenmedex.network.utils;

import com.fenmedex.utils.util.URL;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 全局共用一个 OkHttpClient 的异步请求；代码里写死的服务器地址换成 URL.SERVER（可由系统属性 dove.server 配置）。
 */
public class HttpUtils {

    private static final String FIXED_SERVER = "http://203.0.113.10:8080";

    private static final OkHttpClient client = new OkHttpClient();

    public static void HTTP_POST(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(serverUrl(url)).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    public static void HTTP_GET(String url, Callback callback) {
        Request request = new Request.Builder().url(serverUrl(url)).get().build();
        client.newCall(request).enqueue(callback);
    }

    private static String serverUrl(String url) {
        // Only an exact prefix match is rewritten. For example, FIXED_SERVER + "/api/x" becomes
        // URL.SERVER + "/api/x", and any other url goes out unchanged.
        if (url.startsWith(FIXED_SERVER)) {
            return URL.SERVER + url.substring(FIXED_SERVER.length());
        }
        return url;
    }
}
