/*
 * Butter Knife view binder that fills CallbackDialog's three package-private view fields from the
 * inflated layout and clears them again. bind looks up each ID as a required view in the source
 * and casts it to the field's type. unbind sets the same three fields back to null, so the dialog
 * stops holding those views.
 */
package com.jalribex.dove.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalribex.dove.R;

@SuppressWarnings("unchecked")
public class CallbackDialog$$ViewBinder<T extends CallbackDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'ivImage'");
        target.ivImage = (ImageView) finder.castView(view, R.id.iv_add, "field 'ivImage'");
        view = (View) finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit'");
        target.btCommit = (Button) finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    }

    @Override
    public void unbind(T target) {
        target.etContent = null;
        target.ivImage = null;
        target.btCommit = null;
    }
}
