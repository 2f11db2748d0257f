/*
 * Binds a list of LocationEntity rows into LocationViewHolder items for a RecyclerView. The click
 * listener given here is handed to each holder when the holder is created.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.LocationEntity;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationViewHolder> {
    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private ArrayList<LocationEntity> users;
    private boolean isSelect;
    public LocationAdapter(Context c, ArrayList<LocationEntity> calls){
        this.mContext = c;
        this.users = calls;
    }
    /**
     * Stores the flag only; setView is not passed it, so rows look the same either way.
     */
    public LocationAdapter(Context c, ArrayList<LocationEntity> calls,boolean isSelect){
        this(c,calls);
        this.isSelect = isSelect;
    }

    /**
     * Holders receive the listener in onCreateViewHolder, so it must be set before the list first
     * lays out; holders made earlier keep their old listener.
     */
    public void setItemClickListener(AdapterItemViewClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Swaps in the new list reference and rebinds every row; getItemCount then reads from this
     * list.
     */
    public void setData(ArrayList<LocationEntity> callList){
        this.users = callList;
        notifyDataSetChanged();
    }
    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; LocationViewHolder sets MATCH_PARENT width and WRAP_CONTENT
        // height itself.
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.lv_location_item, null);
        return new LocationViewHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        if (holder != null) {
            holder.setView(mContext, users.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
