// Stand-in for the Xiaomi market update SDK: only what this app calls, written from its calls. The app store can't be reached here, so every check answers "no update".
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {

    private static XiaomiUpdateListener listener;

    /**
     * 检查更新：结果在主线程异步返回给监听器（调用方可以在 update 之后再设监听器）。
     * 商店里的版本就是已装的版本，所以总是 STATUS_NO_UPDATE，versionName 为已装的版本名。
     */
    public static void update(final Context context, boolean debug) {
        final UpdateResponse response = new UpdateResponse();
        try {
            response.versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            response.versionName = "";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(UpdateStatus.STATUS_NO_UPDATE, response);
                }
            }
        });
    }

    /** 没有新版本就不会弹窗，无需记下 */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    /** 下载安装新版本：没有新版本可装，什么也不做 */
    public static void arrange() {
    }
}
