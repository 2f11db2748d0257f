/*
 * Binds each field of SetPaypsdActivity1 to a view found in a source object, and clears those
 * fields again in unbind; ButterKnife.bind(this) in the activity's onCreate is what runs bind. For
 * each field, bind calls findRequiredView, which throws when the id is absent, then castView to
 * the field's declared type. The back button and every keypad view also get a
 * DebouncingOnClickListener that forwards to the activity's single onClick, which tells keys apart
 * by view id. Because bind writes the fields directly, they must stay visible to this package.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

/**
 * T is bounded by SetPaypsdActivity1, so bind can assign the activity's package-private fields and
 * call its onClick without reflection.
 */
public class SetPaypsdActivity1$$ViewBinder<T extends com.jalribex.dove.ui.order.SetPaypsdActivity1> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; for an activity bind it is the activity itself. Each
   * description string is used only in the error thrown when a lookup or cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each setOnClickListener below applies to the view that
    // was just cast into its field.
    View view;
    // The back button is looked up by a literal integer id rather than an R.id constant, and the
    // same number is passed to castView so both steps report the same id.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across its instances and
    // re-enables it on the next frame, so two taps within one frame, even on different keys, count
    // as one.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Every listener calls the same onClick with the tapped view; no key value is carried by
          // the listener itself.
          target.onClick(p0);
        }
      });
    // tvType and the six pay boxes get no listener; the activity only writes text into them.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.pay_box1, "field 'payBox1'");
    target.payBox1 = finder.castView(view, R.id.pay_box1, "field 'payBox1'");
    view = finder.findRequiredView(source, R.id.pay_box2, "field 'payBox2'");
    target.payBox2 = finder.castView(view, R.id.pay_box2, "field 'payBox2'");
    view = finder.findRequiredView(source, R.id.pay_box3, "field 'payBox3'");
    target.payBox3 = finder.castView(view, R.id.pay_box3, "field 'payBox3'");
    view = finder.findRequiredView(source, R.id.pay_box4, "field 'payBox4'");
    target.payBox4 = finder.castView(view, R.id.pay_box4, "field 'payBox4'");
    view = finder.findRequiredView(source, R.id.pay_box5, "field 'payBox5'");
    target.payBox5 = finder.castView(view, R.id.pay_box5, "field 'payBox5'");
    view = finder.findRequiredView(source, R.id.pay_box6, "field 'payBox6'");
    target.payBox6 = finder.castView(view, R.id.pay_box6, "field 'payBox6'");
    // paySure is bound without a click listener, so this binder gives it no handler.
    view = finder.findRequiredView(source, R.id.pay_sure, "field 'paySure'");
    target.paySure = finder.castView(view, R.id.pay_sure, "field 'paySure'");
    // castView fails here unless the layout's view is a LinearLayout, matching the field type.
    view = finder.findRequiredView(source, R.id.pay_input, "field 'payInput'");
    target.payInput = finder.castView(view, R.id.pay_input, "field 'payInput'");
    // Each keypad key is bound as an ImageView with a click handler; the description names both
    // the field and the method, so a missing view's error mentions both.
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // onClick maps this view to KeyboardEnum.sex.
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // payKeyboardSpace gets the same listener, but onClick has no case for pay_keyboard_space, so
    // its taps fall through the switch with no effect.
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // onClick maps this key to KeyboardEnum.del, which parseActionType handles in its delete
    // branch when that is the enum's type.
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // keyboard is the last field bound and has no listener.
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
  }

  /**
   * unbind nulls exactly the fields bind set, so a field added to bind must be cleared here too.
   * The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvType = null;
    target.payBox1 = null;
    target.payBox2 = null;
    target.payBox3 = null;
    target.payBox4 = null;
    target.payBox5 = null;
    target.payBox6 = null;
    target.paySure = null;
    target.payInput = null;
    target.payKeyboardOne = null;
    target.payKeyboardTwo = null;
    target.payKeyboardThree = null;
    target.payKeyboardFour = null;
    target.payKeyboardFive = null;
    target.payKeyboardSex = null;
    target.payKeyboardSeven = null;
    target.payKeyboardEight = null;
    target.payKeyboardNine = null;
    target.payKeyboardSpace = null;
    target.payKeyboardZero = null;
    target.payKeyboardDel = null;
    target.keyboard = null;
  }
}
