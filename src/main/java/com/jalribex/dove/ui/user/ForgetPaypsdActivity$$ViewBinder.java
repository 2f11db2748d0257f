/*
 * Butter Knife binder for ForgetPaypsdActivity. bind finds four required views by id, stores them
 * in the target's fields and forwards clicks on the back button and the new-card row to
 * target.onClick; unbind clears the fields.
 */
package com.jalribex.dove.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class ForgetPaypsdActivity$$ViewBinder<T extends com.jalribex.dove.ui.user.ForgetPaypsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so binding
    // needs the layout already in place.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs, so a double
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_new_card, "field 'llNewCard' and method 'onClick'");
    target.llNewCard = finder.castView(view, R.id.ll_new_card, "field 'llNewCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_find_again, "field 'tv_find_again'");
    target.tv_find_again = finder.castView(view, R.id.tv_find_again, "field 'tv_find_again'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llNewCard = null;
    target.tv_find_again = null;
  }
}
