// Stand-in for ShareSDK: only what this app calls, written from its calls. Sharing to other apps can't be had here.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
