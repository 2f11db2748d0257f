/*
 * Lets the user compose and publish a post with text, up to nine images or one video, one voice
 * recording, an address and a visibility setting. A publish click uploads media first: images as a
 * batch, or a video thumbnail and then the video, or a recording still in progress. Each
 * successful upload chain ends in sendData, which checks that there is something to post and then
 * sends the request built by getDoveGroupBean. Recording is timed by a one-second Timer whose
 * ticks run on the UI thread and stop it at 60 seconds, while playback toggles an AudioPlayerUtil
 * and a frame animation. Picked media arrive through takeSuccess or onActivityResult, which either
 * fill the shared images list or switch the screen into video mode, and the public static isBalck
 * and mPublishAddress outlive the instance until onDestroy resets them.
 */
package com.jalribex.dove.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.dovegroup.DoveGroupBean;
import com.fenmedex.network.request.dovegroup.PublishDoveGroupRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.utils.util.AudioPlayerUtil;
import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.utils.util.ImageUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UiOps;
import com.fenmedex.widget.utils.UploadTask;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.user.FriendsActivity;
import com.jalribex.dove.ui.user.LocationActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.AudioRecordManager;
import com.jalribex.dove.utils.BaseDataUtils;
import com.jalribex.dove.utils.DeviceUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发布鸽友圈
 */
public class PublishDoveGroupActivity extends BaseActivity {

    private EditText et_content;
    private RelativeLayout rl_vedio;
    private ImageView iv_vedio, iv_del_vedio;
    private GridView gv_take_poto;

    private ChooseImageThreeGridViewAdapter mAdapter;
    /**
     * Local paths of the picked images. They are shown by the grid adapter, passed to the preview
     * screen and uploaded as a batch on publish.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * VedioUrlLocal is the picked video's file path. VedioUrlLocalDir is the folder where its
     * thumbnail png is written and read back.
     */
    private String VedioUrlLocal, VedioUrlLocalDir;
    TextView mTimeTv;
    private File tempFile;
    /**
     * Message codes posted by the background rotation thread in onActivityResult case 1. Only
     * CAMERA_SUCCESS changes anything.
     */
    private final int CAMERA_SUCCESS = 11, CAMERA_ERROR = 10;
    /**
     * Bound to the looper of the thread that builds the activity, so the rotation thread can hand
     * its result back to be applied to images and the adapter.
     */
    private Handler mhandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAMERA_SUCCESS) {
                images.add(tempFile.getAbsolutePath());
                mAdapter.setList(images);
            }
        }
    };

    /**
     * imageType is set just before a picker is launched, and takeSuccess reads it to decide
     * whether the result is a set of images or a single video.
     */
    private static final int IMAGE = 0, VIDEO = 1;
    private int imageType;//上传的类型,图片还是视频


    /**
     * Read in onResume: 1 shows "未启用", 2 shows "已启用", and any other value leaves the label as it
     * is. onDestroy puts it back to 1.
     */
    public static int isBalck = 1;
    /**
     * Chosen address, sent as bean.address. The "不显示地址" choice is turned into an empty string
     * wherever this is set or re-applied.
     */
    public static String mPublishAddress = "";

    Intent intent;
    @Override
    public void initWidget() {
        // The layout must be set first because every findViewById below depends on it.
        setContentView(R.layout.activity_publish_dongtai);
        uploadTask = new UploadTask(this, false);

        setTitle("发布鸽友圈");
        setRightText("规则");
        setRightTextVisible();
        getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page link is looked up with key 7 in the base link list held by
                // MainActivity.mBaseData.
                IntentUtils.gotoWebView(PublishDoveGroupActivity.this, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 7));
            }
        });

        // Views registered with this route their clicks to widgetClick.
        findViewById(R.id.ll_text).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        iv_vedio = (ImageView) findViewById(R.id.iv_vedio);
        noShowStatus = (TextView)findViewById(R.id.noShowStatus);
        locationStatus = (TextView)findViewById(R.id.locationStatus);
        iv_vedio.setOnClickListener(this);
        rl_vedio = (RelativeLayout) findViewById(R.id.rl_vedio);
        iv_del_vedio = (ImageView) findViewById(R.id.iv_del_vedio);

        findViewById(R.id.noApperLayout).setOnClickListener(this);
        findViewById(R.id.locationLayout).setOnClickListener(this);

        iv_del_vedio.setOnClickListener(this);
        gv_take_poto = (GridView) findViewById(R.id.gv_take_poto);
        et_content = (EditText) findViewById(R.id.et_content);

        // The limit of 9 passed here matches btn_choose, which asks the picker for only 9 -
        // images.size() more images.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images, gv_take_poto, 9, true);
        gv_take_poto.setAdapter(mAdapter);
        gv_take_poto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A position equal to images.size() is treated as the add tile after the last
                // image. For example, with 2 images, taps on positions 0 and 1 open the preview
                // and a tap on position 2 opens the picker dialog.
                if (images.size() == position) {
                    createAvatorDialog();
                } else {
                    // The preview receives the whole list and the tapped index, so it can page
                    // through every image.
                    Intent intent = new Intent(PublishDoveGroupActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });


        findViewById(R.id.startRecordLayout).setOnClickListener(this);
        findViewById(R.id.btn_audio_player).setOnClickListener(this);
        mRecordBtn = (ImageView)findViewById(R.id.recordBtn);
        mPlayerBtn = (ImageView)findViewById(R.id.playerbtn);
        mTimeTv = (TextView) findViewById(R.id.timeTv);
        manager = new AudioRecordManager(this);
        // Must run after mRecordBtn and mPlayerBtn are found, because it sets their backgrounds
        // and takes their animations.
        setXml2FrameAnim1();
    }

    @Override
    protected void onDestroy() {
        // Any recording is stopped without uploading (false, false), which also cancels its Timer,
        // and any playback is stopped. The static fields are then reset so the next publish screen
        // starts from defaults.
        super.onDestroy();
        PromptUtil.closeProgressDialog();
        if(isRecording){
            stopRecord(false,false);
        }
        if(isPlayering){
            stopPlayer();
        }
        isBalck = 1;
        mPublishAddress = "";

    }

    private TextView noShowStatus,locationStatus;
    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen becomes visible again, for example on return from the
        // FriendsActivity opened by noApperLayout, so the label follows the current isBalck.
        if(isBalck == 1){
            noShowStatus.setText("未启用");
        } else if(isBalck == 2){
            noShowStatus.setText("已启用");
        }

        JPushInterface.onResume(this);

        // Re-applies the static address to the label on every resume.
        saveAddress();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows a confirm dialog, and the activity finishes only when the user picks OK.
        // Every key returns false and super is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PromptUtil.showDialog(this, "你确定要取消发布鸽友圈吗？", new DialogClickListener() {
                @Override
                public void onClick(int type) {
                    if (type == PromptUtil.TYPE_OK)
                        finish();
                }
            });
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private MyDialog dialog;
    @Override
    public void widgetClick(View v) {
        // Handles clicks from this screen's views and from the buttons inside the bottom picker
        // dialog.
        switch (v.getId()) {
            // Same confirm-before-leaving prompt as the Back key.
            case R.id.ll_text:
                PromptUtil.showDialog(this, "你确定要取消发布鸽友圈吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == PromptUtil.TYPE_OK)
                            finish();
                    }
                });
                break;

            case R.id.btn_publish://发布
                // Drops rapid repeat taps so a single post is not uploaded twice.
                if(DeviceUtils.isFastClick())return;
                if(UserUtils.isLogin()){
                    // The progress dialog opened here is closed by every upload failure callback,
                    // by the empty-content check in sendData, or by the publish response.
                    PromptUtil.createDialog(this).show();
                    // Branch order: images first, then video, then a recording still in progress,
                    // then text only. Picking a video clears images, so the first two branches are
                    // normally not both eligible.
                    if (images.size() > 0) {
                        uploadTask.UploadImages(images, new UploadTask.OnUploadImagesCallBack() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUploaded) {
                                // The uploaded object keys are kept in imgKey and sent as
                                // request.imageList.
                                imgKey = imagesUploaded;
                                sendData();
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(PublishDoveGroupActivity.this, "上传失败，请重试");
                            }
                        });
                    } else if(hasVedio){//可能是视频
                        // The thumbnail is uploaded first, and its object key becomes the post's
                        // home image. The video itself uploads only after that succeeds, and
                        // sendData runs only after both succeed. A failure at either step closes
                        // the progress dialog and shows the retry toast.
                        uploadTask.UploadBitmap(BitmapUtil.getVideoThumb(VedioUrlLocal), new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                videoHomeImageKey = request.getObjectKey();
                                uploadTask.UploadVideo(VedioUrlLocal, new UploadTask.OnUploadListener() {
                                    @Override
                                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                        videoUrlKey = request.getObjectKey();
                                        sendData();
                                    }
                                    @Override
                                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                        PromptUtil.closeProgressDialog();
                                        PromptUtil.showToast(PublishDoveGroupActivity.this, "上传失败，请重试");
                                    }
                                    @Override
                                    public void onProgress(float percentage) {
                                    }
                                });
                            }
                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                PromptUtil.closeProgressDialog();
                                PromptUtil.showToast(PublishDoveGroupActivity.this, "上传失败，请重试");
                            }

                            @Override
                            public void onProgress(float percentage) {
                            }
                        });
                    }else if(isRecording){
                        // Stops the recording and uploads it, and publishing continues from the
                        // success callback in saveAudio because isNeedPublish is true.
                        stopRecord(true,true);
                    }
                    else {
                        sendData();
                    }
                }else{
                    UserUtils.gotoLoginActivity(this);
                }
                break;

            // imageType is set so that takeSuccess handles the picker's result as a video. dialog
            // is the bottom sheet created by createAvatorDialog.
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;

            case R.id.btn_choose://从相册选择图片
                imageType = IMAGE;
                // Asks only for the remaining slots. For example, with 4 images already picked, up
                // to 5 more can be chosen.
                getTakePhoto().onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;

            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;

            case R.id.iv_vedio://查看视频
                AuctionUtils.gotoPlayVideo(this, VedioUrlLocal, false);
                break;

            // Hides the video preview, clears hasVedio so publishing no longer takes the video
            // branch, and shows the image grid again.
            case R.id.iv_del_vedio://删除视频
                rl_vedio.setVisibility(View.GONE);
                hasVedio = false;
                gv_take_poto.setVisibility(View.VISIBLE);
                break;
            case R.id.noApperLayout:
                // Opens the visibility screen for the current user, and onResume shows the state
                // held in isBalck on return.
                Intent intent = new Intent(this,FriendsActivity.class);
                intent.putExtra("flag",true);
                intent.putExtra("isHideBuLuoGe",true);
                intent.putExtra("userId",UserUtils.getUserId());
                startActivity(intent);
                break;
            case R.id.locationLayout:
                Intent intent1 = new Intent(this, LocationActivity.class);
                // Request code 8 is handled by case 8 in onActivityResult, which stores the
                // returned address.
                startActivityForResult(intent1, 8);
                break;
            case R.id.btn_audio_player:
                // Nothing can be played when neither an uploaded key nor a local file exists.
                // Playback itself reads the local file mCurrentAudioFile.
                if(TextUtils.isEmpty(mAudioUrl)&&TextUtils.isEmpty(mCurrentAudioFile))return;
                if(isPlayering){
                    stopPlayer();
                } else {
                    if(animationDrawable2!=null){
                        animationDrawable2.start();
                    }
                    if(mPlayerUtil == null){
                        mPlayerUtil = new AudioPlayerUtil();
                    }
                    // On completion, the animation is stopped and isPlayering cleared only if the
                    // animation is still running.
                    mPlayerUtil.start(mCurrentAudioFile, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if(animationDrawable2!=null&&animationDrawable2.isRunning()) {
                                animationDrawable2.stop();
                                isPlayering = false;
                            }
                        }
                    });
                    isPlayering = true;
                }
                break;
            case R.id.startRecordLayout:
                // The listener is set again on every tap. onStop keeps the file path, which marks
                // that a recording now exists, and onUpdate writes whole seconds computed as time
                // / 1000.
                manager.setOnAudioStatusUpdateListener(new AudioRecordManager.OnAudioStatusUpdateListener() {
                    @Override
                    public void onUpdate(double db, long time) {
                        mTimeTv.setText("" + time / 1000);
                    }

                    @Override
                    public void onStop(final String filePath) {
                        if (!TextUtils.isEmpty(filePath)) {
                            mCurrentAudioFile = filePath;
                        }
                    }
                });
                if(!isRecording) {//开始录制
                    // A first recording goes straight to the permission check. If a recording
                    // already exists, an overwrite prompt appears, and confirming it also stops
                    // any playback.
                    if(TextUtils.isEmpty(mCurrentAudioFile)){
                        Permissions();
                    } else {
                        final MyAlertDialog dialog = new MyAlertDialog(this);
                        dialog.setMessage("已录制，重录将覆盖原有录音！", 16, 0, Gravity.CENTER);
                        dialog.setCancelButtonText("取消");
                        dialog.setConfirmButtonText("重录");
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Permissions();
                                if(isPlayering){
                                    stopPlayer();
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {//停止录制
                   // A second tap stops the recording and uploads it without publishing.
                   stopRecord(true,false);
                }
                break;
            default:
                break;
        }
    }

    private void sendData(){
        // Nothing to publish means empty text, no uploaded audio, no uploaded image keys and no
        // video. The progress dialog opened on publish is closed before the toast.
        if (TextUtils.isEmpty(et_content.getText().toString())&&TextUtils.isEmpty(mAudioUrl) && (imgKey==null||imgKey.size()==0) && !hasVedio) {
            PromptUtil.closeProgressDialog();
            PromptUtil.showToast(PublishDoveGroupActivity.this, "说点什么吧~");
            return;
        }
        publishDoveGroup();
    }


    private void stopPlayer(){
        // Null checks are needed because mPlayerUtil is created only on the first playback and
        // onDestroy may call this.
        if(animationDrawable2!=null){
            animationDrawable2.stop();
        }
        if(mPlayerUtil!=null)
        mPlayerUtil.stop();
        isPlayering = false;
    }

    private void saveAudio(final boolean isNeedPublish){
        // Created on first use and reused for every later audio upload.
        if(uploadAudioTask==null){
            uploadAudioTask = new UploadTask(this);
        }
        uploadAudioTask.UploadAudio(mCurrentAudioFile,new UploadTask.OnUploadCallBack(){
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The object key becomes mAudioUrl, which getDoveGroupBean sends as voiceUrl and
                // which counts as content in sendData's empty check.
                String url = request.getObjectKey();
                LogUtil.e("语音上传成功地址:"+request.getObjectKey());
                mAudioUrl = url;
                PromptUtil.closeProgressDialog();
                if(isNeedPublish)
                sendData();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            }
        });
    }

    /**
     * Seconds counted by Timer ticks during the current recording. stopRecord copies it into
     * voiceTime before resetting it.
     */
    int mTimes = 0;//计时
    Timer timer = null;
    TimerTask task = null;
    /**
     * Every caller runs this only while isRecording is true, and startRecord sets that flag only
     * after creating timer and task, so neither is null here. Both are dropped because a cancelled
     * java.util.Timer cannot be scheduled again, and startRecord builds new ones.
     */
    private void stopRecord(boolean isNeedSave,boolean isNeedPublish){
        // Captured before mTimes is reset below, so the post reports the length of the recording
        // that just stopped.
        voiceTime = mTimes;
        manager.stopRecord(true);
        timer.cancel();
        timer = null;
        task.cancel();
        task = null;
        mTimes = 0;
        isRecording = false;
        if(animationDrawable1!=null&&animationDrawable1.isRunning()){
            animationDrawable1.stop();
        }
        // onDestroy passes false, so closing the screen never starts an upload.
        if(isNeedSave){
            saveAudio(isNeedPublish);
        }
    }

    /**
     * Empty until the recorder reports a file through onStop. Once it is set, a new recording
     * first asks before overwriting.
     */
    String mCurrentAudioFile = "";

    private void startRecord(){
        // Resets the reported length, so a new recording never inherits the previous one's
        // seconds.
        voiceTime = 0;
        manager.startRecord();

        // The task runs on the Timer's background thread, and runOnUiThread moves the count and
        // the label update onto the UI thread.
        task = new TimerTask(){
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // Ticks that arrive after stopRecord are ignored. Because startRecord runs
                        // on the UI thread and sets isRecording before returning, the first posted
                        // tick already sees it as true.
                        if(isRecording){
                            mTimes++;
                            mTimeTv.setText(mTimes+"s");
                            // The first tick fires at delay 0, so the label shows "1s"
                            // immediately. The 60th tick comes about 59 seconds in and stops the
                            // recording with an upload but without publishing.
                            if(mTimes>=60){
                                stopRecord(true,false);
                            }
                        }
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(task,0,1000);

        isRecording = true;
        if(animationDrawable1!=null&&!animationDrawable1.isRunning()){
            animationDrawable1.start();
        }
    }
    private void Permissions(){
        // Below Android M, permissions are granted at install, so recording starts directly.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
            }
            // On M and later, recording starts here only when the audio and storage permissions are held.
            // Otherwise it starts from onRequestPermissionsResult once the user grants.
            if (ActivityCompat.checkSelfPermission(PublishDoveGroupActivity.this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PublishDoveGroupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PublishDoveGroupActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                startRecord();
            }
        }else{
            startRecord();
        }
    }

    private void requestPermissions() {
        // Both branches send the same request. Request code 20 is the code checked in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                !=PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(this, AudioRecordManager.mPermissions, 20);
        } else {
            ActivityCompat.requestPermissions(this, AudioRecordManager.mPermissions, 20);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing starts.
        if(requestCode==20){
            if(grantResults.length==0){
                return;
            }
        }
        // Reads the first three results. Recording starts only when all three are granted.
        if(requestCode==20&&grantResults[0]==PackageManager.PERMISSION_GRANTED
                &&grantResults[1]==PackageManager.PERMISSION_GRANTED&&grantResults[2]==PackageManager.PERMISSION_GRANTED){
            LogUtil.i("申请位置成功了~~~~~~~~~~~~~~");
            startRecord();
        }
    }

    AnimationDrawable animationDrawable1,animationDrawable2;
    /**
     * The record animation runs while recording and the player animation runs during playback.
     * Both are taken from the views' backgrounds after the drawables are set.
     */
    private void setXml2FrameAnim1() {
        mRecordBtn.setBackgroundResource(R.drawable.animation_record);
        animationDrawable1 = (AnimationDrawable) mRecordBtn.getBackground();

        mPlayerBtn.setBackgroundResource(R.drawable.animation_player);
        animationDrawable2 = (AnimationDrawable) mPlayerBtn.getBackground();
    }

    public void createAvatorDialog() {
        // The dialog is created once and reused. A fresh content view is inflated every time it
        // opens.
        if(dialog==null){
            dialog = new MyDialog(PublishDoveGroupActivity.this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null,false);
        // Width -1 and height -2 are the ViewGroup.LayoutParams values for MATCH_PARENT and
        // WRAP_CONTENT, so the sheet spans the screen width at the bottom.
        dialog.addContentView(view)
                .setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(-1, -2)
                .setDialogAnimationStyle(R.style.popupAnimation)
                .show();
        // The buttons route to widgetClick, which handles the local video, multi-image and cancel
        // choices.
        view.findViewById(R.id.btn_vedio).setOnClickListener(this);
        view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
        view.findViewById(R.id.btn_choose).setOnClickListener(this);
        view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
    }

    /**
     * mAudioUrl holds the uploaded audio's object key and stays empty until saveAudio succeeds.
     * fileName is the thumbnail's base name, taken from the current time in milliseconds.
     */
    String fileName,mAudioUrl="";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is a camera file, 5 a single gallery image, 6 an edited image list and
        // 8 a location.
        switch (requestCode) {
            case 1: {
                // Rotating the photo file runs off the UI thread, and only the success message
                // adds its path through mhandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempFile != null && tempFile.exists()) {
                            if (ImageUtils.rotateImage(tempFile)) {
                                mhandler.sendEmptyMessage(CAMERA_SUCCESS);
                            } else {
                                mhandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        } else {
                            mhandler.sendEmptyMessage(CAMERA_ERROR);
                        }
                    }
                }).start();
            }
            break;
            case 5: {
                // 相册
                if (data != null) {
                    // The path is read from the MediaStore DATA column of the first row that the
                    // content query returns for the picked URI.
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    images.add(path);
                    mAdapter.setList(images);
                }
            }
            break;
            case 6: {
                Bundle b = data.getBundleExtra("b");
                ArrayList<String> images_back = b.getStringArrayList("image");
                // The list returned in bundle "b" replaces images as a whole.
                images = images_back;
                mAdapter.notifyDataSetChanged();
            }
            break;
            case 8:
                if (resultCode == RESULT_OK) {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("address"))) {
                        mPublishAddress = data.getStringExtra("address");
                        // The "do not show address" choice is stored as an empty address but still
                        // shown as empty text in the label.
                        if(mPublishAddress.equals("不显示地址")){
                            mPublishAddress = "";
                        }
                        locationStatus.setText(mPublishAddress);
                    }
                }
                break;

            default:
                break;
        }
        // Checked for any request code after the switch. Result code 300 carries a video path
        // under "vedioDir" and a folder under "vedioPath".
        if (resultCode == 300) {
            VedioUrlLocal = data.getStringExtra("vedioDir");
            VedioUrlLocalDir = data.getStringExtra("vedioPath");
            // The last four characters are cut off. For example, "/x/clip.mp4" would become
            // "/x/clip", and the thumbnail png is written under that path.
            VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
            Bitmap bitmap = BitmapUtil.getVideoThumb(VedioUrlLocal);
            hasVedio = true;
            // Clearing images keeps the image and video publish branches from both having data.
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            // The thumbnail is saved as <millis>.png in VedioUrlLocalDir and decoded back from
            // that path for the preview.
            BitmapUtil.saveBmpToSd(this,bitmap,(fileName = ""+new Date().getTime()),VedioUrlLocalDir);
            bitmap = BitmapFactory.decodeFile(VedioUrlLocalDir+"/"+fileName+".png");
            iv_vedio.setImageBitmap(bitmap);
            rl_vedio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-applies the static address to the label. An empty address leaves the label unchanged.
     */
    public void saveAddress(){
        if(!TextUtils.isEmpty(mPublishAddress)){
            if(mPublishAddress.equals("不显示地址")){
                mPublishAddress = "";
            }
            locationStatus.setText(mPublishAddress);
        }
    }

    /**
     * Null until an image batch upload succeeds.
     */
    private List<String> imgKey;
    /**
     * videoUrlKey stays null until a video upload succeeds, and videoHomeImageKey defaults to an
     * empty string. Both are sent as they stand in the bean.
     */
    private String videoUrlKey, videoHomeImageKey = "";
    //发布
    private void publishDoveGroup() {
        PublishDoveGroupRequest request = new PublishDoveGroupRequest();
        request.doveGroupBean = getDoveGroupBean();
        request.imageList = imgKey;
        RequestUtil.request(PublishDoveGroupActivity.this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    PromptUtil.showToast(PublishDoveGroupActivity.this, "发布成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    PromptUtil.showToast(PublishDoveGroupActivity.this, "发布失败，" + (response != null ? response.procRespDesc : ""));
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(PublishDoveGroupActivity.this, "发布失败，" + errorResponse.msg);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Gathers the current screen state. type is always 0, and voiceAuthenticationSecond is the
     * seconds count that stopRecord saved into voiceTime.
     */
    private DoveGroupBean getDoveGroupBean() {
        DoveGroupBean bean = new DoveGroupBean();
        bean.address = mPublishAddress;
        bean.content = et_content.getText().toString();
        bean.homeImage = videoHomeImageKey;
        bean.type = 0;
        bean.userInfoId = UserUtils.getUserId();
        bean.videoUrl = videoUrlKey;
        bean.voiceAuthenticationSecond = voiceTime;
        bean.voiceUrl = mAudioUrl;
        return bean;
    }

    /**
     * Rows are size / 3 rounded up. Each row's height is 10 * (rows - 1) + 100 dp converted to px,
     * and the grid is given rows times that height. For example, with 4 images there are 2 rows,
     * so the grid is 2 × dip2px(110) tall. With 0 images there are 0 rows, so the height is 0.
     */
    private void setGvLayout() {
        int size = images.size();
        int line = size / 3 + (size % 3 > 0 ? 1 : 0);
        int heightItem = UiOps.dip2px(this, 10 * (line - 1) + 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line * heightItem);
        gv_take_poto.setLayoutParams(params);
    }

    /**
     * Set when a video is chosen and cleared when it is deleted. It selects the video upload
     * branch and counts as content in sendData.
     */
    private boolean hasVedio;
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Image results are appended to the existing list, and then the grid is resized and
        // refreshed.
        if (imageType == IMAGE) {
            List<TImage> list = result.getImages();
            for(int i = 0; i < list.size(); i++){
                images.add(list.get(i).getPath());
            }
            setGvLayout();
            LogUtil.i("返回的图片集合长度为："+images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The video's folder is everything before the last "/". For example, "/a/b/c.mp4"
            // gives "/a/b", and the thumbnail png is written there.
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            Bitmap bitmap = BitmapUtil.getVideoThumb(VedioUrlLocal);
            hasVedio = true;
            // Choosing a video drops any picked images and hides the grid, so only the video is
            // uploaded on publish.
            images.clear();
            mAdapter.notifyDataSetChanged();
            gv_take_poto.setVisibility(View.GONE);
            BitmapUtil.saveBmpToSd(this,bitmap,(fileName = ""+new Date().getTime()),VedioUrlLocalDir);
            bitmap = BitmapFactory.decodeFile(VedioUrlLocalDir+"/"+fileName+".png");
            iv_vedio.setImageBitmap(bitmap);
            rl_vedio.setVisibility(View.VISIBLE);
        }
        // The hint is hidden after any successful pick, whether images or video.
        findViewById(R.id.imgTv).setVisibility(View.GONE);
    }

    /**
     * uploadTask carries images, thumbnails and video. uploadAudioTask carries audio and is
     * created only by saveAudio.
     */
    private UploadTask uploadTask, uploadAudioTask;
    AudioRecordManager manager;
    /**
     * isRecording spans startRecord to stopRecord. isPlayering spans a playback start until
     * stopPlayer or completion.
     */
    boolean isRecording = false,isPlayering = false;
    ImageView mRecordBtn,mPlayerBtn;
    AudioPlayerUtil mPlayerUtil;
    /**
     * Length in seconds of the last finished recording, as counted by the Timer.
     */
    int voiceTime = 0;
}
