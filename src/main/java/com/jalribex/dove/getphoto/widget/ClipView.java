/*
 * Draws the crop overlay: a translucent dark layer over the whole view with a clear hole in the
 * centre, circle or rectangle, and a white outline around it. The hole's shape and size come from
 * whichever of setClipRoundImageValue or setClipRectImageValue was called last; until then the
 * view is a circle of radius 0. getClipRect returns the hole's bounds in view coordinates.
 */
package com.jalribex.dove.getphoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {

  public enum ClipType {
    CIRCLE, RECTANGLE
  }

  /**
   * Used only to erase the hole, through the DST_OUT mode set in onDraw.
   */
  private Paint paint = new Paint();
  private Paint borderPaint = new Paint();
  //默认圆形
  private ClipType clipType = ClipType.CIRCLE;
  //圆形裁剪区域半径，矩形的宽高
  private int radius, rectWidth, rectHeight;
  private int borderWidth;

  private Xfermode xfermode; //挖洞效果

  public ClipView(Context context) {
    this(context, null);
  }

  public ClipView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClipView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(Color.WHITE);
    // borderWidth is still 0 here; the two setters apply the real stroke width.
    borderPaint.setStrokeWidth(borderWidth);
    borderPaint.setAntiAlias(true);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
  }

  /**
   * 在新图层上画半透明遮罩，挖出中间的裁剪区域，再画出白色边框。
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int LAYER_FLAGS = 0x1F;
    //透明图层
    canvas.saveLayer(0, 0, getWidth(), getHeight(), null, LAYER_FLAGS);
    // Alpha 0x99 is about 60 percent opaque black.
    canvas.drawColor(Color.parseColor("#99000000"));
    //DST_OUT会擦除画笔覆盖处的遮罩像素
    paint.setXfermode(xfermode);
    if (clipType == ClipType.CIRCLE) {
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
      // The stroke is centred on radius + borderWidth, so it covers a ring from radius +
      // borderWidth/2 to radius + 3*borderWidth/2. This leaves a gap of borderWidth/2 between the
      // hole and the border.
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + borderWidth,
          borderPaint);
    } else if (clipType == ClipType.RECTANGLE) {
      Rect rect = getClipRect();
      canvas.drawRect(rect, paint);
      // The border rectangle is the hole grown by borderWidth on each side.
      rect = getRectDrawMatrix();
      canvas.drawRect(rect, borderPaint);
    }
    canvas.restore();
  }

  /**
   * Example: with a view 1080 wide, rectWidth 1030 and borderWidth 15, left = 540 - 515 - 15 = 10
   * and right = 1070.
   */
  private Rect getRectDrawMatrix() {
    int width = this.getWidth();
    int height = this.getHeight();
    Rect rect = new Rect();
    rect.left = width / 2 - rectWidth / 2 - borderWidth;
    rect.right = width / 2 + rectWidth / 2 + borderWidth;
    rect.top = height / 2 - rectHeight / 2 - borderWidth;
    rect.bottom = height / 2 + rectHeight / 2 + borderWidth;
    return rect;
  }

  /**
   * For a circle, this is the square that bounds it. Integer division centres the hole, so an odd
   * rectWidth loses a pixel: 101 gives a half-width of 50 and a rect 100 wide.
   */
  public Rect getClipRect() {
    int width = this.getWidth();
    int height = this.getHeight();
    Rect rect = new Rect();

    if (clipType == ClipType.CIRCLE) {
      rect.left = width / 2 - radius;
      rect.right = width / 2 + radius;
      rect.top = height / 2 - radius;
      rect.bottom = height / 2 + radius;
    } else {
      rect.left = width / 2 - rectWidth / 2;
      rect.right = width / 2 + rectWidth / 2;
      rect.top = height / 2 - rectHeight / 2;
      rect.bottom = height / 2 + rectHeight / 2;
    }
    return rect;
  }

  /**
   * Also updates the stroke width so the border drawn in onDraw matches borderWidth.
   */
  public void setClipRoundImageValue(int radius, int border) {
    this.clipType = ClipType.CIRCLE;
    this.radius = radius;
    this.borderWidth = border;
    borderPaint.setStrokeWidth(borderWidth);
  }

  public void setClipRectImageValue(int rectWidth, int rectHeight, int border) {
    this.clipType = ClipType.RECTANGLE;
    this.rectWidth = rectWidth;
    this.rectHeight = rectHeight;
    this.borderWidth = border;
    borderPaint.setStrokeWidth(borderWidth);
  }
}
