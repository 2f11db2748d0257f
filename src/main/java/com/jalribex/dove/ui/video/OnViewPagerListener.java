package com.jalribex.dove.ui.video;

/**
 * Callbacks a pager raises on setup, when a page is released and when one is selected.
 */
public interface OnViewPagerListener {

    void onInitComplete();
    /**
     * 释放监听
     * @param isNext 翻页方向 上一页 下一页
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选择监听
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);
}
