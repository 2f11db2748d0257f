// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TFileUtils {

    /** 以当前时间命名的照片文件名，如 IMG_20240101_120000.jpg */
    public static String getPhotoFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
    }
}
