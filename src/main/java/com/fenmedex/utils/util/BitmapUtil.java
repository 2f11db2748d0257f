/*
 * Builds bitmaps from videos (a frame from a local path or a remote URL, or the system video
 * thumbnail) and from a laid-out view. It can also write a bitmap to a PNG file and ask the media
 * scanner to index it. Both retriever paths release through release() and return null instead of
 * throwing on bad sources. A typical save flow is getViewBitmap, then saveBmpToSd into
 * getVideoImageDir, then refreshImage on the returned path.
 */
package com.fenmedex.utils.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 视频缩略图、View 截图和图片保存。
 */
public class BitmapUtil {

    /**
     * 本地视频的第一帧
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path throws a RuntimeException, which is caught so the caller gets null.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally runs after the frame is taken, so the returned bitmap is unaffected.
            release(retriever);
        }
    }

    /**
     * 系统生成的视频缩略图，再缩放到 width x height
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND(1) 或 MICRO_KIND(3)
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // Returns null when the video cannot be decoded, and the scaling step is then skipped.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null) {
            // extractThumbnail scales and center-crops to exactly width x height.
            // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap, so only the scaled one
            // survives.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 网络视频的第一帧，缩放到 width x height
     */
    public static Bitmap createVideoThumbnailFromNet(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header map selects the overload meant for remote sources.
            retriever.setDataSource(url, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            release(retriever);
        }
        // Scaling happens after the retriever is released, so a failed fetch simply leaves bitmap
        // null.
        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Release errors are logged and swallowed so they cannot replace the caller's result.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到相册用的目录（DCIM）
     */
    public static String getVideoImageDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * 把 View 当前的样子画成 Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // Uses the view's current size, so the view must already be laid out. A width or height of
        // 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children onto the canvas backed by the new bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 把 bitmap 存成 dir/name.png
     *
     * @return 文件的绝对路径；bitmap 为空或写入失败时返回 null
     */
    public static String saveBmpToSd(Context context, Bitmap bitmap, String name, String dir) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is ignored; if the folder cannot be created, the stream below
            // throws and null is returned.
            folder.mkdirs();
        }
        // An existing file with the same name is overwritten.
        File file = new File(folder, name + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The path is returned before finally closes the stream; close errors are only logged.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通知系统扫描该文件，让相册显示出来
     */
    public static void refreshImage(Context context, File file) {
        // Asks the media scanner to add this file so the gallery lists it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
