/*
 * Uploads local files, in-memory bitmaps and images chosen in web pages to one OSS bucket through
 * a single lazily built client shared by every instance. Each public method names the object key
 * and passes a PutObjectRequest to put, which optionally shows a progress dialog, throttles
 * progress to whole-percent steps and relays the SDK's success, progress and failure to the caller
 * through the main-thread handler. Failures go through fail, which closes the dialog and shows a
 * toast when the dialog is enabled. UploadImages chains single uploads one after another and
 * gathers their keys in order.
 */
package com.fenmedex.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.utils.util.URL;
import com.fenmedex.widget.dialog.PromptUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 上传图片、视频、语音到阿里云 OSS（bucket “dove”，服务器地址 URL.SERVER）。
 * 上传成功后用 request.getObjectKey() 取文件的 objectKey，访问地址为 URL.ossURL + objectKey。
 * 所有回调都在主线程。isShowDialog 为 true（默认）时开始上传就显示进度框，成功后由调用方关闭，失败时这里关闭并提示。
 */
public class UploadTask {

    /**
     * Every request in this class targets this bucket, and the client's Host header is built from
     * it too.
     */
    private static final String BUCKET_NAME = "dove";
    // 占位的 AccessKey，上线前换成自己的
    private static final String ACCESS_KEY_ID = "OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "OSS_ACCESS_KEY_SECRET";

    /**
     * Built on first use by getOSS and then reused by all UploadTask instances.
     */
    private static OSS oss;
    /**
     * Bound to the main looper, so every listener call posted through it runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Context mContext;
    /**
     * Fixed per instance. It decides whether put shows the progress dialog and whether fail closes
     * it and shows a toast.
     */
    private boolean isShowDialog;

    public UploadTask(Context context) {
        this(context, true);
    }

    public UploadTask(Context context, boolean isShowDialog) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two clients. Only the
     * application context is kept, so the client never holds an Activity.
     */
    private static synchronized OSS getOSS(Context context) {
        if (oss == null) {
            // 服务器地址是 IP 时，SDK 直接发往该 IP，bucket 由 Host 头（bucket.主机）指明
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(BUCKET_NAME + "." + java.net.URI.create(URL.SERVER).getHost());
            oss = new OSSClient(context.getApplicationContext(), URL.SERVER,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
        }
        return oss;
    }

    /**
     * objectKey 为 dir + name
     */
    public void UploadImage(String dir, String name, String path, OnUploadCallBack callBack) {
        // The key is exactly dir + name, with no separator added. The caller supplies any slash,
        // and reusing a name overwrites that object.
        put(new PutObjectRequest(BUCKET_NAME, dir + name, path), toListener(callBack));
    }

    /**
     * H5 页面选的图片，objectKey 为 dir + time + 文件后缀
     */
    public void UploadWebviewImage(String dir, String time, String path, OnUploadCallBack callBack) {
        // The extension comes from the local path. For example, time "123" and path "/x/pic.png"
        // give dir + "123.png", while a path with no extension gets ".jpg".
        put(new PutObjectRequest(BUCKET_NAME, dir + time + suffix(path, ".jpg"), path), toListener(callBack));
    }

    /**
     * 逐张上传，全部成功后回调 onSuccess，imagesUploaded 为各图按顺序的 objectKey；有一张失败就停止并回调 onFailure
     */
    public void UploadImages(List<String> paths, OnUploadImagesCallBack callBack) {
        // Starts the chain at index 0 with an empty key list and no previous request or result.
        uploadNext(paths, 0, new ArrayList<String>(), null, null, callBack);
    }

    /**
     * Uploads are sequential: the next one only starts inside the previous one's success callback,
     * which already runs on the main thread. lastRequest and lastResult carry the final upload's
     * data through to onSuccess.
     */
    private void uploadNext(final List<String> paths, final int index, final ArrayList<String> objectKeys,
                            PutObjectRequest lastRequest, PutObjectResult lastResult, final OnUploadImagesCallBack callBack) {
        // Reached after the last image, or straight away for an empty list. In that case onSuccess
        // runs synchronously with null request and result and an empty key list.
        if (index >= paths.size()) {
            callBack.onSuccess(lastRequest, lastResult, objectKeys);
            return;
        }
        String path = paths.get(index);
        // Each image gets a fresh random key under "image/", so uploading the same path twice
        // makes two objects.
        put(new PutObjectRequest(BUCKET_NAME, newKey("image/", path, ".jpg"), path), new OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The key is added before recursing, so the list order matches paths and is
                // complete when the chain ends.
                objectKeys.add(request.getObjectKey());
                uploadNext(paths, index + 1, objectKeys, request, result, callBack);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Stops the chain, so images after this one are never sent. Keys already gathered
                // are not reported, even though those objects exist in the bucket.
                callBack.onFailure(request, clientExcepion, serviceException);
            }

            @Override
            public void onProgress(float percentage) {
            }
        });
    }

    public void UploadOneImage(String path, OnUploadListener listener) {
        put(new PutObjectRequest(BUCKET_NAME, newKey("image/", path, ".jpg"), path), listener);
    }

    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener) {
        UploadBitmap(bitmap, listener, "image");
    }

    /**
     * 以 JPEG 上传，objectKey 为 dir/xxx.jpg
     */
    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener, String dir) {
        // The key is made before the null check so that the failure callback still gets a request
        // carrying a key.
        String objectKey = dir + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        if (bitmap == null) {
            // A null bitmap never reaches the network. It fails through the same main-thread path
            // as a real upload, with an empty body and a ClientException.
            fail(new PutObjectRequest(BUCKET_NAME, objectKey, new byte[0]), new ClientException("图片为空"), null, listener);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG in memory. Any alpha channel is lost because JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        put(new PutObjectRequest(BUCKET_NAME, objectKey, out.toByteArray()), listener);
    }

    public void UploadVideo(String path, OnUploadListener listener) {
        put(new PutObjectRequest(BUCKET_NAME, newKey("video/", path, ".mp4"), path), listener);
    }

    public void UploadAudio(String path, OnUploadCallBack callBack) {
        // The default suffix is empty, so an audio path without an extension gives a key without
        // one.
        put(new PutObjectRequest(BUCKET_NAME, newKey("audio/", path, ""), path), toListener(callBack));
    }

    /**
     * Common path for all uploads. The dialog is shown before the request starts, and on success
     * this class leaves it open.
     */
    private void put(PutObjectRequest request, final OnUploadListener listener) {
        if (isShowDialog) {
            PromptUtil.createDialog(mContext).show();
        }
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Starts at -1 so the first report, even 0%, always gets through. Each request gets
            // its own callback and so its own counter.
            private int lastPercent = -1;

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // An unknown or zero total reports 0 instead of dividing by zero. For example, 512
                // of 2048 bytes gives 0.25, or 25%.
                final float progress = totalSize > 0 ? (float) currentSize / totalSize : 0;
                int percent = (int) (progress * 100);
                // The SDK may report many chunks within one percent. Only a change in the whole
                // percent is posted, which caps main-thread posts at about 101 per upload.
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
        });
        // The SDK runs the upload off the main thread, which is why each callback below is posted
        // through handler.
        getOSS(mContext).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                fail(request, clientException, serviceException, listener);
            }
        });
    }

    /**
     * Always posts, even when already on the main thread as for a null bitmap, so the dialog and
     * toast handling run in the same order for every failure.
     */
    private void fail(final PutObjectRequest request, final ClientException clientException,
                      final ServiceException serviceException, final OnUploadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Closing happens before the listener runs, so a listener that shows its own
                // dialog is not closed by this.
                if (isShowDialog) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(mContext, "上传失败，请重试");
                }
                listener.onFailure(request, clientException, serviceException);
            }
        });
    }

    /**
     * Adapts the two-method callback to OnUploadListener. Progress reports are dropped.
     */
    private static OnUploadListener toListener(final OnUploadCallBack callBack) {
        return new OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callBack.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                callBack.onFailure(request, clientExcepion, serviceException);
            }

            @Override
            public void onProgress(float percentage) {
            }
        };
    }

    /**
     * dir + 随机名 + 本地文件的后缀（没有后缀时用 defaultSuffix）
     */
    private static String newKey(String dir, String path, String defaultSuffix) {
        // 32 hex characters of a random UUID without dashes, e.g. "video/" + those + ".mov" for
        // "/sdcard/a.mov".
        return dir + UUID.randomUUID().toString().replace("-", "") + suffix(path, defaultSuffix);
    }

    private static String suffix(String path, String defaultSuffix) {
        int dot = path.lastIndexOf('.');
        // A dot only counts if it follows the last slash. "/a/v1.0/clip" has its dot in a folder
        // name, so it gets the default. A path with neither character gives -1 > -1, false, so it
        // also gets the default.
        if (dot > path.lastIndexOf('/')) {
            return path.substring(dot);
        }
        return defaultSuffix;
    }

    public interface OnUploadCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }

    public interface OnUploadImagesCallBack {
        /**
         * @param imagesUploaded 各图片的 objectKey（ArrayList）
         */
        void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUploaded);

        void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }

    public interface OnUploadListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

        /**
         * @param percentage 0~1
         */
        void onProgress(float percentage);
    }
}
