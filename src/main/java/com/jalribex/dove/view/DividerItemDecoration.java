/*
 * Adds grid spacing around RecyclerView items laid out showNum per row: every item gets a 2 dp
 * bottom gap, items in the first row also get a 2 dp top gap, and a 1 dp split separates columns.
 */
package com.jalribex.dove.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenmedex.widget.utils.UiOps;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    Context mContext;
    int showNum = 2;

    public DividerItemDecoration(Context mContext) {
        this.mContext = mContext;
    }

    public DividerItemDecoration(Context mContext, int showNum) {
        this.mContext = mContext;
        this.showNum = showNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = UiOps.dip2px(mContext, 2);
        // The column comes from adapter position modulo showNum; with showNum 2, position 3 gives
        // column 1 and a 1 dp left gap, and with showNum 3, column 2 falls to the else branch.
        if (position % showNum == 0) {
            outRect.right = UiOps.dip2px(mContext, 1f);
        } else if (position % showNum == 1) {
            outRect.right = UiOps.dip2px(mContext, 0);
            outRect.left = UiOps.dip2px(mContext, 1);
        } else {
            outRect.left = UiOps.dip2px(mContext, 1);
        }

        if (position < showNum) {
            outRect.top = UiOps.dip2px(mContext, 2);
        }

    }
}
