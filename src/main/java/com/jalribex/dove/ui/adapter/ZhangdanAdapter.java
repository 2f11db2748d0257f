/*
 * ListView adapter for UserBillBean entries that shows title, creation time across two lines, a
 * signed amount, a status text and an image loaded with Glide. Rows are recycled through a Holder
 * kept in the view tag. payType 8 entries get a commission-income label and a credited state. All
 * other entries take their state from orderStatus, which also decides how the amount's sign is
 * shown.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.response.usermodule.UserBillBean;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class ZhangdanAdapter extends BaseAdapter {

    private ArrayList<UserBillBean> zhangdans;
    private Context mContext;

    public ZhangdanAdapter(Context context, ArrayList<UserBillBean> list) {
        zhangdans = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return zhangdans.size();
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
    public View getView(int position, View conView, ViewGroup viewGroup) {
        UserBillBean zhangdan = zhangdans.get(position);
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_zhangdan_item, null);
            mHolder = new Holder();
            mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            mHolder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
            mHolder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
            mHolder.tv_state = (TextView) conView.findViewById(R.id.tv_state);
            mHolder.tv_type = (TextView) conView.findViewById(R.id.tv_type);
            mHolder.iv_avator = (ImageView) conView.findViewById(R.id.iv_avator);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_content.setText(zhangdan.title);
        // Splits createTime on single spaces, putting the first piece on one line and the second
        // below it; any further pieces are dropped.
        mHolder.tv_time.setText(zhangdan.getCreateTime().split(" ")[0]
                + "\n" + zhangdan.getCreateTime().split(" ")[1]);
        if (zhangdan.getPayType() == 8) {
            mHolder.tv_type.setVisibility(View.VISIBLE);
            mHolder.tv_type.setText("佣金收入");
            mHolder.tv_state.setText("已到账");
            mHolder.tv_price.setText("+" + zhangdan.getAmount());
        } else {
            // Hidden in this branch so a recycled row from a payType 8 entry does not keep its
            // label.
            mHolder.tv_type.setVisibility(View.GONE);
            // Statuses 11 and 16 show the bare magnitude, e.g. -30 shows "30". Otherwise a
            // positive amount gets a plus, so 30 shows "+30", while zero or negative values print
            // as they are, e.g. -30 shows "-30".
            if (zhangdan.getOrderStatus() == 11 || zhangdan.getOrderStatus() == 16)
                mHolder.tv_price.setText(String.valueOf(Math.abs(zhangdan.getAmount())));
            else if (zhangdan.getAmount() > 0)
                mHolder.tv_price.setText("+" + zhangdan.getAmount());
            else
                mHolder.tv_price.setText(zhangdan.getAmount() + "");
            // Statuses 10, 11 and 16 share the refund text, 1 is unpaid, 18 is appeal, and 2 along
            // with any unlisted status reads as paid.
            switch (zhangdan.getOrderStatus()) {
                case 1:
                    mHolder.tv_state.setText("未付款");
                    break;
                case 2:
                    mHolder.tv_state.setText("已付款");
                    break;
                case 10:
                    mHolder.tv_state.setText("退款");
                    break;
                case 11:
                    mHolder.tv_state.setText("退款");
                    break;
                case 16:
                    mHolder.tv_state.setText("退款");
                    break;
                case 18:
                    mHolder.tv_state.setText("申诉");
                    break;
                default:
                    mHolder.tv_state.setText("已付款");
                    break;
            }
        }
        // Runs after both branches, so every row's image is reloaded on each bind.
        Glide.with(mContext).load(zhangdan.getHomeImage()).into(mHolder.iv_avator);
        return conView;
    }

    class Holder {
        TextView tv_time, tv_price, tv_content, tv_type, tv_state;
        ImageView iv_avator;
    }
}
