/*
 * Base screen for publish pages that records one voice clip of up to 60 seconds, plays it back and
 * uploads it. record toggles recording and asks before overwriting an existing clip. startRecord
 * starts AudioRecordManager and a one-second Timer, and stopRecord tears both down, so
 * isRecording, timer and task change together. save ends any recording, then saveAudio uploads the
 * file at mCurrentAudioFile and commitAudioUrl posts the resulting object key. Touches outside the
 * focused EditText hide the keyboard, and the back key asks before leaving.
 */
package com.jalribex.dove.ui.publish;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.utils.util.PermissionCheckUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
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
 * 发布界面的基类
 */

public class BasePublishActivity extends BaseActivity {

    public ImageView mRecordBtn;//录制button
    public ImageView mPlayerBtn;//播放button
    public TextView mTimeTv;//时间
    public AnimationDrawable animationDrawable1;
    public AnimationDrawable animationDrawable2;

    public AudioPlayerUtil mPlayerUtil;
    /**
     * Set only in startRecord after the timer starts, and cleared in stopRecord. Callers here
     * check it before calling stopRecord.
     */
    public boolean isRecording = false;//是否正在录制
    public boolean isPlayering = false; //是否正在播放
    /**
     * Empty means nothing is recorded yet, which lets record start without the overwrite prompt.
     * It holds either the recorder's output path or a path given to initAudio.
     */
    public String mCurrentAudioFile = "";//当前录制语音的文件路径
    public String mAudioUrl;//当前语音路径
    public String mAudioCommitUrl;//当前语音修改过的上传路径
    /**
     * Seconds counted by the timer tick, reset to 0 in stopRecord.
     */
    public int mTimes = 0;//当前语音录制时间
    /**
     * timer and task are non-null only while recording.
     */
    public Timer timer = null;
    public TimerTask task = null;

    public AudioRecordManager manager;
    public UploadTask uploadVedioTask;

    /**
     * Last focused EditText seen by isShouldHideInput. Its focus is cleared when the keyboard is
     * hidden.
     */
    EditText editText=null;

    /**
     * 点击空白区域隐藏键盘.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down checks the keyboard. Other actions go straight to the window below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 点击编辑框以外区域，收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    CommonUtils.hide(this);
                    if (editText!=null)
                    editText.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its window bounds. Edges count
     * as outside because the comparisons are strict. For a field at (100, 200) sized 300 by 80, a
     * touch at (50, 250) gives true and one at (150, 250) gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Side effect: remembers the field so dispatchTouchEvent can clear its focus.
            editText= (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void initWidget() {
        initView();
    }

    @Override
    public void widgetClick(View v) {
    }


    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super. The back key only shows the warning, and
        // the screen closes through the dialog's OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //在这里处理返回键事件
            showFinishWarning();
        }
        return false;
    }

    public void showFinishWarning() {
        PromptUtil.showDialog(this, "你确认要放弃此次编辑吗？", new DialogClickListener() {
            @Override
            public void onClick(int type) {
                // Only TYPE_OK closes the screen. Any other choice keeps the edit.
                if (type == PromptUtil.TYPE_OK) {
                    finish();
                }
            }
        });
    }


    /**
     * Must run after the content view holding these ids is set, since the found views are used at
     * once. Clicks go to this activity's listener.
     */
    public void initView() {
        findViewById(R.id.startRecordLayout).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_audio_player).setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.recordBtn);
        mPlayerBtn = (ImageView) findViewById(R.id.playerbtn);
        mTimeTv = (TextView) findViewById(R.id.timeTv);
        manager = new AudioRecordManager(this);
        // Runs after the buttons are found because it reads their backgrounds.
        setXml2FrameAnim1();
    }

    /**
     * 设置简介内容
     *
     * @param str
     */
    public void setIntroduct(int str) {
        // str is a string resource id. Layouts without introductTv are skipped.
        TextView tvIntroduct = (TextView) findViewById(R.id.introductTv);
        if (tvIntroduct != null) {
            tvIntroduct.setText(getResources().getString(str));
        }
    }

    /**
     * 初始化录音相关
     * @param url
     */
    public void initAudio(String url) {
        mAudioUrl = url;
        // An empty url leaves the current file and the time label unchanged. Otherwise the label
        // shows the duration in whole seconds; for example, 12500 ms shows 12S.
        if(!TextUtils.isEmpty(mAudioUrl)){
            mCurrentAudioFile = mAudioUrl;
            mPlayerUtil = new AudioPlayerUtil();
            long time = mPlayerUtil.getPlayerTime(mCurrentAudioFile);
            mTimeTv.setText(String.valueOf(time/1000)+"S");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a recording or playback that is still running when the screen is destroyed, so the
        // timer and player are ended.
        if(isRecording){
            stopRecord();
        }
        if(isPlayering){
            stopPlayer();
        }
    }

    /**
     * 录制相关 停止 开始 保存 播放暂停
     */
    public void record() {
        // The status listener is set again on each call. onStop keeps the recorder's path only
        // when it is non-empty, so an empty path leaves the previous file in place.
        manager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
            /**
             * 录音中....db为声音分贝，time为录音时长
             * @param db
             * @param time
             */
            public void onUpdate(double db, long time) {
                mTimeTv.setText("" + time / 1000);
            }

            /**
             * 录音结束，filePath为保存路径
             * @param filePath
             */
            public void onStop(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    mCurrentAudioFile = filePath;
                }
            }
        });
        // When not recording, starts at once if nothing is recorded, and otherwise asks first.
        // When recording, this call stops it.
        if (!isRecording) {
            if (TextUtils.isEmpty(mCurrentAudioFile)) {
                startRecord();
            } else {
                MyAlertDialog dialog = new MyAlertDialog(this);
                dialog.setMessage("已录制，重录将覆盖原有录音！", 16, 0, Gravity.CENTER);
                dialog.setCancelButtonText("取消");
                dialog.setConfirmButtonText("重录");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming starts the new recording and then stops any playback of the
                        // old file.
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
            stopRecord();
        }
    }


    public void save() {
        // A running recording is stopped first, and the upload waits 200 ms, posted on the time
        // label. Otherwise the upload starts at once.
        if (isRecording) {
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
    }

    public void player() {
        if (!isPlayering) {
            if (animationDrawable2 != null) {
                animationDrawable2.start();
            }
            // The player is created lazily and reused across plays.
            if (mPlayerUtil == null) {
                mPlayerUtil = new AudioPlayerUtil();
            }
            mPlayerUtil.start(mCurrentAudioFile,
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion clears the flag only while the animation is still
                            // running. stopPlayer also clears it.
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
    }

    public void stopPlayer() {
        if (animationDrawable2 != null) {
            animationDrawable2.stop();
        }
        if(mPlayerUtil!=null) {
            mPlayerUtil.stop();
        }
        isPlayering = false;
    }

    public void saveAudio() {
        // One upload task is created and then reused.
        if (uploadVedioTask == null)
            uploadVedioTask = new UploadTask(this);
        File f = new File(mCurrentAudioFile);
        // Without an existing file, the user is told to record first and the progress dialog is
        // closed.
        if(f.exists()){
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
        }else{
            Toast.makeText(this,"请先录音",Toast.LENGTH_SHORT).show();
            PromptUtil.closeProgressDialog();
        }
    }


    /**
     * 提交地址到服务器
     *
     * @param objectKey
     */
    public void commitAudioUrl(String objectKey) {
        // The progress dialog is closed on success; otherwise it is closed and a message is shown.
        mAudioCommitUrl = objectKey;
        // Posts a single-entry map holding the object key.
        RequestManager.builder().setResponse(BaseResponse.class).
                setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse response) {
                        // A null or unsuccessful response falls through to showSaveFailed.
                        if (null != response) {
                            if (response.succeeded()) {
                                 PromptUtil.closeProgressDialog();
                                 return;
                            }
                        }
                        showSaveFailed();
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        showSaveFailed();
                    }
                }).requestByPost(Collections.singletonMap("objectKey", objectKey));
    }

    private void showSaveFailed() {
        // Runs on the UI thread whichever thread reports the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                Toast.makeText(BasePublishActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Must only run while recording, because timer and task are set by startRecord and used here
     * without checks. That is why the callers here test isRecording first.
     */
    public void stopRecord() {
        manager.stopRecord(true);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        // Resets the count so the next recording starts from zero.
        mTimes = 0;
        isRecording = false;
        if (animationDrawable1 != null && animationDrawable1.isRunning()) {
            animationDrawable1.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super. Nothing restarts recording after a grant, so startRecord has to
        // be called again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // Without permission, this only asks for it and returns, leaving isRecording false.
        if (!PermissionCheckUtil.checkPermissions(this, AudioRecordManager.mPermissions)) {
            PermissionCheckUtil.requestPermissions(BasePublishActivity.this, AudioRecordManager.mPermissions);
        } else {
            manager.startRecord();
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks already posted can run after stopRecord, so the count only
                            // moves while recording.
                            if (isRecording) {
                                mTimes++;
                                mTimeTv.setText(mTimes + "s");
                                // With no initial delay, the first tick shows 1s at once. So the
                                // 60th tick, which stops recording, comes about 59 seconds after
                                // the start.
                                if(mTimes>=60){
                                    stopRecord();
                                }
                            }
                        }
                    });
                }
            };
            this.timer = new Timer();
            this.timer.schedule(this.task, 0L, 1000L);
            // Set after scheduling. The ticks post to the UI thread, so the first one runs only
            // after this method returns and sees true.
            isRecording = true;
            if (animationDrawable1 != null && !animationDrawable1.isRunning()) {
                animationDrawable1.start();
            }
        }
    }

    /**
     * 录音动画
     */
    public void setXml2FrameAnim1() {
        // Both backgrounds are cast to AnimationDrawable, so these drawables must be frame
        // animations.
        mRecordBtn.setBackgroundResource(R.drawable.animation_record);
        animationDrawable1 = (AnimationDrawable) mRecordBtn.getBackground();

        mPlayerBtn.setBackgroundResource(R.drawable.animation_player);
        animationDrawable2 = (AnimationDrawable) mPlayerBtn.getBackground();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told of each resume and pause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
