// Stand-in for PhotoView 2: only what this app calls, written from its calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x、y 为点在图片上的相对位置（0 到 1） */
    void onPhotoTap(ImageView view, float x, float y);
}
