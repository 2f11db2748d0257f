/*
 * Records microphone audio into a new .m4a file under the app cache's audio folder and reports
 * progress through OnAudioStatusUpdateListener. startRecord creates the file and a MediaRecorder,
 * then calls updateStatus once. updateStatus reposts itself on a main-looper Handler every 100 ms
 * with the decibel level and elapsed milliseconds, and it stops as soon as mMediaRecorder is null.
 * stopRecord, or a failed start, releases the recorder, cancels the pending tick and calls onStop
 * once. An empty path in onStop means no file was kept.
 */
package com.jalribex.dove.utils;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.fenmedex.utils.util.PermissionCheckUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音：MediaRecorder 录到应用缓存目录下的 audio 文件夹，录音中在主线程定时回调分贝和时长，停止时回调文件路径。
 */
public class AudioRecordManager {

    /**
     * requestPermission checks and requests these together; the result goes to the activity's
     * onRequestPermissionsResult with REQUEST_CODE.
     */
    public static String[] mPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final int REQUEST_CODE = 20;
    /**
     * 回调间隔，毫秒
     */
    private static final int UPDATE_INTERVAL = 100;

    private Activity activity;
    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable instance is shared so that removeCallbacks can cancel exactly the tick
     * that updateStatus posted.
     */
    private final Runnable mUpdateStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateStatus();
        }
    };

    public AudioRecordManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 缺少录音或存储权限时申请
     */
    public void requestPermission() {
        if (!PermissionCheckUtil.checkPermissions(activity, mPermissions)) {
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE);
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord() {
        File dir = new File(activity.getCacheDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current milliseconds become the file name, so each recording gets its own file
        // rather than overwriting the last one.
        filePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder and file, then prepare,
            // then start. Calls made out of order throw IllegalStateException, which is a
            // RuntimeException and so lands in the catch below.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // startTime is set only after start succeeds, so reported durations count from the
            // real start of recording. The first updateStatus call runs on the caller's thread;
            // later ticks run on the main thread through mHandler.
            startTime = System.currentTimeMillis();
            updateStatus();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Cleanup after a failed start: cancel any tick, release the recorder, delete the
            // partial file and report an empty path.
            mHandler.removeCallbacks(mUpdateStatusTimer);
            mMediaRecorder.release();
            mMediaRecorder = null;
            new File(filePath).delete();
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop("");
            }
        }
    }

    /**
     * 停止录音
     *
     * @param isSave true 时回调 onStop(文件路径)；false 时删除录音文件，回调 onStop("")
     */
    public void stopRecord(boolean isSave) {
        // A null recorder means nothing is recording, so repeated or early calls do nothing and
        // onStop fires only once per recording.
        if (mMediaRecorder == null) {
            return;
        }
        // The tick is cancelled before the recorder is released and set to null, so no further
        // update is reported for this recording.
        mHandler.removeCallbacks(mUpdateStatusTimer);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会抛异常，文件不可用
            e.printStackTrace();
            // A failed stop leaves no usable file, so it is handled like a discard: the file is
            // deleted and onStop gets "".
            isSave = false;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (!isSave) {
            new File(filePath).delete();
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(isSave ? filePath : "");
        }
    }

    /**
     * 计算分贝（以最大振幅为基准），连同已录时长回调，并安排下一次
     */
    private void updateStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude gives the peak since the previous call, so each tick measures only the
        // last interval.
        double ratio = mMediaRecorder.getMaxAmplitude();
        // Example: an amplitude of 1000 gives 20 × 3 = 60. An amplitude of 0 or 1 gives 0, which
        // avoids log10(0) = -Infinity.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // The loop continues only while the recorder exists; the null check at the top ends it
        // after stop.
        mHandler.postDelayed(mUpdateStatusTimer, UPDATE_INTERVAL);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中，db 为声音分贝，time 为录音时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * 录音结束，filePath 为保存路径
         */
        void onStop(String filePath);
    }
}
