/*
 * Shows auction comments, each with avatar, nickname and text, in a list with a single row type.
 * Tapping a row opens the commenter's home page through UserUtils, using that row's userInfoId.
 * notifyDataSetChanged is overridden: each refresh also logs and posts an OrderRefreshEvent with
 * refresh set to true on the default EventBus. Any refresh of this list therefore also reaches
 * that event's subscribers.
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

import com.fenmedex.network.entity.dove.AuctionCommentItem;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds only the item bound last; each getView call overwrites it, so it does not belong to
     * any one row.
     */
    private AuctionCommentItem reserve;
    LayoutInflater inflater;
    AdapterItemViewClickListener mClickListener;
    private ArrayList<AuctionCommentItem> ReserveList;

    public CommentListAdapter(Context context, ArrayList<AuctionCommentItem> ReserveList) {
        this.mContext = context;
        this.ReserveList = ReserveList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.e("refresh--------", "刷新了列表");
        OrderRefreshEvent event = new OrderRefreshEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);

    }

    public void setAdapterItemViewClickListener(AdapterItemViewClickListener clickListener) {
        mClickListener = clickListener;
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
    public View getView(final int position, View conView, ViewGroup parent) {

        getItemViewType(position);
        Holder1 holder1;
        if (conView == null) {
            conView = inflater.inflate(R.layout.lv_comment_item, null, false);
            holder1 = new Holder1();
            holder1.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            holder1.commentContentTv = (TextView) conView.findViewById(R.id.commentContentTv);
            holder1.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
            conView.setTag(holder1);
        } else {
            holder1 = (Holder1) conView.getTag();
        }
        // Reads the item for this position before filling the recycled row.
        reserve = ReserveList.get(position);

        // Glide replaces any avatar request still bound to this recycled view.
        Glide.with(mContext)
                .load(reserve.faceImage)
                .into(holder1.iv_image);
        holder1.tv_name.setText(reserve.nickName);
        holder1.commentContentTv.setText(reserve.content);
        // The listener is set again on every bind so it captures this row's position. The item is
        // read from the list when the tap happens.
        conView.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           UserUtils.gotoHomePageActivity(mContext, ReserveList.get(position).userInfoId + "");
                                       }
                                   }
        );


        return conView;
    }


    class Holder1 {
        private TextView tv_name;
        private TextView commentContentTv;
        private ImageView iv_image;
    }

    /**
     * One row layout, so every recycled view carries a Holder1 tag.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
