/*
 * Binds WalletSettingActivity's ten views for ButterKnife. bind finds each id in source and stores
 * it in the matching target field. Six of them (back, tv_renz, ll_renzheng, ll_change_psd,
 * ll_set_psd and ll_forget_psd) also send clicks to target.onClick, which tells them apart by view
 * id. unbind sets the same ten fields back to null.
 */
package com.jalribex.dove.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class WalletSettingActivity$$ViewBinder<T extends WalletSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if the id is missing from source and names the field in its
    // message, so the layout must contain all ten ids.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Every listener here forwards to the same target.onClick(View). The debouncing listener drops
    // a click that arrives while another is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'tv_auth'");
    target.tv_auth = finder.castView(view, R.id.tv_auth, "field 'tv_auth'");
    view = finder.findRequiredView(source, R.id.tv_renz, "field 'tvRenz' and method 'onClick'");
    target.tvRenz = finder.castView(view, R.id.tv_renz, "field 'tvRenz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rightArrow has no listener; the activity changes its visibility, and the text and color of
    // tvState, after the authentication check.
    view = finder.findRequiredView(source, R.id.rightArrow, "field 'rightArrow'");
    target.rightArrow = finder.castView(view, R.id.rightArrow, "field 'rightArrow'");
    view = finder.findRequiredView(source, R.id.ll_renzheng, "field 'llRenzheng' and method 'onClick'");
    target.llRenzheng = finder.castView(view, R.id.ll_renzheng, "field 'llRenzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_change_psd and ll_set_psd lead to the same branch of the activity's click handler.
    view = finder.findRequiredView(source, R.id.ll_change_psd, "field 'llChangePsd' and method 'onClick'");
    target.llChangePsd = finder.castView(view, R.id.ll_change_psd, "field 'llChangePsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_set_psd, "field 'llSetPsd' and method 'onClick'");
    target.llSetPsd = finder.castView(view, R.id.ll_set_psd, "field 'llSetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_forget_psd, "field 'llForgetPsd' and method 'onClick'");
    target.llForgetPsd = finder.castView(view, R.id.ll_forget_psd, "field 'llForgetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The activity shows or hides changeLayout opposite to llSetPsd, depending on whether a pay
    // password exists.
    view = finder.findRequiredView(source, R.id.changeLayout, "field 'changeLayout'");
    target.changeLayout = finder.castView(view, R.id.changeLayout, "field 'changeLayout'");
  }

  /**
   * Clearing the fields after teardown keeps the activity from holding on to its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvState = null;
    target.tv_auth = null;
    target.tvRenz = null;
    target.rightArrow = null;
    target.llRenzheng = null;
    target.llChangePsd = null;
    target.llSetPsd = null;
    target.llForgetPsd = null;
    target.changeLayout = null;
  }
}
