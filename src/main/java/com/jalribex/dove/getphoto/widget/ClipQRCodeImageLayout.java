/*
 * Gives ClipImageLayout a square crop frame, 240 dp on each side with a 3 dp border, both
 * converted to pixels. Adding 0.5f before the int cast rounds to the nearest pixel instead of
 * truncating.
 */
package com.jalribex.dove.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ClipQRCodeImageLayout extends ClipImageLayout {

  public ClipQRCodeImageLayout(Context context) {
    super(context);
  }

  public ClipQRCodeImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClipQRCodeImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected ClipView initClipView(Context context) {
    final int border = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        3, getResources().getDisplayMetrics()) + 0.5f);
    final int radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        240, getResources().getDisplayMetrics()) + 0.5f);
    ClipView view = new ClipView(context);
    // The same value is passed as width and height, so the frame is square.
    view.setClipRectImageValue(radius, radius, border);
    return view;
  }
}
