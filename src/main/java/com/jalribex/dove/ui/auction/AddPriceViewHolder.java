/*
 * Holds one bid row's views, looked up once by id, and fills them from an AuctionItem: the avatar
 * through Glide, the nickname, a prefixed offer amount and the creation time.
 */
package com.jalribex.dove.ui.auction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.AuctionItem;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class AddPriceViewHolder extends RecyclerView.ViewHolder {

    private TextView nickNameTv;
    private TextView priceTv;
    private TextView createTime;
    private ImageView iv_image;

    public AddPriceViewHolder(View itemView) {
        super(itemView);
        nickNameTv = itemView.findViewById(R.id.tv_nickName);
        priceTv = itemView.findViewById(R.id.tv_offerAmount);
        createTime=itemView.findViewById(R.id.createTime);
        iv_image=itemView.findViewById(R.id.headView);
    }


    /**
     * Called on each bind, so the click listener is replaced each time. The callback receives this
     * row's view type (1 or 2 from AddPriceAdapter) and its adapter position, both read at click
     * time rather than bind time.
     */
    public void setView(Context context, AuctionItem item, AdapterItemViewClickListener clickListener) {
        Glide.with(context).load(item.faceImage).into(iv_image);
            nickNameTv.setText(item.nickName);
            priceTv.setText("出价金额："+item.offerAmount);
            createTime.setText(item.createTime);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });
    }
}
