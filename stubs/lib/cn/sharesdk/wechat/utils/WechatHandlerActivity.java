// Stand-in for ShareSDK: only what this app calls, written from its calls. Sharing to other apps can't be had here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * 微信回调页面（wxapi.WXEntryActivity）的基类。微信的请求由子类自己的 IWXAPI.handleIntent 处理；
 * 这两个方法是微信要求打开 App 或显示消息时的入口，默认不做事。
 */
public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
