/*
 * Butter Knife binder for iOSOptionsDialog. bind looks up the options ListView and the cancel
 * button as required views, casts them, and stores them in list_options and bt_cancel. unbind
 * clears both fields. The dialog's init depends on these fields being set before it attaches the
 * adapter and the listeners.
 */
package com.jalribex.dove.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

@SuppressWarnings("unchecked")
public class iOSOptionsDialog$$ViewBinder<T extends iOSOptionsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list_options, "field 'list_options'");
        target.list_options = (ListView) finder.castView(view, R.id.list_options, "field 'list_options'");
        view = (View) finder.findRequiredView(source, R.id.bt_dialog_cancel, "field 'bt_cancel'");
        target.bt_cancel = (Button) finder.castView(view, R.id.bt_dialog_cancel, "field 'bt_cancel'");
    }

    @Override
    public void unbind(T target) {
        target.list_options = null;
        target.bt_cancel = null;
    }
}
