/*
 * Checks whether every listed permission is granted and requests them all with a fixed request
 * code. The answer arrives in the Activity's onRequestPermissionsResult, where callers match
 * REQUEST_CODE.
 */
package com.fenmedex.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查与申请
 */
public class PermissionCheckUtil {

    public static final int REQUEST_CODE = 100;

    /**
     * @return 权限全部已授予时返回 true
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // The whole array is requested, including permissions that are already granted.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
