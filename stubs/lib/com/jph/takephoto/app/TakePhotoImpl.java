// Stand-in for TakePhoto: only what this app calls, written from its calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 用系统的选择器（ACTION_GET_CONTENT）选图片或视频。选回的 content Uri 复制到应用缓存目录，
 * 这样 TImage 总是一个本机文件路径；设了压缩时图片再按 CompressConfig 缩小保存。
 */
public class TakePhotoImpl implements TakePhoto {

    static final int PICK_IMAGE = 1001;
    static final int PICK_MULTIPLE = 1002;
    static final int PICK_VIDEO = 1003;

    private static final String KEY_LIMIT = "takePhoto_limit";
    private static final String KEY_COMPRESS = "takePhoto_compress";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private int limit = 1;

    public TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        limit = 1;
        pick("image/*", false, PICK_IMAGE);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // Multiple choice relies on the system picker's EXTRA_ALLOW_MULTIPLE, and onActivityResult
        // drops any picks beyond limit. TakePhoto instead opens its own multi-image picker, which
        // stops the user at limit.
        pick("image/*", limit > 1, PICK_MULTIPLE);
    }

    @Override
    public void onPickVideo() {
        limit = 1;
        pick("video/*", false, PICK_VIDEO);
    }

    @Override
    public TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored in this stub, unlike TakePhoto, which shows a progress
        // dialog while compressing when it is true.
        this.compressConfig = config;
        return this;
    }

    private void pick(String type, boolean multiple, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().startActivityForResult(intent, requestCode);
        } else {
            contextWrap.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LIMIT, limit);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE && requestCode != PICK_MULTIPLE && requestCode != PICK_VIDEO) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.takeFail(TResult.of(images), "没有选到文件");
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            listener.takeFail(TResult.of(images), "没有选到文件");
            return;
        }
        boolean video = requestCode == PICK_VIDEO;
        try {
            for (Uri uri : uris) {
                String path = toFilePath(uri, video ? "mp4" : "jpg");
                if (!video && compressConfig != null) {
                    path = compress(path);
                }
                images.add(new TImage(path));
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), "读取选到的文件失败：" + e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    /** file Uri 或文件路径直接用；content Uri 复制到缓存目录 */
    private String toFilePath(Uri uri, String defaultExtension) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = contextWrap.getActivity();
        String mimeType = context.getContentResolver().getType(uri);
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File out = File.createTempFile("pick_", "." + (TextUtils.isEmpty(extension) ? defaultExtension : extension), cacheDir());
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException(uri.toString());
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
        return out.getPath();
    }

    /** 最长边缩到 maxPixel 以内；不是图片或不用压缩时返回原路径 */
    private String compress(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        if (longest <= 0 || (longest <= maxPixel && !compressConfig.isEnableQualityCompress())) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return path;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxPixel) {
            float scale = (float) maxPixel / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File out = File.createTempFile("compress_", ".jpg", cacheDir());
        try (OutputStream output = new FileOutputStream(out)) {
            // Quality compression here is a single save at a fixed JPEG quality of 80. TakePhoto's
            // CompressConfig also has a maxSize and keeps lowering the quality until the file fits
            // it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressConfig.isEnableQualityCompress() ? 80 : 100, output);
        }
        return out.getPath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File cacheDir() {
        File dir = new File(contextWrap.getActivity().getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }
}
