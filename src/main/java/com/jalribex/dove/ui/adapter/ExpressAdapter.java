/*
 * Shows a list of logistics tracking steps, each row with a status text, a time and a state icon.
 * getView reuses rows through the Holder saved in the view's tag, and styles the row at position 0
 * differently from all later rows.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.response.order.LogisticsListBean;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class ExpressAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<LogisticsListBean> callList;
    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged;
     * getCount assumes it is non-null.
     */
    public ExpressAdapter(Context c, ArrayList<LogisticsListBean> calls){
        this.mContext = c;
        this.callList = calls;
    }

    @Override
    public int getCount() {
        return callList.size();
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
    public View getView(final int position, View v, ViewGroup parent) {
        // A newly inflated row gets a Holder with its three views stored in its tag; a recycled
        // row gets its Holder back from that tag.
        Holder mHolder = null;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_express_item, null);

            mHolder = new Holder();
            mHolder.tv_state = (TextView) v.findViewById(R.id.tv_state);
            mHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            mHolder.iv_state = (ImageView) v.findViewById(R.id.iv_state);
            v.setTag(mHolder);
        } else {
            mHolder = (Holder) v.getTag();
        }

        mHolder.tv_state.setText(callList.get(position).status);
        mHolder.tv_time.setText(callList.get(position).time);
        // Both branches set the icon and both text colors, so a recycled row never keeps the first
        // row's highlight: row 0 uses icon_express_one and text_main_pre_text, rows 1 and up use
        // icon_express_two and gray_normal.
        if(position==0){
            mHolder.iv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_express_one));
            mHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
            mHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
        }else{
            mHolder.iv_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_express_two));
            mHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
            mHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
        }
        return v;

    }

    class Holder {
        TextView tv_state,tv_time;
        ImageView iv_state;

    }
}
