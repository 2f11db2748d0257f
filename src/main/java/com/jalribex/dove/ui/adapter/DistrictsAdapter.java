/*
 * Lists district names from a list of DistrictModel in lv_skill_item rows and colours each name
 * with a colour resource given at construction. A row shows its check image only when its position
 * equals curPosition. setCurPosition changes that mark and redraws every row; the initial -1 marks
 * no row.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.DistrictModel;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class DistrictsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DistrictModel> skills;
    /**
     * Index of the marked row; -1 matches no position, so nothing is marked at first.
     */
    private int curPosition = -1;
    /**
     * A colour resource id, turned into a colour with getColor on each bind.
     */
    private int textCol;

    public DistrictsAdapter(Context context, ArrayList<DistrictModel> data, int textCol) {
        this.mContext = context;
        this.skills = data;
        this.textCol = textCol;
    }

    /**
     * Redraws straight away, so the old mark is cleared and the new one shown in the same pass.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return skills.size();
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
    public View getView(int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_skill_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
        mHolder.tv_name.setText(skills.get(position).getName());
        // Both branches are needed because a recycled row may have carried the mark. INVISIBLE
        // keeps the image's space, so names line up.
        if (curPosition == position) {
            mHolder.iv_image.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_image.setVisibility(View.INVISIBLE);
        }
        return conView;
    }

    class Holder {
        private TextView tv_name;
        private ImageView iv_image;
    }
}
