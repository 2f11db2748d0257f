/*
 * Binds the comment row's tvComment and textPosition fields of
 * BlockExpandableAdapter.HolderComment by resource id, failing if either view is absent or of the
 * wrong type; unbind nulls both again, and HolderComment's constructor triggers bind through
 * ButterKnife.bind.
 */
package com.jalribex.dove.ui.dovegroup;

import android.view.View;

import com.jalribex.dove.R;

public class BlockExpandableAdapter$HolderComment$$ViewBinder<T extends com.jalribex.dove.ui.dovegroup.BlockExpandableAdapter.HolderComment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.position, "field 'textPosition'");
    target.textPosition = finder.castView(view, R.id.position, "field 'textPosition'");
  }

  @Override public void unbind(T target) {
    target.tvComment = null;
    target.textPosition = null;
  }
}
