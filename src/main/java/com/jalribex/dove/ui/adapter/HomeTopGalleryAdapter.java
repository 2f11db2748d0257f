/*
 * Feeds a Gallery with image URLs that scroll in a loop. getCount reports a huge count when there
 * are two or more images, and getView maps any position back into the list with a modulo. Images
 * load through the RequestManager given to the constructor, and each row is sized to the window
 * width and the given height.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenmedex.utils.util.WindowUtil;
import com.bumptech.glide.RequestManager;
import com.jalribex.dove.R;

import java.util.List;

public class HomeTopGalleryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mLists;
    private LayoutInflater mLayoutInflater;

    public List<String> getmLists() {
        return mLists;
    }

    /**
     * Replaces the list and refreshes, so the count can jump between 0, 1 and the looping count.
     */
    public void setmLists(List<String> mLists) {
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    private int width;
    private int height;
    //加载占位图
    private int res;
    private RequestManager glide;

    /**
     * width comes from the window, not from the parent, so each image spans the full screen width
     * at the height the caller passes in.
     */
    public HomeTopGalleryAdapter(RequestManager manager, Context pContext, int viewHeight) {
        this.glide = manager;
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(pContext);
        this.width = WindowUtil.getWindowWidth(pContext);
        this.height = viewHeight;
        this.res = R.drawable.img_load_160x160;
    }

    @Override
    public int getCount() {
        // Empty or null gives 0 and one image gives 1, so a single image does not repeat; two or
        // more give Integer.MAX_VALUE so the Gallery can keep scrolling.
        if (mLists == null || mLists.isEmpty()) return 0;
        if (mLists.size() == 1) return 1;
        return Integer.MAX_VALUE;//无限个轮回
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.goods_desc_image_item_layout, null);
            // Gallery.LayoutParams are needed because the row is inflated without a parent and
            // sits inside a Gallery.
            convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
            holder.headline_gallery_imageview = (ImageView) convertView.findViewById(R.id.headline_gallery_imageview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Maps the looping position to a real index, so with 3 URLs position 7 gives 7 % 3 = 1 and
        // shows the second image.
        int mPosition = position % mLists.size();//无限个轮回中的position
        //显示图片
        glide.load(
                mLists.get(mPosition)).into(holder.headline_gallery_imageview);
        return convertView;
    }

    static final class Holder {
        ImageView headline_gallery_imageview;
    }
}
