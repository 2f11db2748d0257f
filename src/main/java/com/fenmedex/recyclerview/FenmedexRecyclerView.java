/*
 * Builds its whole view tree in code: a SwipeRefreshLayout holding a RecyclerView fills the frame,
 * and a hidden TextView sits over the bottom edge as the load-more hint. Paging state lives in two
 * flags. hasMoreItems is set only by onFinishLoading; isLoading is raised by the scroll listener
 * and cleared by onFinishLoading. The caller must therefore call onFinishLoading after every page,
 * whether it succeeded or failed; otherwise isLoading stays true and no further page is requested.
 * Because hasMoreItems starts false, nothing pages until a first onFinishLoading(true, ...).
 */
package com.fenmedex.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新 + 上拉加载更多的列表：SwipeRefreshLayout 里包一个 RecyclerView，底部一行“加载更多”提示。
 * 列表滑到底、且上次加载说明还有更多数据时，回调 PagingableListener.onLoadMoreItems()；
 * 调用方加载完后用 onFinishLoading 告诉它是否还有更多。
 */
public class FenmedexRecyclerView extends FrameLayout {

    /**
     * 滑到底部需要加载下一页时回调
     */
    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mLoadmoreView;
    private PagingableListener mPagingableListener;
    /** 是否还有下一页 */
    private boolean hasMoreItems = false;
    /** 正在加载下一页 */
    private boolean isLoading = false;

    public FenmedexRecyclerView(Context context) {
        this(context, null);
    }

    public FenmedexRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenmedexRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        // SwipeRefreshLayout tracks one child as the view it watches for the pull, so the list is
        // its only child.
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadmoreView = new TextView(context);
        // Converts 10dp to pixels for this screen; at a density of 3.0 that is 30px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mLoadmoreView.setPadding(padding, padding, padding, padding);
        mLoadmoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLoadmoreView.setTextColor(0xff999999);
        mLoadmoreView.setVisibility(View.GONE);
        // Added after the refresh layout, so it draws on top of the list at the bottom centre and
        // does not scroll with the rows.
        addView(mLoadmoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // dy > 0 means the user scrolled toward the end, and canScrollVertically(1) being false
        // means the last row is fully shown. A list too short to scroll never reports dy > 0, so
        // it never asks for a next page by itself.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向上滑到了底部，还有下一页且没在加载时才加载
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && hasMoreItems && !isLoading && mPagingableListener != null) {
                    // Set before the callback, so further onScrolled events during the same load
                    // are ignored until onFinishLoading clears the flag.
                    isLoading = true;
                    mLoadmoreView.setVisibility(View.VISIBLE);
                    mPagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    /**
     * Exposed for what the wrapper does not forward, such as item decorations. Adding another
     * OnScrollListener here keeps the paging listener in place.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Only forwards the adapter. The list shows no rows until both an adapter and a layout manager
     * are set.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setSwipeEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 结束下拉刷新的动画
     */
    public void setOnRefreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 加载更多时底部显示的文字
     */
    public void setLoadmoreString(String text) {
        mLoadmoreView.setText(text);
    }

    public void setPagingableListener(PagingableListener listener) {
        mPagingableListener = listener;
    }

    /**
     * 一页加载结束
     *
     * @param hasMoreItems 是否还有下一页，没有时滑到底也不再加载
     * @param showLoadmore 是否继续显示底部的加载提示
     */
    public void onFinishLoading(boolean hasMoreItems, boolean showLoadmore) {
        // isLoading is cleared even when hasMoreItems is false, so a later call with true can
        // resume paging.
        this.hasMoreItems = hasMoreItems;
        isLoading = false;
        // showLoadmore is independent of paging. For example, onFinishLoading(false, true) stops
        // further loads but leaves the hint visible with the text given to setLoadmoreString.
        mLoadmoreView.setVisibility(showLoadmore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The frame's own flag is set first, then passed on to the list, so both agree.
        super.setNestedScrollingEnabled(enabled);
        // 构造 View 时也可能调到这里，此时列表还没建
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }
}
