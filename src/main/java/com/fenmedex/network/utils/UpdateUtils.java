/*
 * Looks up the installed package's versionName by the context's own package name. If the package
 * is not found, the method returns "" instead of throwing.
 */
package com.fenmedex.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class UpdateUtils {

    /**
     * 当前安装包的版本名，取不到时返回空字符串
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
