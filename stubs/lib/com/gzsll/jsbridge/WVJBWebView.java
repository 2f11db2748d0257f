// Stand-in for jsbridge (WVJBWebView): only what this app calls, written from its calls.
package com.gzsll.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与 Java 互相调用的 WebView。页面加载完后注入 window.WVJBBridge：
 * 页面用 WVJBBridge.callHandler(name, data, callback) 调到 registerHandler 登记的 Java 处理器，
 * 用 WVJBBridge.registerHandler(name, fn) 登记让 Java 的 callHandler 调用的函数。
 * 两边传的数据都是 JSON 文本（页面传字符串时原样传）。
 */
public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WVJBBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function text(d){return d===undefined?'null':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WVJBBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_cb_'+(++uid);callbacks[id]=cb;}"
            + "WVJBInterface.call(name,text(data),id);},"
            + "_handleMessageFromJava:function(name,data,id){var fn=handlers[name];if(!fn)return;"
            + "fn(data,function(resp){if(id)WVJBInterface.respond(id,text(resp));});},"
            + "_handleResponseFromJava:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "document.dispatchEvent(new Event('WVJBBridgeReady'));"
            + "})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), "WVJBInterface");
        setWebViewClient(new WVJBWebViewClient(this));
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** 调页面登记的函数；页面回应时 callback 收到回应的 JSON 文本 */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        String callbackId = "";
        if (callback != null) {
            callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callback);
        }
        evaluateJavascript("window.WVJBBridge&&WVJBBridge._handleMessageFromJava(" + JSONObject.quote(handlerName)
                + "," + toJson(data) + "," + JSONObject.quote(callbackId) + ")", null);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private static String toJson(Object data) {
        if (data == null) {
            return "null";
        }
        if (data instanceof Number || data instanceof Boolean || data instanceof JSONObject || data instanceof JSONArray) {
            return String.valueOf(data);
        }
        return JSONObject.quote(data.toString());
    }

    /** 页面经 WVJBInterface 调进来（在 JavaBridge 线程），转到主线程处理 */
    public class BridgeInterface {

        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WVJBHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.request(data, new WVJBResponseCallback() {
                        @Override
                        public void callback(Object response) {
                            if (callbackId != null && !callbackId.isEmpty()) {
                                evaluateJavascript("window.WVJBBridge&&WVJBBridge._handleResponseFromJava("
                                        + JSONObject.quote(callbackId) + "," + toJson(response) + ")", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WVJBResponseCallback callback = responseCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.callback(data);
                    }
                }
            });
        }
    }
}
