/*
 * Scrolls a list of strings from right to left across the view, one string at a time. A Handler
 * loop moves the x coordinate by one pixel every 6 ms and redraws. Once a string has fully left
 * the left edge, drawing restarts past the right edge with the next string, wrapping back to the
 * first. setText starts the loop, and attaching to or detaching from the window restarts or stops
 * it.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class ScrollTextView extends AppCompatTextView {

    private boolean mStopMarquee;
    private float windowWith;

    private float mCoordinateX;
    private float mTextWidth;
    private ArrayList<String> mTexts;
    int currentTextIndex = 0;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    Context context;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The reset fires once x is below minus the text width, for example at -201 when
                // the width is 200; x then jumps to the screen width plus 100, and onDraw adds
                // another 100.
                if (mCoordinateX < 0 && Math.abs(mCoordinateX) > mTextWidth) {
                    mCoordinateX = windowWith + 100;
                    currentTextIndex++;
                    if(currentTextIndex >= mTexts.size()) {
                        currentTextIndex = 0;
                    }
                } else {
                    mCoordinateX -= 1;
                }
                invalidate();
                sendEmptyMessageDelayed(0, 6);
            }
        }
    };


    public void setText(ArrayList<String> text) {
        mTexts = text;
        // The width is measured from the first string only and is used for every string; setText
        // needs a non-empty list, since get(0) throws on an empty one.
        mTextWidth = getPaint().measureText(mTexts.get(0));
        currentTextIndex = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWith = dm.widthPixels;
        if(mHandler.hasMessages(0))
            mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 50);

    }

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;
        if (mTexts != null && !mTexts.isEmpty()) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 50);
        }
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        mStopMarquee = true;
        if(mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTexts == null || mTexts.size() == 0) {
            return;
        }
        // The baseline sits 10 px below the vertical middle, using integer division of the height.
        canvas.drawText(mTexts.get(currentTextIndex), mCoordinateX + 100, getHeight() / 2 + 10, getPaint());
    }
}
