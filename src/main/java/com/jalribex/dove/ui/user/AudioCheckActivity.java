/*
 * Records a voice clip of up to 60 seconds, plays it back, then uploads it and posts its object
 * key to the server. Recording uses AudioRecordManager plus a one-second Timer that counts mTimes
 * on the UI thread. Playback goes through AudioPlayerUtil. The flags isRecording and isPlayering
 * track both activities and decide what each click does. mCurrentAudioFile is the shared state: it
 * starts as the intent's mAudioUrl, each finished recording with a non-empty path replaces it, and
 * the submit button uploads it. Submitting uploads through UploadTask, then commitAudioUrl posts
 * the key; on success it stores the audio-check flag in shared preferences and closes the screen.
 */
package com.jalribex.dove.ui.user;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.AudioRecordManager;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.File;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音认证
 */

public class AudioCheckActivity extends BaseActivity {
    public static final int FLAG_MODIFY_DISCUSS_NAME = 1;
    public static final String KEY_NAME = "name";
    ImageView mRecordBtn;
    ImageView mPlayerBtn;
    TextView mTimeTv;
    AudioRecordManager manager;
    /**
     * True from startRecord until stopRecord; decides whether a tap on the record area starts or
     * stops, and whether submit must stop the recording first.
     */
    boolean isRecording = false;
    /**
     * Set when playback starts and cleared by stopPlayer or the completion callback; the play
     * button toggles on it.
     */
    boolean isPlayering = false;

    /**
     * Frame animations read from the record and play button backgrounds; the first runs while
     * recording, the second while playing.
     */
    AnimationDrawable animationDrawable1, animationDrawable2;

    /**
     * Path or URL of the clip to play and upload; empty means nothing is recorded yet, so the
     * record area starts at once instead of asking before overwriting.
     */
    String mCurrentAudioFile = "";
    String mAudioUrl;
    AudioPlayerUtil mPlayerUtil;
    /**
     * Seconds counted by the timer task for the current recording; stopRecord sets it back to 0.
     */
    int mTimes = 0;
    /**
     * The timer and task are created together in startRecord and cancelled and nulled together in
     * stopRecord.
     */
    Timer timer = null;
    TimerTask task = null;
    private UploadTask uploadVedioTask;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_audio_check);
        setTitle("语音认证");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.startRecordLayout).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_audio_player).setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.recordBtn);
        mPlayerBtn = (ImageView) findViewById(R.id.playerbtn);
        mTimeTv = (TextView) findViewById(R.id.timeTv);
        manager = new AudioRecordManager(this);
        // Must run after mRecordBtn and mPlayerBtn are looked up, since it replaces and reads
        // their backgrounds.
        setXml2FrameAnim1();
        initAudio();
    }

    /**
     * When opened with a non-empty mAudioUrl, treats it as the current clip and shows its length
     * in whole seconds; for example, a player time of 12500 ms shows "12S".
     */
    private void initAudio() {
        mAudioUrl = getIntent().getStringExtra("mAudioUrl");
        if (!TextUtils.isEmpty(mAudioUrl)) {
            mCurrentAudioFile = mAudioUrl;
            mPlayerUtil = new AudioPlayerUtil();
            long time = mPlayerUtil.getPlayerTime(mCurrentAudioFile);
            mTimeTv.setText(String.valueOf(time / 1000) + "S");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an active recording and any playback so the recorder, timer and player do not keep
        // running after the screen is gone.
        if (isRecording) {
            stopRecord();
        }
        if (isPlayering) {
            stopPlayer();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_audio_player:
                // Starts playback only when idle and a clip exists; a tap during playback, or a
                // tap with no clip, goes to stopPlayer.
                if (!isPlayering && !TextUtils.isEmpty(mCurrentAudioFile)) {
                    if (animationDrawable2 != null) {
                        animationDrawable2.start();
                    }
                    if (mPlayerUtil == null) {
                        mPlayerUtil = new AudioPlayerUtil();
                    }
                    mPlayerUtil.start(mCurrentAudioFile, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // isPlayering is reset here only while the play animation is still
                            // running; stopPlayer resets it on its own.
                            if (animationDrawable2 != null && animationDrawable2.isRunning()) {
                                animationDrawable2.stop();
                                isPlayering = false;
                            }
                        }
                    });
                    isPlayering = true;
                } else {
                    stopPlayer();
                }
                break;
            case R.id.btn_sure://提交
                // If still recording, stops first and waits 200 ms before uploading, giving the
                // recorder's onStop callback time to point mCurrentAudioFile at the new file.
                if (isRecording) {//正在录音
                    stopRecord();
                    mTimeTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveAudio();
                        }
                    }, 200);
                } else {
                    saveAudio();
                }
                break;
            case R.id.startRecordLayout:
                // The listener is set again on every tap. onUpdate shows elapsed seconds from the
                // recorder, and onStop keeps the finished file path, ignoring an empty one.
                manager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
                    @Override
                    public void onUpdate(double db, long time) {
                        mTimeTv.setText(time / 1000 + "");
                    }

                    @Override
                    public void onStop(String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            mCurrentAudioFile = filePath;
                        }
                    }
                });
                if (!isRecording) {//未录制
                    // With no clip yet, recording starts at once. Otherwise a dialog warns that
                    // re-recording overwrites the clip, and confirming starts a new recording and
                    // stops any playback.
                    if (TextUtils.isEmpty(mCurrentAudioFile)) {
                        startRecord();
                    } else {
                        final MyAlertDialog dialog = new MyAlertDialog(this);
                        dialog.setMessage("已录制，重录将覆盖原有录音！", 16, 0, Gravity.CENTER);
                        dialog.setCancelButtonText("取消");
                        dialog.setConfirmButtonText("重录");
                        dialog.setOnConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startRecord();
                                if (isPlayering) {
                                    stopPlayer();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // A tap while recording stops it.
                    stopRecord();
                }

                break;
        }
    }

    /**
     * Callable when nothing is playing: each part is null-checked, and the flag ends false in
     * every case.
     */
    private void stopPlayer() {
        if (animationDrawable2 != null) {
            animationDrawable2.stop();
        }
        if (mPlayerUtil != null) {
            mPlayerUtil.stop();
        }
        isPlayering = false;
    }

    /**
     * Uploads mCurrentAudioFile only if it exists as a local file; an empty path or a remote
     * mAudioUrl fails the exists check and shows the record-first toast. The UploadTask is created
     * once and reused, and a successful upload passes the object key to commitAudioUrl.
     */
    private void saveAudio() {
        if (uploadVedioTask == null) {
            uploadVedioTask = new UploadTask(this);
        }
        File file = new File(mCurrentAudioFile);
        if (file.exists()) {
            uploadVedioTask.UploadAudio(mCurrentAudioFile, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogUtil.e("语音上传成功地址:" + request.getObjectKey());
                    commitAudioUrl(request.getObjectKey());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                }
            });
        } else {
            Toast.makeText(this, "请先录音", Toast.LENGTH_SHORT).show();
            PromptUtil.closeProgressDialog();
        }

    }

    /**
     * Posts the object key as the single "url" parameter; only a non-null succeeded response sets
     * IS_AUDIOCHECK to 1, closes the progress dialog and finishes the screen.
     */
    private void commitAudioUrl(String url) {
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        if (response != null && response.succeeded()) {
                            CommonUtils.putInt2SP(SharedPreferenceConstant.IS_AUDIOCHECK, 1);

                            PromptUtil.closeProgressDialog();
                            finish();

                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {

                    }
                })
                .requestByPost(Collections.singletonMap("url", url));
    }


    /**
     * Undoes what startRecord set up: stops the recorder, cancels and clears the timer and task,
     * resets the count and flag, then stops the record animation.
     */
    private void stopRecord() {
        if (manager == null) {
            return;
        }
        manager.stopRecord(true);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        mTimes = 0;
        isRecording = false;
        if (animationDrawable1 != null && animationDrawable1.isRunning()) {
            animationDrawable1.stop();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the recorder, then a Timer that fires at once and every 1000 ms after. Each tick hops
     * to the UI thread and, while recording, increments and shows mTimes. The first tick fires
     * immediately, so mTimes reaches 60 about 59 s in, and that tick calls stopRecord.
     */
    private void startRecord() {
        manager.startRecord();
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check drops ticks that were already queued when stopRecord ran.
                        if (isRecording) {
                            mTimes++;
                            mTimeTv.setText(mTimes + "s");
                            if (mTimes >= 60) {
                                stopRecord();
                            }
                        }
                    }
                });

            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
        isRecording = true;

        if (animationDrawable1 != null && !animationDrawable1.isRunning()) {
            animationDrawable1.start();
        }
    }

    /**
     * xml文件转为FrameAnim方式  1
     **/
    private void setXml2FrameAnim1() {
        // The casts require both drawables to be animation-list resources.
        mRecordBtn.setBackgroundResource(R.drawable.animation_record);
        animationDrawable1 = (AnimationDrawable) mRecordBtn.getBackground();
        mPlayerBtn.setBackgroundResource(R.drawable.animation_player);
        animationDrawable2 = (AnimationDrawable) mPlayerBtn.getBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to JPush.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
