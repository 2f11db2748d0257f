/*
 * Binds the screen's views to the fields of a ShensuHunterActivity and routes three of them to its
 * onClick handler. bind looks up each view by id, casts it to the field's type and assigns it. For
 * the back button, the submit button and the ll_tui row, it also attaches a click listener that
 * forwards to target.onClick. unbind clears the same fields so the activity stops holding the
 * views.
 */
package com.jalribex.dove.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

/**
 * Used by ButterKnife.bind(this) in the activity; the type bound only accepts that activity or its
 * subclasses.
 */
public class ShensuHunterActivity$$ViewBinder<T extends ShensuHunterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every field here must exist in activity_shensu_hunter.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap produces one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'");
    target.tvTui = finder.castView(view, R.id.tv_tui, "field 'tvTui'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.gv_pinzheng, "field 'gvPinzheng'");
    target.gvPinzheng = finder.castView(view, R.id.gv_pinzheng, "field 'gvPinzheng'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title id comes from the cn.jiguang.imui R class rather than this app's R, so the layout
    // must contain a view with that library id.
    view = finder.findRequiredView(source, cn.jiguang.imui.R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, cn.jiguang.imui.R.id.tv_title, "field 'tvTitle'");
    // The field keeps its spelling llDeliery although the view id is ll_delivery; renaming one
    // side requires the other.
    view = finder.findRequiredView(source, R.id.ll_delivery, "field 'llDeliery'");
    target.llDeliery = finder.castView(view, R.id.ll_delivery, "field 'llDeliery'");
    view = finder.findRequiredView(source, R.id.ll_return, "field 'llReturn'");
    target.llReturn = finder.castView(view, R.id.ll_return, "field 'llReturn'");
    // ll_tui is both a field and a click source; the activity may later call setClickable(false)
    // on it to block this listener.
    view = finder.findRequiredView(source, R.id.ll_tui, "field 'llTui' and method 'onClick'");
    target.llTui = finder.castView(view, R.id.ll_tui, "field 'llTui'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are nulled; listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tvTui = null;
    target.tvMoney = null;
    target.etReason = null;
    target.gvPinzheng = null;
    target.btnSubmit = null;
    target.tvTitle = null;
    target.llDeliery = null;
    target.llReturn = null;
    target.llTui = null;
  }
}
