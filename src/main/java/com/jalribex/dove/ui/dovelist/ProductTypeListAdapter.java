/*
 * Shows dove category entries (icon and name) in a RecyclerView, binds each through TypeDoveHolder
 * and hands row clicks to an optional listener.
 */
package com.jalribex.dove.ui.dovelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.dove.DoveClassExpBeanList;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeListAdapter extends RecyclerView.Adapter<TypeDoveHolder> {

    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private List<DoveClassExpBeanList> callList;
    private int showNum = 2;

    public ProductTypeListAdapter(Context context) {
        mContext = context;
        callList = new ArrayList<>();
    }

    public ProductTypeListAdapter(Context context, List<DoveClassExpBeanList> callList, AdapterItemViewClickListener clickListener) {
        mContext = context;
        this.callList = callList;
        this.mClickListener = clickListener;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    /**
     * Appends to the current list instead of replacing it. With the three-argument constructor,
     * that list is the one the caller passed in.
     */
    public void setData(List<DoveClassExpBeanList> callList) {
        this.callList.addAll(callList);
        notifyDataSetChanged();
    }

    @Override
    public TypeDoveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局view使用来初始化
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gv_type_item, null);
        return new TypeDoveHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TypeDoveHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position), mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }

    /**
     * Returning the position makes each row its own view type, so a recycled holder is reused only
     * at the same position. The holder's click callback therefore gets the position as both its
     * type and its position argument.
     */
    @Override
    public int getItemViewType(int position) {
        //动态返回不同的样式标识，用于createView的时候区分
        return position;

    }
}
