/*
 * Binds AppealActivity's view fields to their layout ids and sends clicks on three of them to the
 * activity's onClick. bind looks up each required view through the ButterKnife Finder, casts it to
 * the field's declared type and stores it on the target. The back button, the llTui row and the
 * submit button also get debouncing click listeners. unbind sets every field that bind filled back
 * to null, so the activity no longer holds the views.
 */
package com.jalribex.dove.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalribex.dove.R;

public class AppealActivity$$ViewBinder<T extends AppealActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// The description names both the field and the method, so an error for a missing view
		// points at both bindings.
		view = (View) finder.findRequiredView(source, R.id.btn_back, "field \'btnBack\' and method \'onClick\'");
		target.btnBack = (Button) finder.castView(view, R.id.btn_back, "field \'btnBack\'");
		// ButterKnife's debouncing listener drops repeat clicks until the next frame, so a quick
		// double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onClick(view);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.iv_image, "field \'ivImage\'");
		target.ivImage = (ImageView) finder.castView(view, R.id.iv_image, "field \'ivImage\'");

		view = (View) finder.findRequiredView(source, R.id.tv_name, "field \'tvName\'");
		target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field \'tvName\'");

		view = (View) finder.findRequiredView(source, R.id.tv_content, "field \'tvContent\'");
		target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field \'tvContent\'");

		view = (View) finder.findRequiredView(source, R.id.tv_total, "field \'tvTotal\'");
		target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field \'tvTotal\'");

		view = (View) finder.findRequiredView(source, R.id.tv_tui, "field \'tvTui\'");
		target.tvTui = (TextView) finder.castView(view, R.id.tv_tui, "field \'tvTui\'");

		view = (View) finder.findRequiredView(source, R.id.ll_tui, "field \'llTui\' and method \'onClick\'");
		target.llTui = (LinearLayout) finder.castView(view, R.id.ll_tui, "field \'llTui\'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onClick(view);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_money, "field \'tvMoney\'");
		// tv_money is cast to EditText, so the layout must use an editable widget there; a
		// different widget type fails the cast with this field's name.
		target.tvMoney = (EditText) finder.castView(view, R.id.tv_money, "field \'tvMoney\'");

		view = (View) finder.findRequiredView(source, R.id.et_reason, "field \'etReason\'");
		target.etReason = (EditText) finder.castView(view, R.id.et_reason, "field \'etReason\'");

		view = (View) finder.findRequiredView(source, R.id.gv_pinzheng, "field \'gvPinzheng\'");
		target.gvPinzheng = (GridView) finder.castView(view, R.id.gv_pinzheng, "field \'gvPinzheng\'");

		view = (View) finder.findRequiredView(source, R.id.btn_submit, "field \'btnSubmit\' and method \'onClick\'");
		target.btnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field \'btnSubmit\'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onClick(view);
			}
		});

		// The id comes from the imui library's R class rather than the app's, so the title view
		// must carry that library's resource id.
		view = (View) finder.findRequiredView(source, cn.jiguang.imui.R.id.tv_title, "field \'tvTitle\'");
		target.tvTitle = (TextView) finder.castView(view, cn.jiguang.imui.R.id.tv_title, "field \'tvTitle\'");
	}

	@Override
	public void unbind(T target)
	{
		// All twelve fields set in bind are cleared here, in the same order.
		target.btnBack = null;
		target.ivImage = null;
		target.tvName = null;
		target.tvContent = null;
		target.tvTotal = null;
		target.tvTui = null;
		target.llTui = null;
		target.tvMoney = null;
		target.etReason = null;
		target.gvPinzheng = null;
		target.btnSubmit = null;
		target.tvTitle = null;
	}
}
