/*
 * Process-wide singleton that loads local image files as downsampled bitmaps. loadNativeImage
 * returns a cached bitmap synchronously. On a miss it queues a decode on one background thread,
 * caches a successful result by path and posts the result, possibly null, to the callback on the
 * main thread. The cache key is the path alone, so the first requested size decides what later
 * callers get for that path.
 */
package com.fenmedex.utils.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：后台线程按需要的尺寸缩小解码，结果放入 LruCache，在主线程回调。
 */
public class NativeImageLoader {

    private static NativeImageLoader mInstance;

    private LruCache<String, Bitmap> mMemoryCache;
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // 用最大可用内存的 1/8 做缓存，按 KB 计
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KB so they match the capacity units above.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NativeImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new NativeImageLoader();
        }
        return mInstance;
    }

    /**
     * 缓存里有就直接返回；没有则返回 null，后台解码完成后通过 mCallBack 回调。
     *
     * @param mPoint 需要的宽高，用来计算缩放比例
     */
    public Bitmap loadNativeImage(final String path, final Point mPoint, final NativeImageCallBack mCallBack) {
        // On a hit the bitmap is returned directly and the callback is not invoked.
        Bitmap bitmap = mMemoryCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        // The single thread runs decodes one at a time. Repeated misses for the same path, made
        // before the first decode finishes, each queue their own decode.
        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decodeThumbBitmapForFile(path,
                        mPoint == null ? 0 : mPoint.x, mPoint == null ? 0 : mPoint.y);
                if (decoded != null) {
                    mMemoryCache.put(path, decoded);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called even when decoding failed, so mCallBack must be non-null on every
                        // miss.
                        mCallBack.onImageLoader(decoded, path);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片宽高都大于需要的宽高时，取两者比例中较小的作为缩放比例
     */
    private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
        int inSampleSize = 1;
        if (viewWidth <= 0 || viewHeight <= 0) {
            return inSampleSize;
        }
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        // Example: a 4000x3000 image for 400x400 gives widthScale 10 and heightScale round(7.5) =
        // 8. The minimum is 8, which decodes to 500x375.
        if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
            int widthScale = Math.round((float) bitmapWidth / (float) viewWidth);
            int heightScale = Math.round((float) bitmapHeight / (float) viewHeight);
            // max(1, …) covers a ratio that rounds to 0; for a 100x1000 image and a 400x400
            // target, the width ratio 0.25 becomes 0, so 1 is used.
            inSampleSize = Math.max(1, Math.min(widthScale, heightScale));
        }
        return inSampleSize;
    }

    public interface NativeImageCallBack {
        /**
         * 图片加载完成后在主线程回调，bitmap 可能为 null
         */
        void onImageLoader(Bitmap bitmap, String path);
    }
}
