/*
 * Feeds a list of DoveInfo listings to a RecyclerView grid, creates a DoveViewHolder for each item
 * and passes it the current column count so the card can resize and simplify itself.
 */
package com.jalribex.dove.ui.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.List;

public class HomePageGridAdapter extends RecyclerView.Adapter<DoveViewHolder> {

    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private List<DoveInfo> callList;
    /**
     * Read only at bind time, so after setShowNum the caller must trigger a rebind, such as
     * notifyDataSetChanged, for existing cards to change.
     */
    private int showNum = 2;//2列还是3列

    public HomePageGridAdapter(Context context, List<DoveInfo> callList, AdapterItemViewClickListener clickListener) {
        mContext = context;
        this.callList = callList;
        this.mClickListener = clickListener;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getShowNum() {
        return showNum;
    }

    /**
     * Replaces the list reference instead of copying or appending, so later changes to the passed
     * list appear after the next notify.
     */
    public void setData(List<DoveInfo> callList) {
        this.callList=callList;
        notifyDataSetChanged();
    }

    @Override
    public DoveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局view使用来初始化
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gv_homepage_item, null);
        return new DoveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoveViewHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position),showNum, mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }
}
