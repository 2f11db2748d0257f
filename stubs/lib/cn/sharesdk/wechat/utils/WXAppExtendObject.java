// Stand-in for ShareSDK: only what this app calls, written from its calls. Sharing to other apps can't be had here.
package cn.sharesdk.wechat.utils;

/** 微信带给 App 的附加信息 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
