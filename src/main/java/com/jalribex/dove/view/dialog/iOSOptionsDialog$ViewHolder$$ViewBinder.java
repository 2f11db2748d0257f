/*
 * Butter Knife binder for iOSOptionsDialog's row holder. It fills tv_title from the row view and
 * clears it on unbind. Unlike the other binders here, it takes its IDs from cn.jiguang.imui.R.
 */
package com.jalribex.dove.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jiguang.imui.R;

@SuppressWarnings("unchecked")
public class iOSOptionsDialog$ViewHolder$$ViewBinder<T extends iOSOptionsDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    }

    @Override
    public void unbind(T target) {
        target.tv_title = null;
    }
}
