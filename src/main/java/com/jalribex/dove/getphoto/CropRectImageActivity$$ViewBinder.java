/*
 * Connects CropRectImageActivity's public mCropImageView field to the crop_image_view view on
 * bind, and sets the field back to null on unbind.
 */
package com.jalribex.dove.getphoto;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.dove.R;
import com.jalribex.dove.getphoto.widget.ClipRectImageLayout;

public class CropRectImageActivity$$ViewBinder<T extends CropRectImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so the field is not left null after
    // bind.
    view = finder.findRequiredView(source, R.id.crop_image_view, "field 'mCropImageView'");
    target.mCropImageView = finder.castView(view, R.id.crop_image_view, "field 'mCropImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mCropImageView = null;
  }
}
