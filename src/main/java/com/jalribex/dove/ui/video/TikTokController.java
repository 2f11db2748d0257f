/*
 * Control layer for the player that holds only a full-size cover image, shown while the player is
 * idle and hidden once it plays.
 */
package com.jalribex.dove.ui.video;

import android.content.Context;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * 短视频页的控制层：铺满的封面图 thumb，未播放时显示，开始播放后隐藏。
 */
public class TikTokController extends BaseVideoController {

    /** 封面，由页面加载当前视频的封面图 */
    public ImageView thumb;

    public TikTokController(Context context) {
        super(context);
        // Added as a child that fills the controller and is centre-cropped, so it covers the whole
        // area.
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setPlayState(int playState) {
        // The base controller handles the state first. After that, only IDLE and PLAYING change
        // the cover, and other states such as paused leave it as it is.
        super.setPlayState(playState);
        switch (playState) {
            case IjkVideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                break;
            case IjkVideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                break;
        }
    }
}
