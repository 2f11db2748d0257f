/*
 * Plays one video full screen from the path passed under AuctionUtils.FLAG_PATH and loops it until
 * the page closes. initWidget checks the path, sets the scaling and starts playback. Taps on the
 * video switch between pause and resume, and the lifecycle callbacks pause, resume and finally
 * release the player.
 */
package com.jalribex.dove.ui.order;

import android.text.TextUtils;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.auction.AuctionUtils;

/**
 * 全屏播放一段视频（信鸽、鸽友圈、聊天、发货的视频），由 AuctionUtils.gotoPlayVideo 打开。
 * 点画面暂停或继续，点左上角关闭。
 */
public class PlayActivity extends BaseActivity {

    /**
     * Player taken from the layout in initWidget; every later callback and lifecycle method works
     * on this one instance.
     */
    private IjkVideoView videoView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_play);
        videoView = findViewById(R.id.videoView);
        videoView.setOnClickListener(this);
        findViewById(R.id.closeBtn).setOnClickListener(this);

        String path = getIntent().getStringExtra(AuctionUtils.FLAG_PATH);
        // An empty or absent path ends the page with a toast before any player setup is done.
        if (TextUtils.isEmpty(path)) {
            PromptUtil.showToast(this, "暂无视频");
            finish();
            return;
        }
        // 居中裁剪铺满（5）或按原比例（0）
        videoView.setScreenScale(getIntent().getBooleanExtra(AuctionUtils.FLAG_IS_CENTER, false) ? 5 : 0);
        // Looping makes a short clip replay instead of stopping on its last frame.
        videoView.setLooping(true);
        videoView.setUrl(path);
        videoView.start();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.videoView:
                // A tap pauses the video when it is playing and resumes it otherwise.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.resume();
                }
                break;
            case R.id.closeBtn:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 与打开时的淡入对应
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released here so its resources do not outlive the page.
        videoView.release();
        super.onDestroy();
    }
}
