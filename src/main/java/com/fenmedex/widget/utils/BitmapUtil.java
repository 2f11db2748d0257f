/*
 * Makes a thumbnail bitmap of a local video file at the platform's MINI_KIND size.
 */
package com.fenmedex.widget.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class BitmapUtil {

    /**
     * 本地视频的缩略图（系统 MINI_KIND 尺寸）
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        // ThumbnailUtils returns null when it cannot read a frame from the file.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
