/*
 * Butter Knife binder for ListDialog's row holder. bind finds the required R.id.tv_option view in
 * the row and stores it in tvOptions, and unbind sets that field back to null.
 */
package com.jalribex.dove.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

@SuppressWarnings("unchecked")
public class ListDialog$OptionsAdapter$ViewHolder$$ViewBinder<T extends ListDialog.OptionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_option, "field 'tvOptions'");
        target.tvOptions = (TextView) finder.castView(view, R.id.tv_option, "field 'tvOptions'");
    }

    @Override
    public void unbind(T target) {
        target.tvOptions = null;
    }
}
