/*
 * Renders the order list in a ListView for either side of a trade, chosen by mType: buyer by
 * default, or TYPE_SALE. getView fills a recycled row and wires each of the fourteen action
 * buttons to report its BTN_ constant and row position to the registered
 * AdapterItemViewClickListener. It then picks which buttons to show from the order status and
 * mType through setViewState. Callers swap data through updateData, which goes through the
 * notifyDataSetChanged override like every other refresh; that override also posts an
 * OrderRefreshEvent on the default EventBus.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.network.response.order.OrderListModel;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.order.OrderListActivity;
import com.jalribex.dove.utils.OrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyOrderAdapter extends BaseAdapter {
	int mType=OrderListActivity.TYPE_BUYER;//默认为买家
	AdapterItemViewClickListener mClickListener;
	/**
	 * Button ids serve as keys into the per-row view map and as the type passed to the click
	 * listener. They must stay the contiguous range 0 to btn_count minus 1, because loops walk
	 * that range with viewMap.get(i).
	 */
	public static final int BTN_DETAIL=0, BTN_CANCEL=1,BTN_PAY=2,BTN_CALL=3,BTN_NOTICE=4,BTN_SHENSU_DETAIL=5,BTN_APPEAL=6
			,BTN_EVA=7,BTN_DEL=8,BTN_SURE_RECEIVE=9,BTN_EXPRESS=10,BTN_SEND=11
			,BTN_SURE_NOTICE=12,BTN_PAY_NOTICE=13;
	/**
	 * Must equal the number of BTN_ constants; a larger value would make viewMap.get return null
	 * and the loops throw.
	 */
	private static final int btn_count=14;//按钮数
	private Context mContext;
	private ArrayList<OrderListModel> ReserveList;
	private OrderListModel reserve;
	LayoutInflater inflater;

	public MyOrderAdapter(Context context, ArrayList<OrderListModel> ReserveList, int type) {
		// With a null context the constructor returns at once, leaving the list and inflater null
		// and mType at its TYPE_BUYER default.
		if(context==null){
			return;
		}
		this.mContext=context;
		this.ReserveList=ReserveList;
		inflater=LayoutInflater.from(mContext);
		this.mType=type;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list appear
	 * on the next redraw.
	 */
	public void updateData(ArrayList<OrderListModel> ReserveList, int type) {
		this.ReserveList=ReserveList;
		this.mType=type;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.e("refresh--------","刷新了列表");
		OrderRefreshEvent event=new OrderRefreshEvent();
		event.setRefresh(true);
		EventBus.getDefault().post(event);
	}


	/**
	 * Returns the live list; edits by the caller need a notifyDataSetChanged call to show.
	 */
	public ArrayList<OrderListModel> getData(){
		return ReserveList;
	}


	public void setAdapterItemViewClickListener(AdapterItemViewClickListener lis){
		mClickListener = lis;
	}
	@Override
	public int getCount() {
		return ReserveList.size();
	}

	@Override
	public OrderListModel getItem(int position) {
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

		if (convertView==null) {
			convertView=inflater.inflate(R.layout.lv_myyuyue_item, null,false);
			holder1=new Holder1();
			holder1.tv_name=(TextView) convertView.findViewById(R.id.textView1);
			holder1.tv_sellerName=(TextView) convertView.findViewById(R.id.sellerNameTv);
			holder1.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder1.tv_price=(TextView) convertView.findViewById(R.id.tv_price_last);
			holder1.tv_total=(TextView) convertView.findViewById(R.id.tv_surplus);
			holder1.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			holder1.iv_image=(ImageView) convertView.findViewById(R.id.iv_image);
			holder1.iv_type=(ImageView) convertView.findViewById(R.id.iv_type);
			holder1.iv_headview=(ImageView) convertView.findViewById(R.id.sellerHeadView);
			holder1.btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
			holder1.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			holder1.btn_notice = (Button) convertView.findViewById(R.id.btn_notice_send);
			holder1.btn_shensu = (Button) convertView.findViewById(R.id.btn_shensu);
			holder1.btn_shensu_detail = (Button) convertView.findViewById(R.id.btn_shensu_detail);
			holder1.btn_eva = (Button) convertView.findViewById(R.id.btn_eva);
			holder1.btn_express = (Button) convertView.findViewById(R.id.btn_express);
			holder1.btn_send = (Button) convertView.findViewById(R.id.btn_send);
			holder1.btn_sure_receive = (Button) convertView.findViewById(R.id.btn_sure_receive);
			holder1.btn_sure_notice = (Button) convertView.findViewById(R.id.btn_sure_notice);
			holder1.btn_pay_notice = (Button) convertView.findViewById(R.id.btn_notice_pay);
			holder1.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			holder1.btn_call = (Button) convertView.findViewById(R.id.btn_call);
			holder1.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
			holder1.sellerInfoLayout=(RelativeLayout) convertView.findViewById(R.id.sellerInfoLayout);
			convertView.setTag(holder1);
		}else{
			holder1=(Holder1) convertView.getTag();
		}
		reserve = ReserveList.get(position);
		// The seller view shows the buyer's nickname and avatar. Both views hide the last-price
		// line and show the real amount, using one label prefix when saleMode is 1 and the other
		// for any other value.
		if(mType==OrderListActivity.TYPE_SALE){
			holder1.sellerInfoLayout.setVisibility(View.VISIBLE);
			holder1.tv_sellerName.setText(reserve.getBuyerUserNickName());
			Glide.with(holder1.iv_headview).load(reserve.getBuyerUserFaceImage()).into(holder1.iv_headview);
			holder1.tv_price.setVisibility(View.GONE);
			if(reserve.getSaleMode()==1){
				holder1.tv_total.setText("抢购.交易金额：¥"+reserve.getRealAmount());
			}else {
				holder1.tv_total.setText("直售.交易金额：¥"+reserve.getRealAmount());
			}
		}else {
			holder1.tv_total.setVisibility(View.VISIBLE);
			holder1.tv_price.setVisibility(View.GONE);
			if(reserve.getSaleMode()==1){
				holder1.tv_total.setText("抢购.交易金额：¥"+reserve.getRealAmount());
			}else {
				holder1.tv_total.setText("直售.交易金额：¥"+reserve.getRealAmount());
			}
		}
		Glide.with(mContext).load(reserve.getHomeImage()).into(holder1.iv_image);
		holder1.tv_name.setText(reserve.getTitle());
		holder1.tv_content.setText(reserve.getMemo());

		// The map is rebuilt on every bind so each key points at this row's own buttons. It is the
		// only link between the BTN_ constants and the Holder1 fields.
		Map<Integer,View> viewMap = new HashMap<>();
		viewMap.put(BTN_CALL,holder1.btn_call);
		viewMap.put(BTN_CANCEL,holder1.btn_cancel);
		viewMap.put(BTN_DEL,holder1.btn_del);
		viewMap.put(BTN_DETAIL,holder1.btn_detail);
		viewMap.put(BTN_EVA,holder1.btn_eva);
		viewMap.put(BTN_NOTICE,holder1.btn_notice);
		viewMap.put(BTN_PAY,holder1.btn_pay);
		viewMap.put(BTN_APPEAL,holder1.btn_shensu);
		viewMap.put(BTN_SHENSU_DETAIL,holder1.btn_shensu_detail);
		viewMap.put(BTN_EXPRESS,holder1.btn_express);
		viewMap.put(BTN_SEND,holder1.btn_send);
		viewMap.put(BTN_SURE_RECEIVE,holder1.btn_sure_receive);
		viewMap.put(BTN_SURE_NOTICE,holder1.btn_sure_notice);
		viewMap.put(BTN_PAY_NOTICE,holder1.btn_pay_notice);
		// Rebinding every listener on each bind makes a recycled row report the position it
		// currently shows, not the one it was inflated for.
		for(int i=0;i<btn_count;i++){
			setOnclick(viewMap.get(i),i,position);
		}



		holder1.tv_state.setText(OrderUtils.getStateExplain(reserve.getStatus(),mType));
		//按钮状态显示
		switch (reserve.getStatus()){
			case 0:
				if(mType==OrderListActivity.TYPE_SALE){
					// At status 0 the seller gets BTN_DEL when buyerStatus is 0; for any other
					// buyerStatus, BTN_PAY_NOTICE takes its place.
					if(reserve.getBuyerStatus()==0){
						setViewState(viewMap,BTN_DETAIL,BTN_DEL);
					}else {
						setViewState(viewMap,BTN_DETAIL,BTN_PAY_NOTICE);
					}
				}else{
					setViewState(viewMap,BTN_CANCEL,BTN_DETAIL,BTN_PAY,BTN_DEL);
				}
				break;
			case 1:
				if(mType==OrderListActivity.TYPE_SALE){
					setViewState(viewMap,BTN_DETAIL,BTN_SEND);
				}else {
					setViewState(viewMap,BTN_DETAIL,BTN_NOTICE,BTN_APPEAL,BTN_CALL);
				}
				break;
			case 2:
				if(mType==OrderListActivity.TYPE_SALE){
					setViewState(viewMap,BTN_DETAIL, BTN_SURE_NOTICE);
				}else {
					setViewState(viewMap,BTN_CALL,BTN_DETAIL,BTN_APPEAL);
				}
				break;
			case 3:
				if(mType==OrderListActivity.TYPE_SALE){
					setViewState(viewMap,BTN_DETAIL, BTN_SURE_NOTICE);
				}else {
					setViewState(viewMap,BTN_DETAIL,BTN_APPEAL,BTN_SURE_RECEIVE);
				}
				break;
			case 4:
				if(mType==OrderListActivity.TYPE_SALE){
					setViewState(viewMap,BTN_DETAIL, BTN_DEL);
				}else {
					setViewState(viewMap,BTN_DETAIL,BTN_DEL,BTN_EVA);
				}
				break;
			case 5:
				setViewState(viewMap,BTN_DEL,BTN_DETAIL);
				break;
			case 6:
				setViewState(viewMap,BTN_SHENSU_DETAIL,BTN_DETAIL);
				break;
			case 9:
				setViewState(viewMap,BTN_DETAIL, BTN_DEL);
				break;
		}

		return convertView;
	}

	/**
	 * The tap forwards the BTN_ type and position to mClickListener, which must be set through
	 * setAdapterItemViewClickListener before any button is pressed.
	 */
	private void setOnclick(View btn_call, final int type, final int position) {
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickListener.OnClickListener(type,position);
			}
		});
	}

	/**
	 * Hides all fourteen buttons first and then shows only the requested ones, so visibility left
	 * over from a recycled row never carries through. Duplicate types are harmless, and an empty
	 * list hides everything.
	 */
	private void setViewState(Map<Integer, View> viewMap,int... types) {
		for(int i=0;i<btn_count;i++){
			viewMap.get(i).setVisibility(View.GONE);
		}
		for(int i = 0; i< types.length; i++){
			viewMap.get(types[i]).setVisibility(View.VISIBLE);
		}
	}

	class Holder1{
		private TextView tv_name,tv_sellerName,tv_content,tv_state,tv_price,tv_total;
		private ImageView iv_image,iv_type,iv_headview;
		private Button btn_cancel,btn_pay,btn_notice,btn_shensu,btn_shensu_detail,btn_eva,btn_express,
				btn_send,btn_sure_receive,btn_sure_notice,btn_pay_notice,btn_del,btn_call,btn_detail;
		private RelativeLayout sellerInfoLayout;
	}

	/**
	 * Five types are reported, but getItemViewType answers 0 for every row, so all rows share the
	 * lv_myyuyue_item layout and recycle into each other.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

}
