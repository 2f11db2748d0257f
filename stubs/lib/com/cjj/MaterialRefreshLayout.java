// Stand-in for MaterialRefreshLayout (com.cjj): only what this app calls, written from its calls.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 装着列表的容器。没有下拉、上拉手势和动画：autoRefresh / autoRefreshLoadMore 代替手势调用监听器。
 */
public class MaterialRefreshLayout extends FrameLayout {

    private MaterialRefreshListener listener;
    private boolean loadMore = true;

    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void autoRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void autoRefreshLoadMore() {
        if (loadMore && listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    /**
     * These three finish methods are empty because nothing is shown; in the library they end the
     * running refresh or load-more animation.
     */
    public void finishRefresh() {
    }

    public void finishRefreshing() {
    }

    public void finishRefreshLoadMore() {
    }
}
