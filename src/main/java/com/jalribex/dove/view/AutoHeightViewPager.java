/*
 * ViewPager whose height follows the registered view of the current page. onMeasure measures that
 * view with unconstrained height and then fixes the pager to exactly that height; with no view
 * registered for current, measuring proceeds normally. Pages register with setObjectForPosition,
 * and resetHeight picks the page and requests layout.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 高度随当前页变化的 ViewPager：各页把自己的根 View 用 setObjectForPosition 登记进来，
 * 测量时按当前页内容的高度定高；切页后调用 resetHeight(position) 重新测量。
 */
public class AutoHeightViewPager extends ViewPager {

    private final HashMap<Integer, View> mChildrenViews = new HashMap<>();
    private int current = 0;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(current);
        if (child != null) {
            // 按当前页的内容高度定高
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 切换到 position 页后按该页高度重新布局
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    /**
     * 登记第 position 页的根 View
     */
    public void setObjectForPosition(View view, int position) {
        // Registering the same position again replaces the earlier view. Entries are never
        // removed, so the map keeps every registered view.
        mChildrenViews.put(position, view);
    }
}
