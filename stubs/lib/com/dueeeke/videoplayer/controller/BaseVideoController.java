// Stand-in for DKPlayer 2 (IjkVideoView): only what this app calls, written from its calls. No video renderer can be had here, so it only keeps the player state.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 盖在播放器上的控制层。setVideoController 时播放器调 setMediaPlayer 交出自己，
 * 播放状态变化时调 setPlayState（IjkVideoView.STATE_*），子类据此更新界面。
 */
public abstract class BaseVideoController extends FrameLayout {

    protected MediaPlayerControl mMediaPlayer;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setPlayState(int playState) {
    }
}
