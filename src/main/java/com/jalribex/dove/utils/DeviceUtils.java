/*
 * Keeps two random identifiers in a private SharedPreferences file and caches each in a static
 * field after the first read. When nothing is stored, a random UUID is hashed with SHA-256 and
 * written out as uppercase hex. It also offers one shared guard against repeated clicks within a
 * second.
 */
package com.jalribex.dove.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.UUID;

public class DeviceUtils {


    /**
     * 保存设备ID的文件名
     */
    public static final String DEVICE_SP_FILE_NAME = "INGEEK_TA_SP_FILE";

    public static final String KEY_LAST_DEVICE_ID = "6N1xB4qWYcDH";
    /**
     * system Serial Number
     */
    public static final String KEY_LAST_SERIAL_ID = "6N1xB4qWYcDG";


    /**
     * TEE UUID
     */
    public static final String KEY_LAST_UUID = "RYbLDshhE63H";
    /**
     * In-memory caches, and once they are non-empty they are returned without reading preferences.
     */
    public static String DEVICE_SERIAL_ID;
    public static String DEVICE_UUID;


    /**
     * 获取手机唯一标识
     *
     * @param context
     * @return serial id
     */
    public synchronized static String getDeviceId(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must be nonnull");
        }
        if (!TextUtils.isEmpty(DEVICE_SERIAL_ID)) {
            return DEVICE_SERIAL_ID;
        }
        // The empty string is the preference default, so an empty result means nothing has been
        // saved yet.
        DEVICE_SERIAL_ID = getSavedID(context, KEY_LAST_DEVICE_ID);
        if (TextUtils.isEmpty(DEVICE_SERIAL_ID)) {
            DEVICE_SERIAL_ID = generateUUID();
            saveID(context, KEY_LAST_DEVICE_ID, DEVICE_SERIAL_ID);
        }
        return DEVICE_SERIAL_ID;
    }

    public synchronized static String getTeeUUID(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must be nonnull");
        }
        if (!TextUtils.isEmpty(DEVICE_UUID)) {
            return DEVICE_UUID;
        }
        DEVICE_UUID = getSavedID(context, KEY_LAST_UUID);
        if (TextUtils.isEmpty(DEVICE_UUID)) {
            DEVICE_UUID = generateUUID();
        }
        // Unlike getDeviceId, this saves on every uncached call, even when the value was just read
        // back.
        saveID(context, KEY_LAST_UUID, DEVICE_UUID);
        return DEVICE_UUID;
    }

    /**
     * save id
     */
    public static void saveID(Context context, String key, String id) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_SP_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, id).apply();
    }

    /**
     * get save id
     *
     * @param context
     * @return id
     */
    private static String getSavedID(Context context, String KEY_NAME) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_SP_FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_NAME, "");
    }


    private static String generateUUID() {
        // The 32 hex characters of a dashless random UUID are hashed into 32 bytes, which become
        // 64 hex characters.
        return hexBytes2String(getSHA256(UUID.randomUUID().toString().replaceAll("-", "")));
    }

    public static byte[] getSHA256(String str) {
        MessageDigest messageDigest;
        // Stays empty if hashing fails, which becomes an empty id, and a stored empty id is
        // generated again on the next uncached read.
        byte[] digest = {};
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            digest = messageDigest.digest();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return digest;
    }

    public static String hexBytes2String(byte[] bs) {
        if (bs == null)
            return "";
        String r = "";
        Formatter f = new Formatter();
        for (byte b : bs) {
            // The Formatter appends to one buffer, so bytes 0x0A then 0xFF give "0A" then "0AFF",
            // and r ends as the whole string.
            r = f.format("%02X", b).toString();
        }
        return r;
    }


    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is shared by all callers and is updated even on a fast click. Calls at t,
        // t+800 and t+1700 ms all return true after the first, while a call at t+2800 ms returns
        // false.
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
