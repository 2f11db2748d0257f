/*
 * Feeds a three-column GridView of square cells for a list of media paths, in a view-only mode or
 * a selection mode chosen by isSelect. In selection mode a trailing add cell appears until the
 * list size equals maxNum. Each item's delete icon reports (1, position) to an
 * AdapterItemViewClickListener and leaves the list unchanged. Paths ending in png or jpg load
 * through Glide; any other path is shown as a bitmap from BitmapUtil.getVideoThumb. setSelect and
 * setMaxNum only store values, so the grid changes after the next notifyDataSetChanged or setList.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.utils.util.WindowUtil;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.view.RoundCornerImageView;

import java.util.List;

/**
 * 选择图片的GridView的Adapter
 */
public class ChooseImageThreeGridViewAdapter extends BaseAdapter {
    private Context mContext;

    private List<String> list;
    private GridView grid;
    /**
     * Cell edge: the window width less dp2px(30), split by three. For example, with a 90px margin
     * on a 1080px window, each cell is (1080-90)/3 = 330px.
     */
    private int width;
    /**
     * List size at which selection mode stops showing the add cell.
     */
    private int maxNum;
    /**
     * false, the default of the first two constructors, means view-only: no delete icons and no
     * add cell.
     */
    private boolean isSelect;

    public ChooseImageThreeGridViewAdapter(Context mContext, GridView grid, int maxNum) {
        this.mContext = mContext;
        this.maxNum = maxNum;
        this.grid = grid;
        width = (WindowUtil.getWindowWidth(mContext) - WindowUtil.dp2px(mContext.getResources(), 30)) / 3;
    }
    /**
     * Receives delete taps; while it is null, those taps do nothing.
     */
    AdapterItemViewClickListener mListener;
    public void setClickListener(AdapterItemViewClickListener listener){
        mListener = listener;
    }

    public ChooseImageThreeGridViewAdapter(Context context, List<String> list, GridView grid, int maxNum) {
        this(context, grid, maxNum);
        this.list = list;
    }

    public ChooseImageThreeGridViewAdapter(Context context, List<String> list, GridView grid, int maxNum, boolean isSelect) {
        this(context, grid, maxNum);
        this.list = list;
        this.isSelect = isSelect;
    }

    /**
     * Stores the mode only; call notifyDataSetChanged so getCount and getView apply it.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            // At exactly maxNum items, or in view-only mode, there is no add cell. Any other size
            // gets one extra trailing cell. A null list shows nothing.
            if (list.size() == maxNum || !isSelect) {
                return list.size();
            } else {
                // Only an exact match with maxNum drops the add cell. For example, with maxNum 9
                // in selection mode, 4 paths give 5 cells.
                return list.size() + 1;
            }
        }
        return 0;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next rebind of the grid.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_addcase_image, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(lp);
            holder.iv_image = (RoundCornerImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (!isSelect) {
            holder.iv_del.setVisibility(View.GONE);
            // Case-sensitive suffix test: a path not ending in lower-case png or jpg is decoded by
            // getVideoThumb on this thread.
            if (list.get(position).endsWith("png") || list.get(position).endsWith("jpg")) {
                Glide.with(mContext).load(list.get(position)).into(holder.iv_image);
            } else {
                holder.iv_image.setImageBitmap(BitmapUtil.getVideoThumb(list.get(position)));
            }
        } else {
            if (position == list.size()) {
                holder.iv_del.setVisibility(View.GONE);
                // Loading the add icon through Glide replaces any request still bound to this
                // recycled view.
                Glide.with(mContext).load(R.drawable.icon_add_big).into(holder.iv_image);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
                if (list.get(position).endsWith("png") || list.get(position).endsWith("jpg")) {
                    Glide.with(mContext).load(list.get(position)).into(holder.iv_image);
                } else {
                    // Cancels any Glide request still aimed at this recycled view, so a late image
                    // load cannot cover the video thumbnail set next.
                    Glide.with(mContext).clear(holder.iv_image);
                    holder.iv_image.setImageBitmap(BitmapUtil.getVideoThumb(list.get(position)));
                }
                // A new listener is created on each bind so the captured position is this cell's;
                // the owner decides what the delete does with it.
                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.OnClickListener(1,position);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    class Holder {
        RoundCornerImageView iv_image;
        ImageView iv_del;
    }

}
