/*
 * Connects an order-detail screen's fields to the views of its layout and sends the clicks of five
 * views to the screen's single onClick handler. bind looks up each view by resource id in the
 * source, casts it to the field's type, stores it on the target, and adds a click listener where
 * the view also has a handler. unbind later clears the same fields. Each of the twenty-nine
 * lookups is required, so the layout must contain every id, and bind has to run before the target
 * uses any field.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

public class OrderDetailActivity$$ViewBinder<T extends com.jalribex.dove.ui.order.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that findRequiredView puts into the error it raises
   * when the id is absent. A missing view therefore fails here with that name, instead of
   * surfacing later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; it only carries the found view from findRequiredView on to
    // castView and setOnClickListener.
    View view;
    // This id is written as a raw number rather than an R constant; the finder treats both alike.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just accepted,
    // so a double tap does not run the handler twice. doClick passes the view on so onClick can
    // switch on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    // line is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_express_state, "field 'tvExpressState'");
    target.tvExpressState = finder.castView(view, R.id.tv_express_state, "field 'tvExpressState'");
    view = finder.findRequiredView(source, R.id.iv_express_state, "field 'ivExpressState'");
    target.ivExpressState = finder.castView(view, R.id.iv_express_state, "field 'ivExpressState'");
    view = finder.findRequiredView(source, R.id.tv_express_msg, "field 'tvExpressMsg'");
    target.tvExpressMsg = finder.castView(view, R.id.tv_express_msg, "field 'tvExpressMsg'");
    view = finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tv_address_name, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tv_address_phone, "field 'tvAddressPhone'");
    target.tvAddressPhone = finder.castView(view, R.id.tv_address_phone, "field 'tvAddressPhone'");
    view = finder.findRequiredView(source, R.id.tv_address_detail, "field 'tvAddressDetail'");
    target.tvAddressDetail = finder.castView(view, R.id.tv_address_detail, "field 'tvAddressDetail'");
    view = finder.findRequiredView(source, R.id.rl_address_detail, "field 'rlAddressDetail'");
    target.rlAddressDetail = finder.castView(view, R.id.rl_address_detail, "field 'rlAddressDetail'");
    view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onClick'");
    target.llCall = finder.castView(view, R.id.ll_call, "field 'llCall'");
    // Forwards to the same onClick as the other listeners; onClick tells the sources apart only by
    // view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, 2131296821, "field 'ivImage' and method 'onClick'");
    target.ivImage = finder.castView(view, 2131296821, "field 'ivImage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.iv_code, "field 'ivCode'");
    view = finder.findRequiredView(source, 2131297439, "field 'tvName'");
    target.tvName = finder.castView(view, 2131297439, "field 'tvName'");
    view = finder.findRequiredView(source, 2131297385, "field 'tvContent'");
    target.tvContent = finder.castView(view, 2131297385, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = finder.castView(view, R.id.ll_price, "field 'llPrice'");
    // Fields are assigned directly, so each must be non-private in the activity and named exactly
    // as written here, underscores included.
    view = finder.findRequiredView(source, R.id.ll_express_state, "field 'll_express_state' and method 'onClick'");
    target.ll_express_state = finder.castView(view, R.id.ll_express_state, "field 'll_express_state'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tv_create_time'");
    target.tv_create_time = finder.castView(view, R.id.tv_create_time, "field 'tv_create_time'");
    view = finder.findRequiredView(source, R.id.tv_order_point, "field 'tv_order_point'");
    target.tv_order_point = finder.castView(view, R.id.tv_order_point, "field 'tv_order_point'");
    view = finder.findRequiredView(source, R.id.tv_liuyan, "field 'tv_liuyan'");
    target.tv_liuyan = finder.castView(view, R.id.tv_liuyan, "field 'tv_liuyan'");
    view = finder.findRequiredView(source, R.id.ll_liuyan, "field 'llLiuyan'");
    target.llLiuyan = finder.castView(view, R.id.ll_liuyan, "field 'llLiuyan'");
    view = finder.findRequiredView(source, R.id.ll_express_price, "field 'll_express_price'");
    target.ll_express_price = finder.castView(view, R.id.ll_express_price, "field 'll_express_price'");
    view = finder.findRequiredView(source, R.id.tv_express_price, "field 'tv_express_price'");
    target.tv_express_price = finder.castView(view, R.id.tv_express_price, "field 'tv_express_price'");
    view = finder.findRequiredView(source, 2131296891, "field 'llCategory'");
    target.llCategory = finder.castView(view, 2131296891, "field 'llCategory'");
    // The field and its R.id constant share this non-ASCII name, which Java identifiers allow.
    view = finder.findRequiredView(source, R.id.实际支付, "field '实际支付'");
    target.实际支付 = finder.castView(view, R.id.实际支付, "field '实际支付'");
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
    // orderLayout is bound only for its click and gets no field, which is why unbind has no line
    // for it.
    view = finder.findRequiredView(source, R.id.orderLayout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the twenty-eight fields that bind set, so the target stops holding the views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.llAddress = null;
    target.line = null;
    target.tvExpressState = null;
    target.ivExpressState = null;
    target.tvExpressMsg = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressDetail = null;
    target.rlAddressDetail = null;
    target.llCall = null;
    target.ivImage = null;
    target.ivCode = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvOrderNum = null;
    target.llPrice = null;
    target.ll_express_state = null;
    target.tv_create_time = null;
    target.tv_order_point = null;
    target.tv_liuyan = null;
    target.llLiuyan = null;
    target.ll_express_price = null;
    target.tv_express_price = null;
    target.llCategory = null;
    target.实际支付 = null;
    target.lvGoods = null;
  }
}
