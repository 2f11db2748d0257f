/*
 * Looks up the crop view in the activity's layout and stores it in mCropImageView. unbind sets
 * that field back to null.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.dove.R;
import com.jalribex.dove.getphoto.widget.ClipRectImageLayout;

public class CropRectImageActivity$$ViewBinder<T extends CropRectImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
    target.mCropImageView = finder.<ClipRectImageLayout>castView(view, R.id.crop_image_view, "field 'mCropImageView'");
  }

  @Override public void unbind(T target) {
    target.mCropImageView = null;
  }
}
