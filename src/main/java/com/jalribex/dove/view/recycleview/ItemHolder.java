/*
 * Base holder for the list. MultiListAdapter.onBindViewHolder hands each subclass an Item together
 * with the context and a click listener, and a subclass may ignore the listener.
 */
package com.jalribex.dove.view.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

/**
 * item holder
 *
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder {

    public ItemHolder(View item) {
        super(item);
    }

    /**
     * @param data
     *         item数据
     */
    public abstract void setData(Context context, Item data, final AdapterItemViewClickListener clickListener);
}
