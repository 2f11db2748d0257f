/*
 * Binds a list of ReplayBean entries into notice rows showing the target name, creation time,
 * content text and avatar, plus an optional content image. Views are cached in a Holder tag on
 * first inflation and reused for recycled rows.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.ReplayBean;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;

import java.util.ArrayList;

/**
 * 通知列表适配器
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ReplayBean> replayList;
    /**
     * Holds the most recently bound row. getView overwrites it for each row, so its value only has
     * meaning inside a single getView call.
     */
    private ReplayBean replayBean;

    public NoticeListAdapter(Context mContext, ArrayList<ReplayBean> callList) {
        this.mContext = mContext;
        this.replayList = callList;
    }

    @Override
    public int getCount() {
        return replayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_notice_list_item, null);
            mHolder = new Holder();
            mHolder.ivContent = (ImageView) conView.findViewById(R.id.iv_content);
            mHolder.ivUser = (ImageView) conView.findViewById(R.id.iv_user);
            mHolder.tv_username = (TextView) conView.findViewById(R.id.tv_username);
            mHolder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
            mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        replayBean = replayList.get(position);
        mHolder.tv_username.setText(replayBean.getToName());
        mHolder.tv_time.setText(replayBean.getCreateTime());
        mHolder.tv_content.setText(replayBean.getContent());
        Glide.with(mContext).load(replayBean.getToFaceImage()).into(mHolder.ivUser);
        // An empty or null image hides the picture without loading anything. Otherwise the picture
        // is shown and loaded, which also undoes a GONE left by a recycled row.
        if (TextUtils.isEmpty(replayBean.getImage())){
            mHolder.ivContent.setVisibility(View.GONE);
        }else {
            mHolder.ivContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(replayBean.getImage()).into(mHolder.ivContent);
        }

        return conView;
    }

    class Holder {
        ImageView ivContent,ivUser;
        TextView tv_content, tv_time, tv_username;
    }
}
