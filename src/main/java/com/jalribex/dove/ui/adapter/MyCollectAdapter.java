/*
 * Shows a list of DoveInfo entries in a ListView, binding each entry's image, title and
 * presentation text into a recycled row. The adapter keeps the caller's list, and its
 * notifyDataSetChanged override posts an OrderRefreshEvent on the default EventBus on every
 * refresh.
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

import com.fenmedex.network.entity.dove.DoveInfo;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyCollectAdapter extends BaseAdapter {

	AdapterItemViewClickListener mClickListener;
	private Context mContext;
	private ArrayList<DoveInfo> ReserveList;
	private DoveInfo reserve;
	LayoutInflater inflater;

	public MyCollectAdapter(Context context,ArrayList<DoveInfo> ReserveList) {
		this.mContext=context;
		this.ReserveList=ReserveList;
		inflater=LayoutInflater.from(mContext);
	}

	


	/**
	 * Each redraw request is also broadcast, so any OrderRefreshEvent subscriber is told even when
	 * only this collection list changed.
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

	@Override
	public long getItemId(int position) {
		// Item ids are the positions themselves, so they are not stable across removals.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder1 holder1;
		
			if (convertView==null) {
				// Row views are looked up once at inflation and cached as the view's tag; later
				// binds of a recycled row read them back through getTag.
				convertView=inflater.inflate(R.layout.lv_mycollect_item, null,false);
				holder1=new Holder1();
				holder1.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder1.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
				holder1.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
				holder1.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				holder1.iv_image=(ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder1);
			}else{
				holder1=(Holder1) convertView.getTag();
			}
			reserve = ReserveList.get(position);
			Glide.with(mContext).load(reserve.getHomeImage()).into(holder1.iv_image);
			holder1.tv_title.setText(reserve.getTitle());
			holder1.tv_content.setText(reserve.getPresentation());

		return convertView;
	}
	class Holder1{
		private TextView tv_title,tv_content,tv_state,tv_price;
		private ImageView iv_image;
	}
	

	/**
	 * Five view types are reported, but getItemViewType answers 0 for every position, so every row
	 * comes from the single lv_mycollect_item layout.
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
