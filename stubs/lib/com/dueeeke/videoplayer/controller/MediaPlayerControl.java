// Stand-in for DKPlayer 2 (IjkVideoView): only what this app calls, written from its calls. No video renderer can be had here, so it only keeps the player state.
package com.dueeeke.videoplayer.controller;

/** 控制器能对播放器做的事 */
public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    void replay(boolean resetPosition);
}
