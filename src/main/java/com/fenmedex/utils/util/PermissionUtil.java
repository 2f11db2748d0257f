/*
 * Groups the read and write external storage permissions so they can be checked and requested
 * together.
 */
package com.fenmedex.utils.util;

import android.Manifest;

public class PermissionUtil {

    /**
     * 读写存储（选图片、保存图片）
     */
    public static final String[] mFilePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
