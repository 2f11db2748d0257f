/*
 * Gives ClipImageLayout a square crop frame as wide as the window minus 50 pixels, with a 5 dp
 * border rounded to whole pixels.
 */
package com.jalribex.dove.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.fenmedex.utils.util.WindowUtil;

public class ClipRectImageLayout extends ClipImageLayout {

  public ClipRectImageLayout(Context context) {
    super(context);
  }

  public ClipRectImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClipRectImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected ClipView initClipView(Context context) {
    final int border = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        5, getResources().getDisplayMetrics()) + 0.5f);

    // The 50 is in pixels, not dp; for example, a 1080 px wide window gives a 1030 px square.
    int radius = WindowUtil.getWindowWidth(context) - 50;
    ClipView view = new ClipView(context);
    view.setClipRectImageValue(radius, radius, border);
    return view;
  }
}
