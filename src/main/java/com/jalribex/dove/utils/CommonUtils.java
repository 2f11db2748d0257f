/*
 * Static helpers: typed reads and writes on one private SharedPreferences file fetched through
 * MyApplication's context, whole-year age from a birthday string, a current-user check, and
 * showing or hiding the soft keyboard through InputMethodManager. Each getter returns a fixed
 * default when the key is missing: "", false, 0 or null. Each putter saves with apply.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalribex.dove.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * 全局 SharedPreferences 读写、年龄计算、软键盘显示隐藏等通用方法。
 */
public class CommonUtils {

    private static final String SP_NAME = "dove_config";

    /**
     * Looked up on every call from the application context, so it works without an activity.
     */
    private static SharedPreferences getSP() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromSP(String key) {
        return getSP().getString(key, "");
    }

    public static void putString2SP(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get that follows right away already sees the new value.
        getSP().edit().putString(key, value).apply();
    }

    public static boolean getBooleanFromSP(String key) {
        return getSP().getBoolean(key, false);
    }

    public static void putBoolean2SP(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static int getIntFromSP(String key) {
        return getSP().getInt(key, 0);
    }

    public static void putInt2SP(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }

    /**
     * 没存过时返回 null
     */
    public static Set<String> getSet2SP(String key) {
        // A null default lets callers tell "never saved" apart from a saved empty set.
        return getSP().getStringSet(key, null);
    }

    public static void putSet2SP(String key, Set<String> value) {
        getSP().edit().putStringSet(key, value).apply();
    }

    /**
     * 根据生日（yyyy-MM-dd 开头）算周岁，生日为空或格式不对时返回 0
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Date date;
        try {
            // parse reads from the start of the string, so text after the date, such as a time, is
            // ignored. Text that cannot be parsed returns 0.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year difference is reduced by one while this year's birthday is still ahead.
        // Example: birthday June 15, today June 14, year difference 24 gives 23. MONTH is
        // zero-based for both calendars, so the comparison is unaffected.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // 今年还没过生日
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 是否是当前登录的用户
     */
    public static boolean isMe(String userId) {
        // equals(null) is false, so a null userId never counts as the current user.
        return UserUtils.getUserId().equals(userId);
    }

    /**
     * 收起软键盘
     */
    public static void hide(Activity activity) {
        // Hiding needs a window token. The decor view supplies one when no view in the window has
        // focus.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hide(activity, view);
    }

    public static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘并让输入框获得焦点
     */
    public static void show(Context context, EditText editText) {
        // Focus is requested first so the keyboard attaches to this field; SHOW_IMPLICIT asks for
        // the keyboard without forcing it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
