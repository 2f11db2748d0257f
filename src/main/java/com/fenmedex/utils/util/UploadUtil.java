/*
 * Singleton that uploads files and form fields as one multipart POST. uploadFile first checks that
 * every file exists and stops after reporting the first missing one through onUpload. Otherwise it
 * wraps each file in ProgressRequestBody and hands the body to HttpUtils.HTTP_POST. Progress and
 * the final result are posted to the main-thread handler and go to whatever listener is set when
 * each message runs.
 */
package com.fenmedex.utils.util;

import android.os.Handler;
import android.os.Looper;

import com.fenmedex.network.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 以 multipart 表单把文件和参数上传到服务器，进度和结果都在主线程回调给 OnUploadProcessListener。
 */
public class UploadUtil {

    /**
     * 上传成功
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /**
     * 文件不存在
     */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /**
     * 服务器出错或网络异常
     */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * One shared instance, so the listener and isVideo are shared by every caller; a later
     * setOnUploadProcessListener replaces the earlier one.
     */
    private static UploadUtil uploadUtil;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when each posted message runs on the main thread; while it is null, events are dropped.
     */
    private OnUploadProcessListener onUploadProcessListener;
    /**
     * 只对下一次 uploadFile 有效，上传后恢复为图片
     */
    private boolean isVideo;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * @param url    上传地址
     * @param params 表单参数
     * @param files  要上传的文件（key 为本地路径）
     */
    public void uploadFile(String url, Map<String, String> params, Map<String, File> files) {
        // The content type is chosen once for every file in this call; after setVideo(true) all
        // files go as video/mp4. The flag is cleared right away, so the next call defaults to
        // image/jpeg even if this one stops on a missing file.
        MediaType fileType = MediaType.parse(isVideo ? "video/mp4" : "image/jpeg");
        isVideo = false;

        for (final Map.Entry<String, File> entry : files.entrySet()) {
            // Every file is checked before any part is built, so nothing is sent when one is
            // missing.
            if (!entry.getValue().exists()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onUploadProcessListener != null) {
                            // Reports the map key, which the parameter doc describes as the local
                            // path.
                            onUploadProcessListener.onUpload(entry.getKey(), UPLOAD_FILE_NOT_EXISTS_CODE);
                        }
                    }
                });
                // In this case no onUploadDone is delivered, only onUpload.
                return;
            }
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Every file part uses the field name "file", so the server receives repeated parts.
            // Progress is tagged with the map key.
            builder.addFormDataPart("file", file.getName(),
                    new ProgressRequestBody(RequestBody.create(fileType, file), entry.getKey()));
        }

        HttpUtils.HTTP_POST(url, builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() may be null, so the result string can be null on network failure.
                uploadDone(e.getMessage(), UPLOAD_SERVER_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, error responses included.
                String result = response.body().string();
                if (response.isSuccessful()) {
                    uploadDone(result, UPLOAD_SUCCESS_CODE);
                } else {
                    // The error result carries the HTTP status, e.g. 500 gives "上传失败：500".
                    uploadDone("上传失败：" + response.code(), UPLOAD_SERVER_ERROR_CODE);
                }
            }
        });
    }

    /**
     * Posting moves delivery to the main thread, whatever thread the HTTP callback ran on.
     */
    private void uploadDone(final String result, final int responseCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onUploadProcessListener != null) {
                    onUploadProcessListener.onUploadDone(result, responseCode);
                }
            }
        });
    }

    /**
     * 写出文件内容时按百分比回报进度
     */
    private class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final String fileName;
        /**
         * -1 makes sure the first computed percent always counts as a change.
         */
        private int lastPercent = -1;

        ProgressRequestBody(RequestBody body, String fileName) {
            this.body = body;
            this.fileName = fileName;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Taken from the wrapped body; for a file body it is the file length.
            final long total = contentLength();
            // Okio.buffer sits on top of the counting sink, so counted bytes arrive in buffered
            // chunks and progress advances in steps.
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: total 200000 with 50000 written gives 25. Integer division floors,
                    // so 100 appears only when everything is written. A total of 0 or unknown (-1)
                    // reports 100 straight away.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    // Posts only when the integer percent changes, so there are at most 101 posts
                    // per part.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onUploadProcessListener != null) {
                                    onUploadProcessListener.onUploadProcess(fileName, percent);
                                }
                            }
                        });
                    }
                }
            });
            body.writeTo(progressSink);
            // The flush pushes the buffered tail through the counting sink; without it the last
            // bytes and the final percent would not be counted here.
            progressSink.flush();
        }
    }

    public interface OnUploadProcessListener {
        /**
         * 上传结束
         *
         * @param result       成功时为服务端返回的内容，失败时为错误信息
         * @param responseCode UPLOAD_SUCCESS_CODE 或 UPLOAD_SERVER_ERROR_CODE
         */
        void onUploadDone(String result, int responseCode);

        /**
         * 上传进度
         *
         * @param fileName   正在上传的文件
         * @param uploadSize 已上传的百分比
         */
        void onUploadProcess(String fileName, int uploadSize);

        /**
         * 上传状态，UPLOAD_FILE_NOT_EXISTS_CODE 时 str 为不存在的文件，此时不上传
         */
        void onUpload(String str, int code);
    }
}
