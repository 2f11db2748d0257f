/*
 * Binds the three views of a DetailDescAdapter.Holder in the ButterKnife way. bind finds each id
 * under source through the finder, which requires the view to exist, then casts it into the
 * matching holder field. unbind sets the same three fields back to null.
 */
package com.jalribex.dove.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jiguang.imui.R;

public class DetailDescAdapter$Holder$$ViewBinder<T extends DetailDescAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
