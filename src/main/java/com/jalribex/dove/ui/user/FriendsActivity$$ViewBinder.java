/*
 * Connects FriendsActivity to its layout by looking up three views and wiring the select-all
 * checkbox. bind stores rlSelect, tvInfo and mRightBtn on the target. It passes the checkbox's new
 * checked state to the activity's onCheckedChanged. Each lookup is required, so a missing id makes
 * bind fail with the quoted field or method name in the error. unbind clears the three fields but
 * leaves the checkbox listener in place.
 */
package com.jalribex.dove.ui.user;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

public class FriendsActivity$$ViewBinder<T extends com.jalribex.dove.ui.user.FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'mRightBtn'");
    target.mRightBtn = (TextView) finder.castView(view, R.id.btn_right_tv, "field 'mRightBtn'");
    // Only the boolean checked state is forwarded; the CompoundButton argument is dropped.
    view = finder.findRequiredView(source, R.id.cb_select_all, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p1);
        }
      });
  }

  @Override public void unbind(T target) {
    target.rlSelect = null;
    target.tvInfo = null;
    target.mRightBtn = null;
  }
}
