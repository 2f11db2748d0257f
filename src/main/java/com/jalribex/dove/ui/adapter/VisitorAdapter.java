/*
 * RecyclerView adapter for VisitorInfoBean entries, inflating lv_visiter_item rows and delegating
 * binding to VisitorViewHolder. A single isSelect flag, set at construction or via setSelect,
 * controls the selection mark on all rows; setData and setSelect both redraw the full list.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.response.usermodule.VisitorInfoBean;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class VisitorAdapter extends RecyclerView.Adapter<VisitorViewHolder> {

    private Context mContext;
    private ArrayList<VisitorInfoBean> users;
    private boolean isSelect;

    /**
     * Handed to each holder when it is created, so call setItemClickListener before the list first
     * lays out; holders built earlier keep the old, possibly null, listener.
     */
    AdapterItemViewClickListener mClickListener;

    public VisitorAdapter(Context context, ArrayList<VisitorInfoBean> contacts) {
        mContext = context;
        this.users = contacts;
    }

    public VisitorAdapter(Context context, ArrayList<VisitorInfoBean> contacts,boolean isSelect) {
        this(context,contacts);
        this.isSelect = isSelect;
    }

    public void setItemClickListener(AdapterItemViewClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setData(ArrayList<VisitorInfoBean> contacts) {
        users = contacts;
        notifyDataSetChanged();
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
        notifyDataSetChanged();
    }

    @Override
    public VisitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the XML root's layout params are lost; VisitorViewHolder
        // assigns full-width, wrap-content params itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.lv_visiter_item, null);
        return new VisitorViewHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(VisitorViewHolder holder, final int position) {
        if (holder != null) {
            holder.setView(mContext, users.get(position), isSelect);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
