/*
 * Feeds a grid of share targets, one cell per image resource paired with the label at the same
 * index. Cells are inflated once and then recycled through a tag-held Holder.
 */
package com.fenmedex.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.widget.R;

public class ShareItemGridAdapter extends BaseAdapter {
	
	private Context mContext;
	private int[] images;
	private String[] names;
	/**
	 * Stored but not read by the shown adapter code.
	 */
	private int flag;

	public ShareItemGridAdapter(Context context, int[] images,String[] names, int flag) {
		mContext = context;
		this.images = images;
		this.names = names;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// The count comes from images alone, so names must be at least as long or getView throws
		// for the extra positions.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable ids are provided; callers work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A recycled view already carries its Holder in its tag, so the lookups are done only on
		// first inflation.
		if (null == convertView) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// Inflated with a null parent, so layout params from the item's root are not applied
			// against the grid.
			convertView =  mInflater.inflate(R.layout.share_item,null);
			mHolder = new Holder();
			mHolder.iv_share_item = (ImageView) convertView.findViewById(R.id.iv_share_item);
			mHolder.tv_share_item = (TextView) convertView.findViewById(R.id.tv_share_item);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder)convertView.getTag();
		}
		mHolder.iv_share_item.setImageResource(images[position]);
		mHolder.tv_share_item.setText(names[position]);
		return convertView;
	}

	class Holder {
		ImageView iv_share_item;
		TextView tv_share_item;
	};
}
