// Stand-in for PhotoView 2: only what this app calls, written from its calls.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /** rect 为图片当前显示的区域 */
    void onMatrixChanged(RectF rect);
}
