/*
 * Finds three views in the fans screen's layout and stores them in rlSelect, tvInfo and mRightBtn.
 * Unlike the bank card binder, it attaches no click listeners. unbind sets the same three fields
 * back to null.
 */
package com.jalribex.dove.ui.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

public class FansActivity$$ViewBinder<T extends FansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = finder.<RelativeLayout>castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.<TextView>castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'mRightBtn'");
    target.mRightBtn = finder.<TextView>castView(view, R.id.btn_right_tv, "field 'mRightBtn'");
  }

  @Override public void unbind(T target) {
    target.rlSelect = null;
    target.tvInfo = null;
    target.mRightBtn = null;
  }
}
