/*
 * Shows the bidders of an auction. Each row has an avatar loaded with Glide, a nickname, the
 * number of raises with the last raise amount, and the total amount bid. Tapping a row opens that
 * bidder's home page through UserUtils. Every notifyDataSetChanged call refreshes the list and
 * also posts an OrderRefreshEvent, with refresh set to true, on the default EventBus. Subscribers
 * therefore hear about every list refresh.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.response.order.AuctionUserListModel;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 竞拍者列表适配器
 */
public class AuctionerListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    AdapterItemViewClickListener mClickListener;
    private Context mContext;
    private ArrayList<AuctionUserListModel> ReserveList;
    /**
     * Holds the row last bound by getView; it is overwritten on each bind and carries no per-row
     * state.
     */
    private AuctionUserListModel reserve;

    public AuctionerListAdapter(Context context, ArrayList<AuctionUserListModel> ReserveList) {
        mContext = context;
        this.ReserveList = ReserveList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {

        // The super call refreshes the list first. The event below is then posted on every call,
        // including calls made only to redraw.
        super.notifyDataSetChanged();
        Log.e("refresh--------", "刷新了列表");
        OrderRefreshEvent orderRefreshEvent = new OrderRefreshEvent();
        orderRefreshEvent.setRefresh(true);
        EventBus.getDefault().post(orderRefreshEvent);
    }

    public void setAdapterItemViewClickListener(AdapterItemViewClickListener listener) {
        this.mClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        Holder1 holder1;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_auctioner_item, null, false);
            holder1 = new Holder1();
            holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder1.tv_price = (TextView) convertView.findViewById(R.id.priceCountNumTv);
            holder1.tv_total = (TextView) convertView.findViewById(R.id.tv_price_amount);
            holder1.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder1);
        } else {
            holder1 = (Holder1) convertView.getTag();
        }


        reserve = ReserveList.get(position);
        Glide.with(mContext)
                .load(reserve.faceImage)
                .into(holder1.iv_image);
        holder1.tv_name.setText(reserve.nickName);
        // Builds the raise summary; for example, offerNum 3 and offerAmount 50 produce "加价3次
        // 最后加价：¥50".
        holder1.tv_price.setText("加价" + reserve.offerNum + "次      最后加价：¥" + reserve.offerAmount);
        holder1.tv_total.setText("累计出价总额：¥" + reserve.totalOfferAmount);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by position at click time, not through the shared reserve
                // field, so the tap opens the bidder of this row.
                UserUtils.gotoHomePageActivity(mContext, "" + ReserveList.get(position).userInfoId);
            }
        });

        return convertView;

    }

    /**
     * With one view type, any recycled convertView is an lv_auctioner_item row that carries a
     * Holder1 tag.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    class Holder1 {
        private TextView tv_name;
        private TextView tv_price;
        private ImageView iv_image;
        private TextView tv_total;
    }

}
