/*
 * Makes a RecyclerView page like a ViewPager, using PagerSnapHelper to snap to whole pages.
 * Attaching to a window hooks up the snap helper and a child-attach listener, and detaching
 * removes both. The scroll overrides record the last delta in mDrift, which gives the direction
 * reported when a page is detached. onInitComplete and onPageSelected fire only while a single
 * child is laid out.
 */
package com.jalribex.dove.ui.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 像 ViewPager 一样整页翻的 LinearLayoutManager（PagerSnapHelper 吸附到整页）。
 * 第一页摆好时回调 onInitComplete，翻页停下时回调 onPageSelected，页面移出屏幕时回调 onPageRelease。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Created once in the constructor, then attached and detached with the window.
     */
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滚动的位移，大于等于 0 为向下一页翻 */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so positions increase downward or to the right.
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        // Attaching null unhooks the snap helper from the RecyclerView that is going away.
        mPagerSnapHelper.attachToRecyclerView(null);
    }

    /**
     * 滑动停下时，吸附到的那一页为选中页
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            // No snap view, for example with an empty list, means no page to report.
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // Only a settle that leaves exactly one child laid out reports a page; if parts of two
            // pages remain, nothing is reported.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                // The flag marks the last item: with 10 items, position 9 gives true.
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy scrolls toward later items; the value is kept for onPageRelease.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // 只有一页在屏幕上时是首次摆好
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener == null) {
                        return;
                    }
                    // The flag is true when the last scroll moved forward, and a drift of 0 also
                    // counts as forward.
                    mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                }
            };
}
