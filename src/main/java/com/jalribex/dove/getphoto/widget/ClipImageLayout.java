/*
 * Lets the user drag and pinch-zoom a picture under a crop-frame overlay, then cuts out what lies
 * inside the frame. The constructor asks the subclass for the overlay through initClipView and
 * stacks a full-size zoom view beneath it. setImageSrc decodes the picture twice, first for its
 * bounds and then downsampled, and hands it to the inner view. The inner view centres and scales
 * the picture once it has both a bitmap and a non-zero size. After every drag or pinch, a border
 * check shifts the image so it still covers the frame; clip() then renders the inner view to a
 * bitmap and crops that bitmap to the frame.
 */
package com.jalribex.dove.getphoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪控件的基类：下层是可拖动、双指缩放的图片，上层是子类用 initClipView 给出的遮罩（裁剪框）。
 * 图片始终盖满裁剪框，clip() 返回框内的图像。
 */
public abstract class ClipImageLayout extends RelativeLayout {

  /**
   * Inner view that owns the image matrix; clip() draws exactly what it currently shows.
   */
  private ClipZoomImageView mZoomImageView;
  /**
   * Overlay supplied by the subclass; its getClipRect is read both here and by the zoom view to
   * place and bound the image.
   */
  private ClipView mClipView;

  public ClipImageLayout(Context context) {
    this(context, null);
  }

  public ClipImageLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClipImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Runs inside the superclass constructor, before any subclass field initialisers, so a
    // subclass's initClipView cannot rely on its own instance fields.
    mClipView = initClipView(context);
    // The zoom view needs the overlay to work out the frame when fitting the image and when
    // checking borders.
    mZoomImageView = new ClipZoomImageView(context, mClipView);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(mZoomImageView, lp);
    // Added after the image, so the overlay draws on top of it; swapping the two addView calls
    // would hide the frame under the picture.
    addView(mClipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * 子类给出裁剪框的形状和大小
   */
  protected abstract ClipView initClipView(Context context);

  /**
   * 显示要裁剪的图片，uri 可以是 content://、file:// 或不带 scheme 的文件路径。
   * 按屏幕大小采样解码，避免大图占满内存。
   */
  public void setImageSrc(Uri uri) {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    BitmapFactory.Options options = new BitmapFactory.Options();
    //只读取图片的宽高
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, decoding returns no bitmap and only fills outWidth and
    // outHeight, so the return value is ignored here.
    decode(uri, options);
    // Sample size is computed by BitmapUtil from the decoded bounds and the screen's pixel size,
    // so the second pass loads a reduced bitmap.
    options.inSampleSize = BitmapUtil.calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
    options.inJustDecodeBounds = false;
    // A second stream is opened inside decode because the first pass has already consumed the
    // earlier one.
    mZoomImageView.setImageBitmap(decode(uri, options));
  }

  private Bitmap decode(Uri uri, BitmapFactory.Options options) {
    InputStream in = null;
    try {
      if (uri.getScheme() == null) {
        in = new FileInputStream(uri.getPath());
      } else {
        in = getContext().getContentResolver().openInputStream(uri);
      }
      return BitmapFactory.decodeStream(in, null, options);
    } catch (IOException e) {
      e.printStackTrace();
      // An open or read failure gives null, which setImageSrc passes on to the image view
      // unchanged.
      return null;
    } finally {
      // The stream is closed whether decoding succeeded or threw.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 截出裁剪框内当前显示的图像
   */
  public Bitmap clip() {
    int width = mZoomImageView.getWidth();
    int height = mZoomImageView.getHeight();
    // A full-size ARGB_8888 copy of the view costs width × height × 4 bytes, for example about 8.3
    // MB for 1080 × 1920.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // Only the zoom view is drawn, so the result holds the image at its current matrix without the
    // overlay.
    mZoomImageView.draw(canvas);
    // Used without an offset because both children fill this layout, so once laid out they share
    // the same coordinates.
    Rect rect = mClipView.getClipRect();
    // 裁剪框超出控件的部分不要
    rect.intersect(0, 0, width, height);
    Bitmap clipped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    // createBitmap can hand back the source itself when the region covers the whole bitmap, and
    // recycling it in that case would destroy the result.
    if (clipped != bitmap) {
      bitmap.recycle();
    }
    return clipped;
  }

  /**
   * 可拖动、双指缩放的图片。最小缩放是刚好盖满裁剪框，最大为它的 4 倍。
   */
  private static class ClipZoomImageView extends ImageView
      implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper zoom limit, as a multiple of mMinScale; with a minimum of 0.75, the largest scale is
     * 3.0.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final ClipView mClipView;
    /**
     * The only transform applied to the image; drags and pinches post-concatenate onto it, and
     * only initMatrix resets it.
     */
    private final Matrix mScaleMatrix = new Matrix();
    /**
     * Scratch buffer for getScale, reused to avoid allocating on every pinch event.
     */
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleGestureDetector;
    /** 图片或大小变了，需要重新摆放 */
    private boolean mNeedInit = true;
    /**
     * Scale at which the image just covers the frame; recomputed by every initMatrix that passes
     * its guards.
     */
    private float mMinScale = 1f;
    /**
     * The last centroid of all pointers; each move event is turned into a delta against it.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count of the previous event; a change resets the last centroid.
     */
    private int mLastPointerCount;

    ClipZoomImageView(Context context, ClipView clipView) {
      super(context);
      mClipView = clipView;
      // MATRIX scale type is needed for setImageMatrix to take effect; other types would make the
      // view lay out the image itself.
      setScaleType(ScaleType.MATRIX);
      mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
      super.setImageBitmap(bm);
      // If the view has not been measured yet, initMatrix returns early and onSizeChanged fits the
      // image later.
      mNeedInit = true;
      initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // A size change (first layout or rotation) refits the image from scratch, dropping any zoom
      // or pan the user made.
      mNeedInit = true;
      initMatrix();
    }

    /**
     * 图片等比缩放到能放进控件、但至少盖满裁剪框，居中显示
     */
    private void initMatrix() {
      Drawable d = getDrawable();
      int width = getWidth();
      int height = getHeight();
      // Nothing can be fitted without a drawable with a positive size and a laid-out view.
      if (!mNeedInit || d == null || width == 0 || height == 0
          || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
        return;
      }
      // Cleared only after all guards pass, so an early call before layout leaves the flag set for
      // the next attempt.
      mNeedInit = false;
      Rect clip = clipRect(width, height);
      int dw = d.getIntrinsicWidth();
      int dh = d.getIntrinsicHeight();
      // Larger of the two ratios, so both sides cover the frame; frame 600 × 600 and image 1200 ×
      // 800 give max(0.5, 0.75) = 0.75, making the image 900 × 600.
      mMinScale = Math.max(clip.width() * 1f / dw, clip.height() * 1f / dh);
      // Fits the image inside the view, but never below the cover scale; for a 1080 × 1920 view,
      // min(0.9, 2.4) = 0.9 and max(0.75, 0.9) = 0.9.
      float scale = Math.max(mMinScale, Math.min(width * 1f / dw, height * 1f / dh));
      mScaleMatrix.reset();
      // The translate centres the unscaled image (1080 − 1200) / 2 = −60, and the scale about the
      // view centre then keeps it centred.
      mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
      mScaleMatrix.postScale(scale, scale, width / 2f, height / 2f);
      setImageMatrix(mScaleMatrix);
    }

    private Rect clipRect(int width, int height) {
      // 裁剪框在遮罩中居中；遮罩可能还没布局，按本控件大小换算到中间
      Rect rect = mClipView.getClipRect();
      // Moves the overlay's frame to the centre of this view; if the overlay is still 0 × 0 in a
      // 1080 × 1920 view, the offset is (540, 960), and when both views are the same size it is
      // zero.
      rect.offset((width - mClipView.getWidth()) / 2, (height - mClipView.getHeight()) / 2);
      return rect;
    }

    private float getScale() {
      mScaleMatrix.getValues(mMatrixValues);
      // Equals the uniform scale because only equal x and y scales and translations are ever
      // posted, never rotation or skew.
      return mMatrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // Without a drawable, the gesture is consumed and ignored, and checkBorder is never reached
      // with null.
      if (getDrawable() == null) {
        return true;
      }
      float scale = getScale();
      float factor = detector.getScaleFactor();
      // 限制在最小、最大缩放之间
      if (scale * factor < mMinScale) {
        factor = mMinScale / scale;
      } else if (scale * factor > mMinScale * MAX_SCALE_TIMES) {
        factor = mMinScale * MAX_SCALE_TIMES / scale;
      }
      // Scaling about the focus point keeps the spot between the fingers still on screen.
      mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
      // Zooming out can pull an edge inside the frame, so the image is shifted back before the
      // matrix is applied.
      checkBorder();
      setImageMatrix(mScaleMatrix);
      return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      // Returning true is what makes the detector deliver onScale for this gesture.
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // The detector sees every event first, and the move handling below also runs during a pinch,
      // so two fingers both zoom and pan by their midpoint.
      mScaleGestureDetector.onTouchEvent(event);
      // 多指时取各手指的中点拖动
      float x = 0, y = 0;
      final int pointerCount = event.getPointerCount();
      for (int i = 0; i < pointerCount; i++) {
        x += event.getX(i);
        y += event.getY(i);
      }
      // Every MotionEvent carries at least one pointer, so this division never divides by zero.
      x = x / pointerCount;
      y = y / pointerCount;
      // 手指数变了从新位置开始算，防止图片跳动
      if (pointerCount != mLastPointerCount) {
        mLastX = x;
        mLastY = y;
      }
      mLastPointerCount = pointerCount;

      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
          if (getDrawable() != null) {
            // Moves the image by the centroid's travel since the previous event.
            mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
            checkBorder();
            setImageMatrix(mScaleMatrix);
          }
          mLastX = x;
          mLastY = y;
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Zeroing the count makes the next gesture's first event always set a fresh last
          // position.
          mLastPointerCount = 0;
          break;
      }
      // Always true, so the view keeps receiving the rest of the gesture.
      return true;
    }

    /**
     * 移动图片，让它的边不进到裁剪框里面
     */
    private void checkBorder() {
      Drawable d = getDrawable();
      RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      mScaleMatrix.mapRect(rect);
      // Uses the same centred frame as initMatrix, so fitting and bounding agree.
      Rect clip = clipRect(getWidth(), getHeight());
      float deltaX = 0, deltaY = 0;
      if (rect.left > clip.left) {
        deltaX = clip.left - rect.left;
      } else if (rect.right < clip.right) {
        deltaX = clip.right - rect.right;
      }
      if (rect.top > clip.top) {
        deltaY = clip.top - rect.top;
      } else if (rect.bottom < clip.bottom) {
        deltaY = clip.bottom - rect.bottom;
      }
      mScaleMatrix.postTranslate(deltaX, deltaY);
    }
  }
}
