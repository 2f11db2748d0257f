/*
 * Backs a ListView of user reviews, with one inflated row per UserEvaBean showing the avatar,
 * nickname, comment text and score. Row views are recycled through a Holder1 stored as the row's
 * tag. Every data-change notification also posts an OrderRefreshEvent on the default EventBus.
 */
package com.jalribex.dove.ui.homepage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.response.usermodule.UserEvaBean;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserEvaAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the caller's edits to this list appear after notifyDataSetChanged.
     */
    private ArrayList<UserEvaBean> ReserveList;
    LayoutInflater inflater;
    /**
     * Overwritten on each getView call, so it holds the most recently bound review.
     */
    private UserEvaBean reserve;

    public UserEvaAdapter(Context context, ArrayList<UserEvaBean> list) {
        mContext = context;
        ReserveList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * On each call, from any caller, it tells the ListView to refresh, then logs and posts a new
     * OrderRefreshEvent with refresh set to true to EventBus subscribers.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.e("refresh--------","刷新了列表");
        OrderRefreshEvent event=new OrderRefreshEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public int getCount() {
        return ReserveList.size();
    }

    @Override
    public Object getItem(int position) {
        return ReserveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder1 holder1;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are cached in a Holder1 tag; otherwise the cached views are reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_eva_item, null, false);
            holder1 = new Holder1();
            holder1.tv_content = convertView.findViewById(R.id.tv_content);
            holder1.tv_nickname = convertView.findViewById(R.id.tv_nickname);
            holder1.tv_star = convertView.findViewById(R.id.tv_star);
            holder1.iv_image = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder1);
        } else {
            holder1 = (Holder1) convertView.getTag();
        }
        reserve = ReserveList.get(position);
        Glide.with(mContext).load(reserve.faceImage).into(holder1.iv_image);
        holder1.tv_nickname.setText(reserve.nickName);
        holder1.tv_content.setText(reserve.commentContent);
        holder1.tv_star.setText("评分："+reserve.userScore);
        return convertView;
    }

    /**
     * A single view type (0) keeps every recycled row compatible with the Holder1 built for
     * lv_eva_item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class Holder1 {
        private TextView tv_nickname;
        private ImageView iv_image;
        private TextView tv_content;
        private TextView tv_star;
    }
}
