/*
 * Feeds a RecyclerView with Skill rows inflated from lv_skill_list_item, handing each row's
 * binding to PublishManagerViewHolder along with the click listener given at construction. The
 * list is either a fresh empty one or the caller's own list. setData appends to it and redraws
 * everything.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.Skill;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class PublishManagerAdapter extends RecyclerView.Adapter<PublishManagerViewHolder> {

    private Context mContext;
    /**
     * The three-argument constructor keeps the caller's list itself, so setData's addAll also
     * grows that list.
     */
    private List<Skill> callList;

    AdapterItemViewClickListener mClickListener;

    /**
     * Leaves mClickListener null, so rows built through this constructor ignore taps.
     */
    public PublishManagerAdapter(Context context) {
        mContext = context;
        callList = new ArrayList<>();
    }

    public PublishManagerAdapter(Context context, List<Skill> skillList,AdapterItemViewClickListener clickListener) {
        mContext = context;
        this.callList = skillList;
        this.mClickListener = clickListener;
    }

    public void setData(List<Skill> skillList) {
        callList.addAll(skillList);
        notifyDataSetChanged();
    }

    @Override
    public PublishManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_list_item, null);
        return new PublishManagerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PublishManagerViewHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position),mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per position stops RecyclerView from reusing a holder at another
        // position, and PublishManagerViewHolder passes this value to the click listener as its
        // type.
        return position;
    }
}
