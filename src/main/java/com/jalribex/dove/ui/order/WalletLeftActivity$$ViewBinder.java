/*
 * Binds WalletLeftActivity's views for ButterKnife. bind looks up each view by id in source and
 * stores it in the matching field on target. Four of the views (the back, withdraw,
 * withdrawal-list and refund-again buttons) also send their clicks to target.onClick. unbind
 * clears the same seven fields so the activity no longer holds the views after teardown.
 */
package com.jalribex.dove.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class WalletLeftActivity$$ViewBinder<T extends WalletLeftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted description names
    // the field and method that needed it. A layout missing any of these ids therefore fails at
    // bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btnOut' and method 'onClick'");
    target.btnOut = finder.castView(view, R.id.btn_out, "field 'btnOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right_tv, "field 'btnRightTv' and method 'onClick'");
    target.btnRightTv = finder.castView(view, R.id.btn_right_tv, "field 'btnRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The refundBtn view is stored in refundStatus and gets no click listener, unlike
    // refundAgainBtn below.
    view = finder.findRequiredView(source, R.id.refundBtn, "field 'refundStatus'");
    target.refundStatus = finder.castView(view, R.id.refundBtn, "field 'refundStatus'");
    view = finder.findRequiredView(source, R.id.depositTv, "field 'depositTv'");
    target.depositTv = finder.castView(view, R.id.depositTv, "field 'depositTv'");
    view = finder.findRequiredView(source, R.id.refundAgainBtn, "field 'refundAgainBtn' and method 'onClick'");
    target.refundAgainBtn = finder.castView(view, R.id.refundAgainBtn, "field 'refundAgainBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvLeft = null;
    target.btnOut = null;
    target.btnRightTv = null;
    target.refundStatus = null;
    target.depositTv = null;
    target.refundAgainBtn = null;
  }
}
