/*
 * Wires BankCardActivity's views by id for ButterKnife. bind looks up btn_back, lv_list and
 * ll_add_card and stores them in the target's fields. Clicks on the back button and the add-card
 * row go to target.onClick through DebouncingOnClickListener, which filters rapid repeat clicks.
 * unbind clears the three fields so the views are no longer held.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class BankCardActivity$$ViewBinder<T extends com.jalribex.dove.ui.user.BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list gets no click handler here; its long-click listener is set in the activity's
    // onCreate.
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.ll_add_card, "field 'llAddCard' and method 'onClick'");
    target.llAddCard = finder.castView(view, R.id.ll_add_card, "field 'llAddCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.llAddCard = null;
  }
}
