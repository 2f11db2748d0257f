/*
 * Binds the bank card screen's back button, card list and new-card link from the layout into the
 * activity's fields. The back button and the new-card link each get a debounced click listener
 * that forwards to the activity's onClick, which switches on the view id. unbind clears the same
 * three fields.
 */
package com.jalribex.dove.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenmedex.widget.views.MyListView;
import com.jalribex.dove.R;

public class ChooseBankcardActivity$$ViewBinder<T extends ChooseBankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The card list gets no listener here; the activity sets its item click handler itself in
    // onCreate.
    view = finder.findRequiredView(source, R.id.lv_card, "field 'lvCard'");
    target.lvCard = finder.castView(view, R.id.lv_card, "field 'lvCard'");
    view = finder.findRequiredView(source, R.id.tv_new_card, "field 'tvNewCard' and method 'onClick'");
    target.tvNewCard = finder.castView(view, R.id.tv_new_card, "field 'tvNewCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Dropping the references keeps the unbound activity from holding on to its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvCard = null;
    target.tvNewCard = null;
  }
}
