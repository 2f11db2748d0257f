/*
 * Lists a user's auction entries in a ListView, binding one recycled row per AuctionModel from the
 * list given to the constructor, which the adapter keeps and changes in place. Rows for finished
 * auctions show a delete button, and a confirmed tap there calls delRequest. On a 200 response
 * code, delRequest removes the entry and calls notifyDataSetChanged, which redraws the list and
 * also posts an OrderRefreshEvent on the default EventBus. The Context must be an Activity,
 * because request callbacks are sent through its runOnUiThread.
 */
package com.jalribex.dove.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.request.order.DelAuctionRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.AuctionModel;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyAuctionAdapter extends BaseAdapter {

	AdapterItemViewClickListener mClickListener;
	private Context mContext;
	private ArrayList<AuctionModel> ReserveList;
	/**
	 * Scratch reference overwritten by every getView call, so it holds only the row bound most
	 * recently; the delete path does not read it.
	 */
	private AuctionModel reserve;
	LayoutInflater inflater;

	public MyAuctionAdapter(Context context,ArrayList<AuctionModel> ReserveList) {
		this.mContext=context;
		this.ReserveList=ReserveList;
		inflater=LayoutInflater.from(mContext);
	}

	


	/**
	 * Every refresh also broadcasts an OrderRefreshEvent with refresh set to true, including the
	 * refresh after a successful delete, so subscribers hear about each change to the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.e("refresh--------","刷新了列表");
		OrderRefreshEvent event=new OrderRefreshEvent();
		event.setRefresh(true);
		EventBus.getDefault().post(event);
	}




	public void setAdapterItemViewClickListener(AdapterItemViewClickListener lis){
		mClickListener = lis;
	}
	@Override
	public int getCount() {
		return ReserveList.size();
	}

	@Override
	public Object getItem(int position) {
		return ReserveList.get(position);
	}

	/**
	 * Ids are just positions, so they shift when an earlier entry is deleted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		getItemViewType(position);
		Holder1 holder1;
		
			if (convertView==null) {
				// Inflated without a parent only when no row can be reused; the holder caches the
				// looked-up views on the row through setTag, so recycled rows skip findViewById.
				convertView=inflater.inflate(R.layout.lv_myauction_item, null,false);
				holder1=new Holder1();
				holder1.tv_name=(TextView) convertView.findViewById(R.id.textView1);
				holder1.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder1.tv_price=(TextView) convertView.findViewById(R.id.tv_price_last);
				holder1.tv_total=(TextView) convertView.findViewById(R.id.tv_surplus);
				holder1.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
				holder1.iv_image=(ImageView) convertView.findViewById(R.id.iv_image);
				holder1.btn_del = (Button) convertView.findViewById(R.id.delBtn);
				convertView.setTag(holder1);
			}else{
				holder1=(Holder1) convertView.getTag();
			}
			reserve = ReserveList.get(position);
			Glide.with(mContext).load(reserve.homeImage).into(holder1.iv_image);
			holder1.tv_name.setText(reserve.title);
			//最后出价
			holder1.tv_price.setText("最后出价：¥"+reserve.offerAmount);
			//出价总额
			holder1.tv_total.setText("出价总额：¥"+reserve.totalOfferAmount);
			//状态
			if(reserve.auctionStatus==1){
				holder1.btn_del.setVisibility(View.VISIBLE);
				holder1.tv_state.setText("抢购成功");
			}else if(reserve.auctionStatus==2){
				holder1.btn_del.setVisibility(View.VISIBLE);
				holder1.tv_state.setText("抢购失败");
			}else{
				holder1.btn_del.setVisibility(View.GONE);
				holder1.tv_state.setText("抢购中");
			}
			
			//删除
			holder1.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PromptUtil.showDialog(mContext, "确定要删除此商品的抢购吗？", new DialogClickListener() {
						@Override
						public void onClick(int i) {
							// Only the prompt's confirm deletes; any other choice does nothing.
							if (i==PromptUtil.TYPE_OK) {
								delRequest(position);
							}
						}
					});

				}
			});
		return convertView;
	}
	class Holder1{
		private TextView tv_name,tv_content,tv_state,tv_price,tv_total;
		private ImageView iv_image;
		private Button  btn_del;
	}
	/**
	 * 删除抢购记录
	 * @param position
	 */
	private void delRequest(final int position) {
		DelAuctionRequest request=new DelAuctionRequest();
		// The entry is captured now and later removed by reference, so the right entry goes even
		// if positions shift while the request is in flight.
		final AuctionModel item=ReserveList.get(position);
		request.doveAuctionId=item.doveAuctionId;
		request.userInfoId= UserUtils.getUserId();
		RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
			@Override
			public void onReceivedData(final BaseBean response) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a procRespCode of "200" counts as success. A null response or any
						// other code leaves the list untouched and shows a toast with the server
						// description, or with nothing after the comma when the response is null.
						if(response!=null&&response.procRespCode.equals("200")){
							ReserveList.remove(item);
							notifyDataSetChanged();
						}else{
							PromptUtil.showToast(mContext, "删除失败，"+(response!=null?response.procRespDesc:""));
						}

					}
				});
			}

			@Override
			public void onErrorData(final ErrorResponse errorResponse) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PromptUtil.showToast(mContext, "删除失败，"+errorResponse.msg);
					}
				});
			}
		});
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {

		return 0;
	}

}
