/*
 * Connects AddCardActivity to its layout. bind finds the back button, the two text fields and the
 * next button by id in source, stores them in target's fields, and routes both buttons' clicks
 * through a debouncing listener to target.onClick. unbind clears the four fields.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class AddCardActivity$$ViewBinder<T extends AddCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any of these ids missing from the layout makes findRequiredView fail during bind, with the
    // field named in its message.
    view = finder.findRequiredView(source, R.id.back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etName = null;
    target.etNum = null;
    target.btnNext = null;
  }
}
