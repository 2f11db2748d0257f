/*
 * Plays one audio source at a time through a single MediaPlayer that start replaces and stop
 * releases. Playback begins only when asynchronous preparation finishes. A setup failure is
 * reported through the same completion listener, so callers handle errors and normal ends in one
 * place. getPlayerTime uses its own throwaway player.
 */
package com.fenmedex.utils.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * 语音播放：本地文件或网络地址都可以。
 */
public class AudioPlayerUtil {

    private MediaPlayer mPlayer;

    /**
     * 播放 path，之前的播放先停止；准备好后开始播放，播完回调 listener。
     */
    public void start(String path, final MediaPlayer.OnCompletionListener listener) {
        // Releasing the previous player first means a new start always cuts off the old sound.
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Kept before stop() nulls mPlayer, so the listener gets the failed (already released)
            // instance rather than null.
            final MediaPlayer failed = mPlayer;
            stop();
            if (listener != null) {
                // 调用方在 start 返回后才记为播放中，所以回调放到之后
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompletion(failed);
                    }
                });
            }
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 语音时长，单位毫秒；读不出时返回 0。
     */
    public long getPlayerTime(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare() is synchronous, so the calling thread waits until the source is readable.
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs after the duration has been read, on success and failure alike.
            player.release();
        }
    }
}
