/*
 * Draws its image as a circle inscribed in the padded area, scaling the bitmap to cover that
 * circle and centering it. Each image setter turns the current drawable into a bitmap, and both
 * that path and onSizeChanged call setup, which derives the circle's center and radius and a
 * shader matrix from the bitmap and view size. onDraw then fills the circle with the shaded paint
 * instead of drawing the drawable normally, so scaleType has no effect.
 */
package com.fenmedex.widget.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按 centerCrop 缩放后画在控件的内切圆里。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Bitmap mBitmap;
    /**
     * mRadius, mCenterX and mCenterY are set only by setup and read by onDraw. They stay 0 until
     * the view has a size and a bitmap.
     */
    private float mRadius;
    private float mCenterX;
    private float mCenterY;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The drawable may have changed, so the bitmap and shader are rebuilt.
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle depends on the view size, so it is recomputed on every resize.
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null bitmap draws nothing, not even the background fill of the circle.
        if (mBitmap == null) {
            return;
        }
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mBitmapPaint);
    }

    private void initBitmap() {
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    /**
     * 计算圆的位置和着色器矩阵：图片等比缩放到盖满内切圆，居中。
     */
    private void setup() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is 0, so setup only invalidates and onSizeChanged reruns it
        // later. Clearing the image also lands here, and onDraw then draws nothing.
        if (mBitmap == null || width <= 0 || height <= 0) {
            invalidate();
            return;
        }
        // The circle fits the shorter side. A 200x100 content area gives radius 50, centered at
        // (100, 50) when there is no padding.
        mRadius = Math.min(width, height) / 2f;
        mCenterX = getPaddingLeft() + width / 2f;
        mCenterY = getPaddingTop() + height / 2f;

        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float side = mRadius * 2;
        // The larger ratio makes the bitmap cover the circle in both directions. A 400x300 bitmap
        // in a 100 px circle gives max(0.25, 0.333) = 0.333, so 133x100.
        float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
        // Centers the scaled bitmap on the circle. Continuing the example, dx = 100 - 66.7 = 33.3
        // and dy = 50 - 50 = 0, and the horizontal overflow falls outside the circle.
        float dx = mCenterX - mBitmap.getWidth() * scale / 2f;
        float dy = mCenterY - mBitmap.getHeight() * scale / 2f;
        // Scale is applied first and the translation afterwards, so the offsets are in view
        // pixels, not bitmap pixels.
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly, without a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 颜色等没有固有尺寸的 drawable 画成 2x2 的位图
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
        // The drawable is drawn at its intrinsic size. A plain color has none, so it becomes a 2x2
        // bitmap that the shader then scales to fill the circle.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
