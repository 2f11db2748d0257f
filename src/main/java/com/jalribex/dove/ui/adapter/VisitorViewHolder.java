/*
 * Fills one visitor row from a VisitorInfoBean: avatar loaded by Glide, nickname, creation time,
 * age from birthday, a sex-specific icon and background, and an optional selection mark. Clicks go
 * to the listener given at construction. A tap reports type 1 and a long press type 2, each paired
 * with the current adapter position.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.response.usermodule.VisitorInfoBean;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.utils.CommonUtils;

public class VisitorViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private ImageView iv_male;
    private TextView tv_age;
    private LinearLayout ll_male;
    private ImageView iv_select;

    public VisitorViewHolder(View conView, final AdapterItemViewClickListener mClickListener) {
        super(conView);
        // Replaces the params lost when the adapter inflated without a parent: match the parent's
        // width, wrap the content's height.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        conView.setLayoutParams(params);

        iv_head = (ImageView) conView.findViewById(R.id.headImageIv);
        tv_name = (TextView) conView.findViewById(R.id.nameTv);
        tv_time = (TextView) conView.findViewById(R.id.tv_time);
        iv_male = (ImageView) conView.findViewById(R.id.iv_male);
        tv_age = (TextView) conView.findViewById(R.id.tv_age);
        ll_male = (LinearLayout) conView.findViewById(R.id.ll_male);
        iv_select = conView.findViewById(R.id.iv_select);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row was
                    // removed and layout has not yet run, so the listener can receive -1.
                    mClickListener.OnClickListener(1, getAdapterPosition());
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mClickListener != null) {
                    mClickListener.OnClickListener(2, getAdapterPosition());
                }
                // Returning true consumes the long press, so releasing fires no click of type 1
                // after type 2.
                return true;
            }
        });
    }

    public void setView(Context context, VisitorInfoBean user, boolean isSelect) {
        // Glide loads asynchronously, and starting a new load into iv_head on each bind replaces
        // any earlier request made for this recycled view.
        Glide.with(context).load(user.faceImage).into(iv_head);
        tv_name.setText(user.nickName);
        tv_time.setText(user.createTime);

        // The empty-string concatenation gives setText a string whatever getAge returns.
        tv_age.setText(CommonUtils.getAge(user.birthday) + "");
        if (isSelect) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }

        // Only sex 1 counts as male here; 0, 2 or any other value gets the female icon and
        // background.
        if (user.sex == 1) {
            iv_male.setBackgroundResource(R.drawable.male);
            ll_male.setBackgroundResource(R.drawable.male_male_bg);
        } else {
            iv_male.setBackgroundResource(R.drawable.icon_female_n);
            ll_male.setBackgroundResource(R.drawable.male_female_bg);
        }
    }
}
