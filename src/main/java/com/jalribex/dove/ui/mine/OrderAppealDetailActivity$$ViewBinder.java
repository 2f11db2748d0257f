/*
 * Connects the views of OrderAppealDetailActivity's layout to the activity's fields. It also sends
 * clicks on nine of those views to the activity's one onClick method. bind finds each id with
 * findRequiredView, casts the view to the field's type with castView, and attaches a
 * DebouncingOnClickListener to the clickable ones. unbind sets the same 24 fields back to null.
 * bind needs the layout to be inflated already, so the activity calls it after setContentView. If
 * any id is missing from the layout, the required lookup fails at that point.
 */
package com.jalribex.dove.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jiguang.imui.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type bound T lets the binder write the activity's package-private fields directly, which
 * works because the binder sits in the same package.
 */
public class OrderAppealDetailActivity$$ViewBinder<T extends OrderAppealDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. A listener must therefore be attached before the next
    // findRequiredView call replaces it.
    View view;
    // ButterKnife uses the description string in the error it raises when the id is missing. The
    // "and method 'onClick'" part records that a click listener is bound to the same view.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, com.jalribex.dove.R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view on unchanged, and the activity's onClick chooses
        // its action by switching on the view id.
        target.onClick(p0);
      }
    });
    // Only tv_title resolves its id through the imported R class. Every other id uses
    // com.jalribex.dove.R, so the layout must contain a view under that id.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // castView checks the found view against the field's declared type. A layout view of another
    // class fails here during binding rather than later, when the field is used.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, com.jalribex.dove.R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, com.jalribex.dove.R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, com.jalribex.dove.R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, com.jalribex.dove.R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, com.jalribex.dove.R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_danwei2, "field 'tvDanwei2'");
    target.tvDanwei2 = finder.castView(view, com.jalribex.dove.R.id.tv_danwei2, "field 'tvDanwei2'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, com.jalribex.dove.R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, com.jalribex.dove.R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, com.jalribex.dove.R.id.tv_order_num, "field 'tvOrderNum'");
    // The list of appeal entries. The activity gives it a new adapter each time details are
    // reloaded.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.lv_appeal, "field 'lvAppeal'");
    target.lvAppeal = finder.castView(view, com.jalribex.dove.R.id.lv_appeal, "field 'lvAppeal'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_back_express, "field 'btnBackExpress' and method 'onClick'");
    target.btnBackExpress = finder.castView(view, com.jalribex.dove.R.id.btn_back_express, "field 'btnBackExpress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_express, "field 'btnExpress' and method 'onClick'");
    target.btnExpress = finder.castView(view, com.jalribex.dove.R.id.btn_express, "field 'btnExpress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = finder.castView(view, com.jalribex.dove.R.id.btn_clear, "field 'btnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = finder.castView(view, com.jalribex.dove.R.id.btn_send, "field 'btn_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_agreen_appeal, "field 'btn_agreen_appeal' and method 'onClick'");
    target.btn_agreen_appeal = finder.castView(view, com.jalribex.dove.R.id.btn_agreen_appeal, "field 'btn_agreen_appeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_refuse_appeal, "field 'btn_refuse_appeal' and method 'onClick'");
    target.btn_refuse_appeal = finder.castView(view, com.jalribex.dove.R.id.btn_refuse_appeal, "field 'btn_refuse_appeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is bound here. The activity attaches its own refresh and load-more listener in
    // onCreate, after binding.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, com.jalribex.dove.R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_apply_in, "field 'btnApplyIn' and method 'onClick'");
    target.btnApplyIn = finder.castView(view, com.jalribex.dove.R.id.btn_apply_in, "field 'btnApplyIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text field whose content btn_send submits as a text appeal entry.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.et_appeal, "field 'et_appeal'");
    target.et_appeal = finder.castView(view, com.jalribex.dove.R.id.et_appeal, "field 'et_appeal'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.ll_price, "field 'll_price'");
    target.ll_price = finder.castView(view, com.jalribex.dove.R.id.ll_price, "field 'll_price'");
    // Beyond holding the view, the activity passes this container to
    // InputMethodUtils.resetInputHeight in onCreate.
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.ll_appeal, "field 'llAppeal'");
    target.llAppeal = finder.castView(view, com.jalribex.dove.R.id.ll_appeal, "field 'llAppeal'");
    view = finder.findRequiredView(source, com.jalribex.dove.R.id.btn_update_evidence, "field 'btn_update_evidence' and method 'onClick'");
    target.btn_update_evidence = finder.castView(view, com.jalribex.dove.R.id.btn_update_evidence, "field 'btn_update_evidence'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, and only those fields.
   */
  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views. Only the activity's references to the
    // views are dropped.
    target.btnBack = null;
    target.tv_title = null;
    target.ivImage = null;
    target.tvName = null;
    target.tv_state = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvDanwei2 = null;
    target.tvTotal = null;
    target.tvType = null;
    target.tvOrderNum = null;
    target.lvAppeal = null;
    target.btnBackExpress = null;
    target.btnExpress = null;
    target.btnClear = null;
    target.btn_send = null;
    target.btn_agreen_appeal = null;
    target.btn_refuse_appeal = null;
    target.refreshLayout = null;
    target.btnApplyIn = null;
    target.et_appeal = null;
    target.ll_price = null;
    target.llAppeal = null;
    target.btn_update_evidence = null;
  }
}
