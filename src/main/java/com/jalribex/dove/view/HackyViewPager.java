/*
 * ViewPager whose onInterceptTouchEvent catches IllegalArgumentException from the parent class,
 * prints it and returns false. The pager then does not take over that event, and the event goes on
 * to the child view.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：图片缩放时多点触控可能让 ViewPager 抛 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉这个异常。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
