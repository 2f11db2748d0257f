// Stand-in for ShareSDK: only what this app calls, written from its calls. Sharing to other apps can't be had here.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
