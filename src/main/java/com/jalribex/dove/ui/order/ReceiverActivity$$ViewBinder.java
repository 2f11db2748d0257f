/*
 * Looks up each view the ReceiverActivity screen needs, casts it into the matching activity field,
 * and sends taps on three views to the activity's one onClick. Those three are the back button,
 * the confirm button and the add-video view. unbind clears the five view fields but leaves the
 * click listeners on the views.
 */
package com.jalribex.dove.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class ReceiverActivity$$ViewBinder<T extends ReceiverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout missing
    // any of these views stops binding here.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap reaches onClick
    // only once.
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
    view = finder.findRequiredView(source, R.id.btn_receive, "field 'btnReceive' and method 'onClick'");
    target.btnReceive = finder.castView(view, R.id.btn_receive, "field 'btnReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add-video view is wired for clicks only and has no field, so unbind has nothing to clear
    // for it.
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
    target.btnReceive = null;
  }
}
