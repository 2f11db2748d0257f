/*
 * Drives a RecyclerView over a mixed list of Item objects. getItemViewType asks each item for its
 * type, onCreateViewHolder passes that type to ItemHolderFactory, and onBindViewHolder hands the
 * item plus the stored context and listener to the holder. The list is kept by reference, so a
 * caller that changes it in place must notify the adapter itself. setData swaps in a new list and
 * refreshes every row.
 */
package com.jalribex.dove.view.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.List;

public class MultiListAdapter extends RecyclerView.Adapter<ItemHolder> {

    private List<Item> mDataList;

    private Context context;

    private AdapterItemViewClickListener itemViewClickListener;

    public MultiListAdapter(Context context, List<Item> dataList, AdapterItemViewClickListener itemViewClickListener) {
        mDataList = dataList;
        this.context = context;
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setData(List<Item> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return ItemHolderFactory.getItemHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        itemHolder.setData(context,mDataList.get(position), itemViewClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置GridLayoutManager显示列数
     *
     * @param layoutManager
     */
    public void setSpanCount(GridLayoutManager layoutManager) {
        // This assumes a two-column grid, where a title fills a whole row and listings pair up.
        // For example, [title, a, b, c] lays out as title, then a and b, then c.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getItemViewType(position) == ItemHolderFactory.ITEM_TITLE_BAR) {
                    return 2;
                }
                return 1;
            }
        });
    }
}
