/*
 * Binds one category row by loading the icon with Glide into the image view and putting the name
 * in the text view.
 */
package com.jalribex.dove.ui.dovelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveClassExpBeanList;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class TypeDoveHolder extends RecyclerView.ViewHolder {

    private ImageView iv_image;
    private TextView iv_type;

    public TypeDoveHolder(View itemView) {
        super(itemView);
        iv_type = itemView.findViewById(R.id.tv_type);
        iv_image = itemView.findViewById(R.id.iv_image);
    }


    /**
     * Reassigns the click listener on every bind. At click time it reports getItemViewType(),
     * which ProductTypeListAdapter sets equal to the position, together with the live adapter
     * position. It does nothing when no listener was given.
     */
    public void setView(Context context, DoveClassExpBeanList doveInfo, AdapterItemViewClickListener clickListener) {
        Glide.with(context).load(doveInfo.getIcon()).into(iv_image);
        iv_type.setText(doveInfo.getName());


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
