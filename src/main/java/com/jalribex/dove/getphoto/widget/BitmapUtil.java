/*
 * Shrinks a photo file for upload: the image is decoded at a reduced sample size so its longer
 * side fits the Builder's limit, re-encoded as JPEG at falling quality until the bytes fit the
 * Builder's size cap, turned to match its Exif orientation, and written to disk. getSubmitString
 * drives that whole path by calling getBitmapFromFilePath and then outputImage; the other methods
 * can also be used on their own. Builder carries the settings, with defaults of quality 100,
 * RGB_565 pixels, a 1920 pixel side and a 300 KB cap.
 */
package com.jalribex.dove.getphoto.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

  private static final String MIMETYPE_JPEG = "image/jpeg";

  /**
   * Does nothing if the source file is missing. Quality steps down by 5 from the Builder's quality
   * (100, 95, ... 0) until the JPEG fits max_bitmap_size or quality reaches 0. For example, if 100
   * gives 900 KB and 60 gives 290 KB, the file is written at 60. The bitmap passed in has already
   * been through the same loop in getBitmapFromFilePath, so this pass works on pixels that were
   * already reduced.
   */
  public static void getSubmitString(String oriImagePath, String outImagePath) {

    File file = new File(oriImagePath);
    if (file.exists()) {

      Builder builder = Builder.init().setOutFilePath(outImagePath);
      Bitmap bitmap = getBitmapFromFilePath(oriImagePath, builder);
      int quality = builder.getQuality();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
      while (baos.size() > builder.getMax_bitmap_size() && quality > 0) {
        quality = Math.max(quality - 5, 0);
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
      }
      // The buffer is only used to measure size; the file is encoded again from the bitmap at the
      // chosen quality.
      IOUtil.closeAll(baos);
      outputImage(outImagePath, bitmap, quality);
      // The bitmap is not used after the write, so its pixel memory is released here.
      recycleBitmap(bitmap);
    }
  }

  /**
   * @param options  处理和载入用的选项
   * @param reqWidth  当前需求的宽度
   * @param reqHeight 当前需求的高度
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    // Returns 1 when the image already fits both sizes. For example, a 4000x3000 image with a
    // 1920x1440 target takes the height branch: round(3000/1440) = 2, so the decoder reads every
    // second pixel in each direction and yields 2000x1500.
    if (height > reqHeight || width > reqWidth) {

      // 计算图片缩放比
      // 如果宽比高大，则采用高与预期高度的比例系数作为压缩系数
      // 反之，则采用宽与预期宽度的比例系数作为压缩系数
      if (width > height) {
        inSampleSize = Math.round((float) height / (float) reqHeight);
      } else {
        inSampleSize = Math.round((float) width / (float) reqWidth);
      }
    }
    return inSampleSize;
  }

  /**
   * Ignores null and already recycled bitmaps; after recycling, it asks the runtime for a garbage
   * collection.
   */
  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      System.gc();
    }
  }

  //保存图片
  public static void outputImage(String filePath, Bitmap bitmap, int quality) {
      outputImage(filePath, bitmap, quality, Bitmap.CompressFormat.JPEG);
  }

  /**
   * Any existing file at filePath is deleted first. An IOException is printed and swallowed, so
   * the caller gets no signal, and both streams are closed in finally either way.
   */
  public static void outputImage(String filePath, Bitmap bitmap, int quality,
      Bitmap.CompressFormat compressFormat) {

    BufferedOutputStream bos = null;
    FileOutputStream fos = null;
    try {
      FileUtil.deleteFile(filePath);
      fos = new FileOutputStream(filePath);
      bos = new BufferedOutputStream(fos);
      bitmap.compress(compressFormat, quality, bos);
      // bos is flushed before fos so the buffered bytes reach the file stream before that one is
      // flushed.
      bos.flush();
      fos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtil.closeAll(bos, fos);
    }
  }

  /**
   * Works like outputImage, but always writes JPEG at quality 100; the delete runs before the try,
   * outside the exception handling.
   */
  public static void saveBitmapToFile(Bitmap bitmap, String filePath) {
    FileUtil.deleteFile(filePath);
    BufferedOutputStream bos = null;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(filePath);
      bos = new BufferedOutputStream(fos);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      fos.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtil.closeAll(bos, fos);
    }
  }

  //大图的压缩：先按尺寸采样，再做质量压缩和角度旋转
  public static Bitmap getBitmapFromFilePath(String sourceImgPath, Builder builder) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    //只读取图片的属性  不解码
    options.inJustDecodeBounds = true;
    // inPreferredConfig only takes effect in the second decode; the default RGB_565 stores two
    // bytes per pixel and has no alpha.
    options.inPreferredConfig = builder.getConfig();
    BitmapFactory.decodeFile(sourceImgPath, options);
    int w = options.outWidth;
    int h = options.outHeight;
    String outMimeType = options.outMimeType;
    // The longer side is capped at the Builder's height (portrait) or width (landscape or square),
    // and the other side follows the aspect ratio with integer division. For example, 3000x4000
    // becomes 1440x1920, and calculateInSampleSize then gives round(3000/1440) = 2.
    if (h > w) {
      h = h > builder.getHeight() ? builder.getHeight() : h;
      w = h * options.outWidth / options.outHeight;
    } else {
      w = w > builder.getWidth() ? builder.getWidth() : w;
      h = w * options.outHeight / options.outWidth;
    }
    //计算  实际的缩放比
    options.inSampleSize = calculateInSampleSize(options, w, h);
    //读  实际的  图片   用来压缩
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(sourceImgPath, options);

    /*
     * 质量压缩
     */
    if (builder.getCompressFormat() == Bitmap.CompressFormat.JPEG) {
      // gapQuality is how far below the Builder's quality the encoding has gone; it grows in steps
      // of 5 and is capped so the quality never drops below 0.
      int gapQuality = 0;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG,
          builder.getQuality() - gapQuality, baos);
      while (baos.size() > builder.getMax_bitmap_size()
          && builder.getQuality() - gapQuality > 0) {
        gapQuality = Math.min(gapQuality + 5, builder.getQuality());
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG,
            builder.getQuality() - gapQuality, baos);
      }
      // The last JPEG bytes are decoded into a new bitmap, so the result carries the compression
      // loss but is again a full bitmap in memory; the old one is recycled because nothing uses it
      // after this.
      bitmap.recycle();
      byte[] bytes = baos.toByteArray();
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      IOUtil.closeAll(baos);

    }

    /*
     * 角度旋转
     */
    if (MIMETYPE_JPEG.equals(outMimeType)) {
      int orientation = getImgOrientation(sourceImgPath);
      if (orientation > 1) {
        Matrix matrix = getMatrixByOrientation(orientation);
        Bitmap tempBitmap = Bitmap
            .createBitmap(bitmap, 0, 0, options.outWidth,
                options.outHeight, matrix, true);
        // The rotated copy replaces the bitmap, and the old one is recycled.
        if (tempBitmap != null) {
          recycleBitmap(bitmap);
          bitmap = tempBitmap;
        }
      }
    }

    return bitmap;
  }

  /**
   * Returns 0 when the tag is absent or the file cannot be read.
   */
  private static int getImgOrientation(String imgPath) {
    int orientation = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(imgPath);
      orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return orientation;
  }

  /**
   * Values without a case, including 0 and 1, give the identity matrix. The flip cases pair a
   * rotation with a horizontal mirror; for FLIP_VERTICAL, rotating 180 and then mirroring
   * horizontally leaves only a vertical flip.
   */
  private static Matrix getMatrixByOrientation(int orientation) {

    Matrix matrix = new Matrix();
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_270:
        matrix.setRotate(270);
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        matrix.setRotate(180);
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        matrix.setRotate(90);
        break;
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        matrix.setScale(-1, 1);
        break;
      case ExifInterface.ORIENTATION_TRANSPOSE: {
        matrix.setRotate(90);
        matrix.postScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_TRANSVERSE: {
        matrix.setRotate(-90);
        matrix.postScale(-1, 1);
        break;
      }
      case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
        matrix.setRotate(180);
        matrix.postScale(-1, 1);
        break;
      }
    }
    return matrix;
  }

  /**
   * Settings read by the compress path; each setter returns this so calls can be chained.
   */
  public static class Builder {

    private int quality = 100;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private Bitmap.Config config = Bitmap.Config.RGB_565;
    /**
     * 0 means no explicit size, so getWidth and getHeight fall back to max_width_height.
     */
    private int width = 0;
    private int height = 0;
    private int max_width_height = 1920;
    private int min_bitmap_size = 150 * 1024;
    /**
     * Byte cap that the quality loops compress the JPEG under.
     */
    private int max_bitmap_size = 300 * 1024;
    private String outFilePath = null;

    /**
     * Values outside 0..100 are ignored, and the previous quality is kept.
     */
    public Builder setQuality(int quality) {
      if (quality >= 0 && quality <=100) {
        this.quality = quality;
      }

      return this;
    }

    /**
     * null is ignored, keeping JPEG or the last valid format.
     */
    public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
      if (compressFormat != null) {
        this.compressFormat = compressFormat;
      }

      return this;
    }

    /**
     * null is ignored, keeping the previous config.
     */
    public Builder setConfig(Bitmap.Config config) {
      if (config != null) {
        this.config = config;
      }
      return this;
    }


    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setMax_width_height(int max_width_height) {
      this.max_width_height = max_width_height;
      return this;
    }

    public int getQuality() {
      return quality;
    }

    public Bitmap.CompressFormat getCompressFormat() {
      return compressFormat;
    }

    public Bitmap.Config getConfig() {
      return config;
    }

    public int getWidth() {

      return width == 0 ? getMax_width_height() : width;
    }

    public int getHeight() {
      return height == 0 ? getMax_width_height() : height;
    }

    public int getMax_width_height() {
      return max_width_height;
    }

    public int getMin_bitmap_size() {
      return min_bitmap_size;
    }

    public int getMax_bitmap_size() {
      return max_bitmap_size;
    }

    public Builder setMax_bitmap_size(int max_bitmap_size) {
      this.max_bitmap_size = max_bitmap_size;
      return this;
    }

    public Builder setMin_bitmap_size(int min_bitmap_size) {
      this.min_bitmap_size = min_bitmap_size;
      return this;
    }

    public String getOutFilePath() {
      return outFilePath;
    }

    public Builder setOutFilePath(String outFilePath) {
      this.outFilePath = outFilePath;
      return this;
    }

    public static Builder init() {
      return new Builder();
    }
  }

}
