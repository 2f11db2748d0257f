/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * so Log never receives null. Only d has a tag overload.
 */
package com.fenmedex.utils.util;

import android.util.Log;

/**
 * 日志输出，不指定 tag 时用 TAG。
 */
public class LogUtil {

    private static final String TAG = "dove";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
