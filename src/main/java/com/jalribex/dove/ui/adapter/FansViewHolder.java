/*
 * Holds the views of one user row and reports taps and long presses to an
 * AdapterItemViewClickListener as action codes 1 and 2 with the holder's adapter position. setView
 * fills the row from a UserEntity on each bind.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.entity.UserEntity;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class FansViewHolder extends RecyclerView.ViewHolder {


    private ImageView iv_head,iv_male,iv_select;
    private TextView tv_name,tv_time,tv_age;
    private LinearLayout ll_male;

    public FansViewHolder(View conView, final AdapterItemViewClickListener mClickListener){
        super(conView);
        // The row is inflated without a parent, so layout params are set here to fill the list's
        // width and wrap its height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        conView.setLayoutParams(params);
        iv_head = (ImageView) conView.findViewById(R.id.iv_head);
        tv_name = (TextView) conView.findViewById(R.id.tv_name);
        tv_time = (TextView) conView.findViewById(R.id.tv_time);
        iv_male = (ImageView) conView.findViewById(R.id.iv_male);
        tv_age = (TextView) conView.findViewById(R.id.tv_age);
        ll_male = (LinearLayout) conView.findViewById(R.id.ll_male);
        iv_select = (ImageView) conView.findViewById(R.id.iv_select);
        // getAdapterPosition is read when the click happens, not when the holder is built, so the
        // reported position follows later inserts and removals in the list.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickListener !=null){
                    mClickListener.OnClickListener(1,getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mClickListener !=null){
                    mClickListener.OnClickListener(2,getAdapterPosition());
                }
                // Returning true consumes the long press, so no tap (code 1) fires on release
                // after code 2.
                return true;
            }
        });


    }

    /**
     * Loads the avatar through Glide and sets name and creation time. The age text is hidden on
     * every bind, and the selection icon's visibility is set in both branches so a recycled row
     * does not keep the previous user's state.
     */
    public void setView(Context context,UserEntity user,boolean isSelect){
        Glide.with(context).load(user.getFaceImage()).into(iv_head);
        tv_name.setText(user.getNickName());
        tv_time.setText(user.getCreatetime());
        tv_age.setVisibility(View.GONE);
        if(isSelect){
            iv_select.setVisibility(View.VISIBLE);
        }else{
            iv_select.setVisibility(View.GONE);
        }
    }
}
