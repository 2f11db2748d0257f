/*
 * Lists CityExpBeanList names as a single-choice list in which only the row at curPosition shows
 * the marker image. Callers move the marker with setCurPosition, which redraws all rows. The
 * default of -1 leaves every row unmarked.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.city.CityExpBeanList;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class ProVinceAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<CityExpBeanList> skills;

    private int curPosition = -1;

    /**
     * Color resource id, resolved on each bind and used for the name text.
     */
    private int textCol;

    public ProVinceAdapter(Context mContext, ArrayList<CityExpBeanList> skills, int textCol) {
        this.mContext = mContext;
        this.skills = skills;
        this.textCol = textCol;
    }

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
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the selection moves. Each row is set one way or the other on every bind because
        // views are recycled.
        if (curPosition == position) {
            mHolder.iv_image.setVisibility(View.VISIBLE);
        } else {
            mHolder.iv_image.setVisibility(View.INVISIBLE);
        }
        return conView;
    }

    class Holder {
        TextView tv_name;
        ImageView iv_image;
    }
}
