/*
 * Looks up each view that SetPaypsdActivity2 works with, stores it in the matching field of the
 * activity, and attaches a click listener to the back button, the twelve keypad images and the
 * confirm button. Each of those listeners passes the tapped View to the activity's onClick, so the
 * activity tells taps apart only by view id. bind must run once the activity's layout is in place,
 * because every lookup is required and fails when its id is absent. unbind later clears every
 * field that bind filled.
 */
package com.jalribex.dove.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

/**
 * T is bounded by SetPaypsdActivity2 so the binder can write the activity's package-visible fields
 * and call its onClick directly.
 */
public class SetPaypsdActivity2$$ViewBinder<T extends SetPaypsdActivity2> implements ButterKnife.ViewBinder<T> {
     /**
      * Each of the twenty-four lookups takes the same two steps. findRequiredView searches source
      * by id and throws with the quoted description when the id is missing. castView then converts
      * the result to the field's declared type and throws on a mismatch. A layout that lacks or
      * retypes any view therefore stops binding at that point and leaves the later fields unset.
      */
     @Override 
     public void bind(final ButterKnife.Finder finder, final T target, Object source) {
         // One local is reused for every lookup. Each result is consumed by castView, and by
         // setOnClickListener where needed, before the next assignment overwrites it.
         View view;
         view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        // The listener is set on the same View object that was just stored, so clicks arrive as
        // that View and onClick can switch on its id.
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             // DebouncingOnClickListener passes a click to doClick only when no other debounced
             // click has already fired in the same main-thread frame, so two taps landing together
             // produce one onClick call.
             @Override
             public void doClick(
               View p0
             ) {
               // Forwards the clicked View itself. target is the final parameter captured by this
               // anonymous class, so the listener holds a reference to the activity for as long as
               // the view keeps the listener.
               target.onClick(
                 p0
               );
             }
           });
            // tvType is bound without a listener; the activity only sets its text.
            view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
            // The six box fields are the digit slots that the activity's updateUi fills in order,
            // one per entered digit.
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
            // paySure and payInput are bound but get no listener here.
            view = finder.findRequiredView(source, R.id.pay_sure, "field 'paySure'");
        target.paySure = finder.castView(view, R.id.pay_sure, "field 'paySure'");
            view = finder.findRequiredView(source, R.id.pay_input, "field 'payInput'");
        target.payInput = finder.castView(view, R.id.pay_input, "field 'payInput'");
            // Each keypad image gets its own listener instance, and all of them call the same
            // onClick. The activity maps the id back to a key, so reassigning an id in the layout
            // changes which key a tap counts as.
            view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'payKeyboardOne' and method 'onClick'");
        target.payKeyboardOne = finder.castView(view, R.id.pay_keyboard_one, "field 'payKeyboardOne'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'payKeyboardTwo' and method 'onClick'");
        target.payKeyboardTwo = finder.castView(view, R.id.pay_keyboard_two, "field 'payKeyboardTwo'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'payKeyboardThree' and method 'onClick'");
        target.payKeyboardThree = finder.castView(view, R.id.pay_keyboard_three, "field 'payKeyboardThree'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'payKeyboardFour' and method 'onClick'");
        target.payKeyboardFour = finder.castView(view, R.id.pay_keyboard_four, "field 'payKeyboardFour'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'payKeyboardFive' and method 'onClick'");
        target.payKeyboardFive = finder.castView(view, R.id.pay_keyboard_five, "field 'payKeyboardFive'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            // The field and id use the name sex for the key between five and seven, which the
            // activity maps to KeyboardEnum.sex.
            view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'payKeyboardSex' and method 'onClick'");
        target.payKeyboardSex = finder.castView(view, R.id.pay_keyboard_sex, "field 'payKeyboardSex'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'payKeyboardSeven' and method 'onClick'");
        target.payKeyboardSeven = finder.castView(view, R.id.pay_keyboard_seven, "field 'payKeyboardSeven'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'payKeyboardEight' and method 'onClick'");
        target.payKeyboardEight = finder.castView(view, R.id.pay_keyboard_eight, "field 'payKeyboardEight'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'payKeyboardNine' and method 'onClick'");
        target.payKeyboardNine = finder.castView(view, R.id.pay_keyboard_nine, "field 'payKeyboardNine'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            // The space key is wired to onClick like the digit keys, but onClick has no case for
            // this id, so a tap on it changes nothing.
            view = finder.findRequiredView(source, R.id.pay_keyboard_space, "field 'payKeyboardSpace' and method 'onClick'");
        target.payKeyboardSpace = finder.castView(view, R.id.pay_keyboard_space, "field 'payKeyboardSpace'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'payKeyboardZero' and method 'onClick'");
        target.payKeyboardZero = finder.castView(view, R.id.pay_keyboard_zero, "field 'payKeyboardZero'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            // The delete key goes to the same onClick; there it skips the six-digit guard that the
            // digit keys use.
            view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'payKeyboardDel' and method 'onClick'");
        target.payKeyboardDel = finder.castView(view, R.id.pay_keyboard_del, "field 'payKeyboardDel'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
            // keyboard is stored without a listener.
            view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboard'");
        target.keyboard = finder.castView(view, R.id.keyboard, "field 'keyboard'");
            // The confirm button is the last lookup, so it is bound only if every earlier required
            // view was found.
            view = finder.findRequiredView(source, R.id.btn_psd_ok, "field 'btn_psd_ok' and method 'onClick'");
        target.btn_psd_ok = finder.castView(view, R.id.btn_psd_ok, "field 'btn_psd_ok'");
           ((View)view).setOnClickListener(new DebouncingOnClickListener() {
             @Override
             public void doClick(
               View p0
             ) {
               target.onClick(
                 p0
               );
             }
           });
      }

     /**
      * Sets each of the twenty-four fields to null so the activity no longer holds the views. The
      * click listeners added in bind stay on the views, and any code that reads these fields after
      * unbind sees null.
      */
     @Override
     public void unbind(T target) {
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
            target.btn_psd_ok = null;
      }
}
