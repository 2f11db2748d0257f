/*
 * Binds the express detail screen's widgets onto an ExpressDetailActivity through ButterKnife's
 * Finder. Each view is looked up by id in the given source, cast to its field's type and stored on
 * the target. Only the back and modify buttons get click listeners, and both route to the target's
 * single onClick. Every field this sets is later cleared by unbind, so the activity must call bind
 * before using any of them and must not use them after unbind.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class ExpressDetailActivity$$ViewBinder<T extends ExpressDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description in its message, when the source has no
    // view with this id, so every id listed in this method must exist in the screen's layout. The
    // description names both the field and the click method because this view serves both.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap on
    // back or modify reaches the target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share target.onClick, which tells them apart by view id, so a new id must
        // also get a case there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = finder.castView(view, R.id.btn_modify, "field 'btnModify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound as fields only, with no listener; videoView's click
    // handling is attached by the activity itself once its response arrives.
    view = finder.findRequiredView(source, R.id.tv_express_num, "field 'tvExpressNum'");
    target.tvExpressNum = finder.castView(view, R.id.tv_express_num, "field 'tvExpressNum'");
    view = finder.findRequiredView(source, R.id.expressLayout, "field 'expressLayout'");
    target.expressLayout = finder.castView(view, R.id.expressLayout, "field 'expressLayout'");
    view = finder.findRequiredView(source, R.id.expressVideoLayout, "field 'expressVideoLayout'");
    target.expressVideoLayout = finder.castView(view, R.id.expressVideoLayout, "field 'expressVideoLayout'");
    view = finder.findRequiredView(source, R.id.keyunLayout, "field 'keyunLayout'");
    target.keyunLayout = finder.castView(view, R.id.keyunLayout, "field 'keyunLayout'");
    view = finder.findRequiredView(source, 2131296821, "field 'ivImage'");
    target.ivImage = finder.castView(view, 2131296821, "field 'ivImage'");
    view = finder.findRequiredView(source, 2131297439, "field 'tvName'");
    target.tvName = finder.castView(view, 2131297439, "field 'tvName'");
    view = finder.findRequiredView(source, 2131297385, "field 'tvContent'");
    target.tvContent = finder.castView(view, 2131297385, "field 'tvContent'");
    view = finder.findRequiredView(source, 2131297485, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, 2131297485, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_express_com, "field 'tv_express_com'");
    target.tv_express_com = finder.castView(view, R.id.tv_express_com, "field 'tv_express_com'");
    view = finder.findRequiredView(source, R.id.startStation, "field 'startStation'");
    target.startStation = finder.castView(view, R.id.startStation, "field 'startStation'");
    view = finder.findRequiredView(source, R.id.endStation, "field 'endStation'");
    target.endStation = finder.castView(view, R.id.endStation, "field 'endStation'");
    view = finder.findRequiredView(source, R.id.expressLayoutTv, "field 'expressLayoutTv'");
    target.expressLayoutTv = finder.castView(view, R.id.expressLayoutTv, "field 'expressLayoutTv'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.lv_express, "field 'lvExpress'");
    target.lvExpress = finder.castView(view, R.id.lv_express, "field 'lvExpress'");
  }

  /**
   * Clears every field that bind assigned, so the target stops holding references to the view
   * tree; any code that touches these fields after this sees null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnModify = null;
    target.tvExpressNum = null;
    target.expressLayout = null;
    target.expressVideoLayout = null;
    target.keyunLayout = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.tv_express_com = null;
    target.startStation = null;
    target.endStation = null;
    target.expressLayoutTv = null;
    target.videoView = null;
    target.lvExpress = null;
  }
}
