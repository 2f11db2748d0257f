/*
 * Binds a list of UserEntity rows into FansViewHolder items for a RecyclerView. The click listener
 * and the isSelect flag live here and reach each holder: the listener when the holder is created,
 * the flag on every bind.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmedex.network.entity.UserEntity;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class FansAdapter extends RecyclerView.Adapter<FansViewHolder> {
    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private ArrayList<UserEntity> users;
    private boolean isSelect;
    public FansAdapter(Context c, ArrayList<UserEntity> calls){
        this.mContext = c;
        this.users = calls;
    }
    /**
     * isSelect only decides whether each row shows its selection icon; the two-argument
     * constructor leaves it false.
     */
    public FansAdapter(Context c, ArrayList<UserEntity> calls,boolean isSelect){
        this(c,calls);
        this.isSelect = isSelect;
    }

    /**
     * Holders take the listener in onCreateViewHolder, so it must be set before the first layout;
     * holders created earlier keep the listener they got.
     */
    public void setItemClickListener(AdapterItemViewClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setData(ArrayList<UserEntity> callList){
        this.users = callList;
        notifyDataSetChanged();
    }
    /**
     * Changes the flag for every row at once and rebinds all of them so the icon shows or hides on
     * each.
     */
    public void setSelect(boolean isSelect){
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row loses its root layout params; FansViewHolder sets
        // MATCH_PARENT width and WRAP_CONTENT height to make up for it.
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.lv_visiter_item, null);
        return new FansViewHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, final int position) {
        if (holder != null) {
            holder.setView(mContext, users.get(position),isSelect);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
