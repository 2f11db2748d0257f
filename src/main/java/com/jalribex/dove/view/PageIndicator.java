package com.jalribex.dove.view;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself a page-change listener, so it can be registered on the ViewPager it
 * displays.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager  view, int orientation);

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     */
    void setCurrentItem(int item);


    /**
     * Set the page change listener of ViewPager in indicator
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
