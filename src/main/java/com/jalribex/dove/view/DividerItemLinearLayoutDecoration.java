/*
 * Item decoration for a vertical RecyclerView list. getItemOffsets reserves dividerHeight pixels
 * under every item except the adapter's last one. onDraw fills those gaps with mPaint across the
 * padded width. Both methods use isLastItem, so the reserved space and the painted bars match.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直线性列表的分隔线：每行下面留 dividerHeight 像素并画成浅灰色，最后一行不画。
 */
public class DividerItemLinearLayoutDecoration extends RecyclerView.ItemDecoration {

    Context mContext;
    /**
     * Defaults to 1 pixel. A new value is used from the next layout and draw pass.
     */
    private int dividerHeight = 1;
    private final Paint mPaint = new Paint();

    public DividerItemLinearLayoutDecoration(Context mContext) {
        this.mContext = mContext;
        mPaint.setColor(0xffeeeeee);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 分隔线高度，单位像素
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!isLastItem(view, parent, state)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin and follows translationY, so the divider
            // moves with item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, mPaint);
        }
    }

    private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the state's item count, so "last" refers to the data
        // set, not to the last visible child.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
