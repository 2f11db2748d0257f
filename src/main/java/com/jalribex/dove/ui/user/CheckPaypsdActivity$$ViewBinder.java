/*
 * Connects CheckPaypsdActivity's view fields to the views of its layout and sends clicks on the
 * back button and the keypad keys to the activity's single onClick method. ButterKnife calls bind
 * with a Finder and a source object. Each required view is looked up by id, cast to the field's
 * type and stored directly on the target. unbind then nulls every field that bind assigned. bind
 * must run after the activity's content view has been set, because every lookup here is required
 * and fails if the view is absent.
 */
package com.jalribex.dove.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

/**
 * The type parameter lets this binder fill the package-visible fields of CheckPaypsdActivity or
 * any subclass of it, assigning them directly.
 */
public class CheckPaypsdActivity$$ViewBinder<T extends CheckPaypsdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * The quoted descriptions only appear in the error ButterKnife raises when a required view is
   * missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is stored in its field before
    // the next lookup replaces it.
    View view;
    // The back button is found by a literal numeric id rather than an R constant. If the layout
    // lacks it, the error names both btnBack and onClick.
    view = finder.findRequiredView(source, 2131296422, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, 2131296422, "field 'btnBack'");
    // Each clickable view gets its own debouncing listener that forwards to the activity's one
    // onClick, so the activity has to tell the keys apart by view id. The debounce drops repeat
    // clicks that arrive before the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvType, the six pay boxes, paySure and payInput are bound as fields only, with no click
    // handling attached.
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
    view = finder.findRequiredView(source, R.id.pay_sure, "field 'paySure'");
    target.paySure = finder.castView(view, R.id.pay_sure, "field 'paySure'");
    view = finder.findRequiredView(source, R.id.pay_input, "field 'payInput'");
    target.payInput = finder.castView(view, R.id.pay_input, "field 'payInput'");
    // Every keypad key from here down to payKeyboardDel follows the same three steps: find the
    // view, cast it into its field, then attach a forwarding listener.
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
    target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
    target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
    target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
    target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
    target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound like the other keys; the activity maps this id to KeyboardEnum.sex.
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
    target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
    target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
    target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
    target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The space key receives a forwarding listener like the digit keys. Whether a click on it has
    // any effect is decided only by the switch in the activity's onClick.
    view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
    target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
    target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
    target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The keypad container is bound last and as a field only.
    view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
    target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
  }

  /**
   * Nulls the same fields that bind assigned, in the same order. The click listeners that bind
   * attached to the views are not removed here.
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
