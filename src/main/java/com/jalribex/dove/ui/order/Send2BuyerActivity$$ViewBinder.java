/*
 * Looks up the views of the Send2BuyerActivity screen and casts each into its field. Taps on four
 * views go to the activity's onClick: the back button, the company view, the send button and the
 * add-video view. The rest are bound as fields only, and the activity reads or toggles them.
 * unbind clears all fifteen fields and leaves the click listeners in place.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class Send2BuyerActivity$$ViewBinder<T extends Send2BuyerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, so binding stops at the first absent view.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // Debounced, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296821, "field 'ivImage'");
    target.ivImage = finder.castView(view, 2131296821, "field 'ivImage'");
    view = finder.findRequiredView(source, 2131297439, "field 'tvName'");
    target.tvName = finder.castView(view, 2131297439, "field 'tvName'");
    view = finder.findRequiredView(source, 2131297385, "field 'tvContent'");
    target.tvContent = finder.castView(view, 2131297385, "field 'tvContent'");
    // One number input serves both shipping modes; the activity swaps its label and hint.
    view = finder.findRequiredView(source, R.id.et_express_num, "field 'etExpressNum'");
    target.etExpressNum = finder.castView(view, R.id.et_express_num, "field 'etExpressNum'");
    view = finder.findRequiredView(source, R.id.startStationEt, "field 'startStationEt'");
    target.startStationEt = finder.castView(view, R.id.startStationEt, "field 'startStationEt'");
    view = finder.findRequiredView(source, R.id.endStationEt, "field 'endStationEt'");
    target.endStationEt = finder.castView(view, R.id.endStationEt, "field 'endStationEt'");
    // The company view is both a field and a click target; tapping it opens the company list in
    // the activity.
    view = finder.findRequiredView(source, R.id.et_express_company, "field 'etExpressCompany' and method 'onClick'");
    target.etExpressCompany = finder.castView(view, R.id.et_express_company, "field 'etExpressCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expressTypeTv, "field 'expressTypeTv'");
    target.expressTypeTv = finder.castView(view, R.id.expressTypeTv, "field 'expressTypeTv'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two radio buttons get no click listener. Their checked state is read directly, and mode
    // changes arrive through the listener the activity sets on checkBox.
    view = finder.findRequiredView(source, 2131296659, "field 'expressBtn'");
    target.expressBtn = finder.castView(view, 2131296659, "field 'expressBtn'");
    view = finder.findRequiredView(source, 2131297054, "field 'passengerBtn'");
    target.passengerBtn = finder.castView(view, 2131297054, "field 'passengerBtn'");
    // The activity shows only one of these two layouts at a time, according to the mode.
    view = finder.findRequiredView(source, R.id.stationLayout, "field 'stationLayout'");
    target.stationLayout = finder.castView(view, R.id.stationLayout, "field 'stationLayout'");
    view = finder.findRequiredView(source, R.id.expressLayout, "field 'expressLayout'");
    target.expressLayout = finder.castView(view, R.id.expressLayout, "field 'expressLayout'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    // The add-video view is wired for clicks only, with no field to clear in unbind.
    view = finder.findRequiredView(source, R.id.addVideo_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvContent = null;
    target.etExpressNum = null;
    target.startStationEt = null;
    target.endStationEt = null;
    target.etExpressCompany = null;
    target.expressTypeTv = null;
    target.btnSend = null;
    target.expressBtn = null;
    target.passengerBtn = null;
    target.stationLayout = null;
    target.expressLayout = null;
    target.checkBox = null;
  }
}
