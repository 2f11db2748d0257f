// Stand-in for DKPlayer 2 (IjkVideoView): only what this app calls, written from its calls. No video renderer can be had here, so it only keeps the player state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

/**
 * 视频播放器。没有解码和画面，只记地址和播放状态，并把状态告诉控制器。
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private boolean looping;
    private int playState = STATE_IDLE;
    private BaseVideoController controller;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /** 没有画面可以缩放 */
    public void setScreenScale(int screenScale) {
    }

    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setPlayState(playState);
        }
    }

    /** 有地址才开始播放 */
    @Override
    public void start() {
        // Jumps straight to STATE_PLAYING, while the library first passes through preparing states
        // and can report an error; here nothing is ever decoded, so playback never reaches
        // completion.
        if (url != null) {
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    /** 重新播放；没有进度可言，resetPosition 无所谓 */
    @Override
    public void replay(boolean resetPosition) {
        start();
    }

    public void release() {
        setPlayState(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
