// Stand-in for the Xiaomi market update SDK: only what this app calls, written from its calls.
package com.xiaomi.market.sdk;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
