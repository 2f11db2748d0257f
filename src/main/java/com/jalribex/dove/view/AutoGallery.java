/*
 * Gallery that, after start is called and setLength is above 1, posts nextRunnable every 3000 ms.
 * Each run fakes a right-arrow key to advance one item and reposts itself. stop clears isRunning
 * and removes the pending post. setLength also jumps the selection to a large index so the user
 * can swipe both ways.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 自动轮播的 Gallery：start() 后每隔几秒翻到下一张，stop() 停止。
 * 只有一张图时不轮播。
 */
public class AutoGallery extends Gallery {

    /** 轮播间隔（毫秒） */
    private static final long INTERVAL = 3000;
    /** 图片数 */
    private int length;
    private boolean isRunning = false;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a run that still fires after stop.
            if (!isRunning) {
                return;
            }
            // 模拟按右键，带动画地滑到下一张
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoGallery(Context context) {
        super(context);
    }

    public AutoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLength(int length) {
        this.length = length;
        // 多张图时从中间开始，左右都能滑
        if (length > 1) {
            // Example: MAX_VALUE / 2 = 1073741823. With length 4 the remainder is 3, giving
            // 1073741820, an index divisible by length, so position % length is 0.
            int middle = Integer.MAX_VALUE / 2;
            setSelection(middle - middle % length);
        }
    }

    public void start() {
        // stop runs first so that calling start again never queues two chains.
        stop();
        if (length > 1) {
            isRunning = true;
            postDelayed(nextRunnable, INTERVAL);
        }
    }

    public void stop() {
        isRunning = false;
        removeCallbacks(nextRunnable);
    }
}
