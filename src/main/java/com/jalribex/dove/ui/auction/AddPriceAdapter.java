/*
 * Shows auction bids in a RecyclerView and picks one of two row layouts per item by comparing the
 * bid's userInfoId with the current user's id from UserUtils. Rows are bound by
 * AddPriceViewHolder, which also forwards row clicks to the optional listener.
 */
package com.jalribex.dove.ui.auction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.dove.AuctionItem;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPriceAdapter extends RecyclerView.Adapter<AddPriceViewHolder> {

    /**
     * View type for bids placed by the current user; every other bid gets ITEMTYPE_OTHER.
     */
    public static final int ITEMTYPE_ME=1;
    public static final int ITEMTYPE_OTHER=2;
    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private List<AuctionItem> callList;

    /**
     * Starts with an empty list and no click listener, so rows ignore clicks.
     */
    public AddPriceAdapter(Context context) {
        mContext = context;
        callList = new ArrayList<>();
    }

    public AddPriceAdapter(Context context, List<AuctionItem> callList, AdapterItemViewClickListener clickListener) {
        mContext = context;
        this.callList = callList;
        this.mClickListener = clickListener;
    }
    /**
     * Appends rather than replaces, so repeated calls build up bids. With the three-argument
     * constructor, the appended items go into the caller's own list.
     */
    public void setData(List<AuctionItem> callList){
        this.callList.addAll(callList);
        notifyDataSetChanged();
    }

    /**
     * ITEMTYPE_ME gets the "me" layout. Any other value gets the "other" layout.
     */
    @Override
    public AddPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局view使用来初始化
        View itemView = LayoutInflater.from(mContext).inflate(viewType == ITEMTYPE_ME?R.layout.item_addprice_me:R.layout.item_addprice_other,null);
        return new AddPriceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddPriceViewHolder holder, int position) {
        if (holder != null) {
            holder.setView(mContext, callList.get(position), mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return callList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // userInfoId must be non-null because equals is called on it. For example, a bid whose
        // userInfoId matches UserUtils.getUserId() yields ITEMTYPE_ME (1).
        String userIds = callList.get(position).userInfoId;
        if(userIds.equals(UserUtils.getUserId())){
            return ITEMTYPE_ME;
        } else{
            return ITEMTYPE_OTHER;
        }
    }
}
