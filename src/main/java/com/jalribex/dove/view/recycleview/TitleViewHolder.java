/*
 * Holder for the title row. setData binds nothing and sets no click handler, so the row shows the
 * inflated layout as it is.
 */
package com.jalribex.dove.view.recycleview;

import android.content.Context;
import android.view.View;

import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

/**
 * 标题栏
 *
 */
public class TitleViewHolder extends ItemHolder{

    public TitleViewHolder(View item) {
        super(item);
    }

    @Override
    public void setData(Context context, Item itemData, AdapterItemViewClickListener clickListener) {

    }
}
