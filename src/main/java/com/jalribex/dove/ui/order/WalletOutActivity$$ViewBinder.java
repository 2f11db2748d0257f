/*
 * Binds WalletOutActivity's back button, list and refresh layout for ButterKnife. The back
 * button's click calls the no-argument target.onClick, and unbind clears all three fields.
 */
package com.jalribex.dove.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.dove.R;

public class WalletOutActivity$$ViewBinder<T extends WalletOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target.onClick takes no arguments here, so changing its signature in WalletOutActivity
        // breaks this binder.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    // refresh gets no listener here; WalletOutActivity.onCreate attaches one after binding.
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.lvList = null;
    target.refresh = null;
  }
}
