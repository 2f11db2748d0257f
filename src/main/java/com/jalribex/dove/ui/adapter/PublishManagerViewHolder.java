/*
 * Holds the views of one skill row and, on each bind, replaces the row's click listener with one
 * that forwards taps to an AdapterItemViewClickListener.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.Skill;
import com.fenmedex.widget.views.CircleImageView;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class PublishManagerViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_title,tv_content,tv_time;
    private CircleImageView iv_image;
    private ImageView btn_delete,iv_descript;

    public PublishManagerViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.titleTv);
        iv_image = itemView.findViewById(R.id.headView);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_time = itemView.findViewById(R.id.timeTv);
        btn_delete = (ImageView) itemView.findViewById(R.id.deleteBtn);
        iv_descript = (ImageView) itemView.findViewById(R.id.descriptIv);
    }

    /**
     * Each call swaps in a new listener, so a recycled holder reports through the listener from
     * its latest bind. A null listener leaves taps with no effect.
     */
    public void setView(Context context, Skill skill, AdapterItemViewClickListener clickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Reports the view type the holder was created with, which under
                    // PublishManagerAdapter is its position at creation. It also reports the
                    // current adapter position, which is RecyclerView.NO_POSITION (-1) if the row
                    // was removed before layout caught up.
                    clickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });
    }
}
