/*
 * Holds the title and content views of one location row and reports a tap as action code 1 with
 * the holder's adapter position. setView fills both texts on each bind.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.network.entity.LocationEntity;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class LocationViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_title,tv_content;
    public LocationViewHolder(View conView, final AdapterItemViewClickListener mClickListener){
        super(conView);
        // The row arrives without layout params, so it is set to fill the list's width and wrap
        // its height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        conView.setLayoutParams(params);
        tv_title = (TextView) conView.findViewById(R.id.locationTitleTv);
        tv_content = (TextView) conView.findViewById(R.id.locationContentTv);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener !=null){
                    // The position is read at click time, so it stays correct after the list
                    // changes; code 1 is the only action this row reports.
                    mClickListener.OnClickListener(1,getAdapterPosition());
                }
            }
        });

    }

    public void setView(Context context,LocationEntity user){
        tv_title.setText(user.getTitle());
        tv_content.setText(user.getContent());
    }
}
