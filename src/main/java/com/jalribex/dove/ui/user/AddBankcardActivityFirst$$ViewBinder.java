/*
 * Connects AddBankcardActivityFirst to its layout. bind looks up seven views by id in source,
 * casts each into the matching field of target, and routes the back and next buttons to
 * target.onClick. unbind clears those fields again. bind must run before the activity reads any of
 * these fields.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class AddBankcardActivityFirst$$ViewBinder<T extends AddBankcardActivityFirst> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a missing id surfaces at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.back, "field 'btnBack'");
    // The debouncing listener drops a repeated click that arrives before it re-enables, so rapid
    // double taps do not both reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.et_card_num, "field 'etCardNum'");
    target.etCardNum = finder.castView(view, R.id.et_card_num, "field 'etCardNum'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_user_num, "field 'etUserNum'");
    target.etUserNum = finder.castView(view, R.id.et_user_num, "field 'etUserNum'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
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
    // After unbind, any use of these fields sees null until bind runs again.
    target.btnBack = null;
    target.tvCardType = null;
    target.etCardNum = null;
    target.etName = null;
    target.etUserNum = null;
    target.etPhone = null;
    target.btnNext = null;
  }
}
