// Stand-in for ShareSDK: only what this app calls, written from its calls. Sharing to other apps can't be had here.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
