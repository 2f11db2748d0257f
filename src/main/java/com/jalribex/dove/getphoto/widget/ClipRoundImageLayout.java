/*
 * Gives ClipImageLayout a circular crop frame with a 120 dp radius, so 240 dp across, and a 5 dp
 * border. Both values are converted to pixels and rounded by adding 0.5f before the cast.
 */
package com.jalribex.dove.getphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 圆形图片裁剪
 */
public class ClipRoundImageLayout extends ClipImageLayout {

  public ClipRoundImageLayout(Context context) {
    super(context);
  }

  public ClipRoundImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ClipRoundImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected ClipView initClipView(Context context) {
    final int border = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        5, getResources().getDisplayMetrics()) + 0.5f);
    final int radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        240 / 2, getResources().getDisplayMetrics()) + 0.5f);
    ClipView view = new ClipView(context);
    // Switches the view to circle mode and sets its border stroke.
    view.setClipRoundImageValue(radius, border);
    return view;
  }
}
