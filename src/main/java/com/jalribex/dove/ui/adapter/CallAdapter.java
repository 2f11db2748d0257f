/*
 * Shows a list of Skill objects as lv_call_item rows, filling title, content and creation time and
 * loading the skill image with Glide. On first inflation a Holder caches the row's child views,
 * and recycled rows reuse it through the view tag.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.Skill;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class CallAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Skill> callList;

    public CallAdapter(Context mContext, ArrayList<Skill> callList) {
        this.mContext = mContext;
        this.callList = callList;
    }

    @Override
    public int getCount() {
        return callList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the Skill, so row data must be taken from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup viewGroup) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_call_item, null);
            mHolder = new Holder();
            // The title id comes from the cn.jiguang.imui library's R class rather than the app's
            // own R, so it must match the id used in lv_call_item.
            mHolder.tv_title = (TextView) conView.findViewById(cn.jiguang.imui.R.id.tv_title);
            mHolder.tv_type = (TextView) conView.findViewById(R.id.tv_type);
            mHolder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
            mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            mHolder.iv_type = (ImageView) conView.findViewById(R.id.iv_type);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        // Each field is read from the list by position on every bind, so a recycled row always
        // shows its current Skill.
        mHolder.tv_title.setText(callList.get(position).getTitle());
        mHolder.tv_content.setText(callList.get(position).getContent());
        mHolder.tv_time.setText(callList.get(position).getCreatetime());
        // Glide ties the load to mContext, and into() replaces any earlier pending load on a
        // recycled ImageView.
        Glide.with(mContext)
                .load(callList.get(position).getSkillImage())
                .into(mHolder.iv_image);
        return conView;
    }

    class Holder {
        TextView tv_title, tv_type, tv_content, tv_time;
        ImageView iv_image, iv_type;

    }
}
