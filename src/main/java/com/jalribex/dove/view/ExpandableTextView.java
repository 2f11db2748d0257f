/*
 * Vertical LinearLayout that builds its own body TextView and a toggle label. setText marks the
 * view collapsed and sets mRelayout. The next onMeasure measures the full text; if it runs longer
 * than MAX_COLLAPSED_LINES, it limits the body to those lines and shows the toggle as "全文".
 * onClick switches between collapsed and full by changing max lines and the label. Lines are
 * counted again only after another setText.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 MAX_COLLAPSED_LINES 行时先只显示这些行，下面出现“全文”，点开后显示全部并变成“收起”。
 * 子控件由自己创建，布局里写一个空标签即可。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /** 收起时显示的行数 */
    private static final int MAX_COLLAPSED_LINES = 5;

    private TextView mTextView;
    private TextView mToggleView;
    /** 当前是收起状态 */
    private boolean mCollapsed = true;
    /** 文字变了，需要重新判断是否超出行数 */
    private boolean mRelayout = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(0xff333333);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(0xff387dcc);
        mToggleView.setText("全文");
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(this);
        addView(mToggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // 新内容默认收起
        mCollapsed = true;
        mRelayout = true;
        mTextView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mToggleView.setText(mCollapsed ? "全文" : "收起");
        // setMaxLines makes the TextView lay itself out again; mRelayout is false by then, so
        // onMeasure does not recount.
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE, mRelayout stays set, so the check runs on the first measure
        // after it becomes visible.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先按全部文字测量，得到实际行数
        mToggleView.setVisibility(GONE);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        // Measuring with unlimited lines makes getLineCount the full count. Example: 8 lines is
        // more than 5, so the body is cut to 5 and the toggle is shown. With 4 lines the method
        // returns below, with the toggle hidden and the size already set by this call.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mTextView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleView.setText(mCollapsed ? "全文" : "收起");
        mToggleView.setVisibility(VISIBLE);
        // Measured a second time because max lines and the toggle's visibility changed the sizes
        // after the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
