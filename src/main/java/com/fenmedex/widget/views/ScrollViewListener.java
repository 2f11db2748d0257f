/*
 * Callback that receives each scroll change of an ObservableScrollView.
 */
package com.fenmedex.widget.views;

/**
 * ObservableScrollView 的滚动回调，x/y 为新的滚动位置，oldx/oldy 为滚动前的位置（像素）。
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
