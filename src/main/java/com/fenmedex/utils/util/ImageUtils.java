/*
 * Rewrites a camera JPEG so its pixels are upright according to its EXIF orientation tag. It reads
 * the tag and maps the three pure rotation values to degrees. Only when rotation is needed does it
 * decode the full image, rotate it with a Matrix and compress it back over the same file.
 */
package com.fenmedex.utils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 按 EXIF 方向把拍好的照片转正，覆盖原文件。
     *
     * @return 不需要旋转或旋转保存成功返回 true，失败返回 false
     */
    public static boolean rotateImage(File file) {
        String path = file.getAbsolutePath();
        int degree;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Mirrored orientations fall into default and are left
            // unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Unreadable EXIF returns false without touching the file.
            return false;
        }
        if (degree == 0) {
            return true;
        }
        // Decodes at full resolution, so memory must hold both the original and the rotated copy.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap may hand back the same instance; the check in finally guards against
        // recycling it twice.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The compressed output carries no EXIF, so the rewritten file's orientation is not
            // applied a second time.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycles the copy only when it is distinct from the source.
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        }
    }
}
