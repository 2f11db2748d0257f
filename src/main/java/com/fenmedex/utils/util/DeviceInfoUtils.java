/*
 * Returns fields of android.os.Build for the device brand, model, device name and OS release, read
 * directly with no caching or formatting.
 */
package com.fenmedex.utils.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

    /**
     * 设备品牌，如 Xiaomi
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备名
     */
    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    /**
     * 系统版本，如 9
     */
    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
