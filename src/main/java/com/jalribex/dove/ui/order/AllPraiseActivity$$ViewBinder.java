/*
 * Binds AllPraiseActivity's refresh layout and list view by id and sends clicks on the back view
 * to target.onClick; findRequiredView makes binding fail when either view is missing.
 */
package com.jalribex.dove.ui.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cjj.MaterialRefreshLayout;
import com.jalribex.dove.R;

public class AllPraiseActivity$$ViewBinder<T extends AllPraiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.lv, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Debounced so rapid repeated taps on back do not reach onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the two fields; the back listener set in bind stays attached.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.listView = null;
  }
}
