/*
 * Shows a grid of images loaded by Glide from each ImgModel's imageOss URL. Tapping an image
 * either plays that URL as a video or opens ViewPagerActivity over all the grid's URLs, depending
 * on the mResource value set by the constructor.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenmedex.network.response.order.ImgModel;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.mine.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {
    /**
     * When this is 2, a tap plays the item as a video; any other value, including the 0 left by
     * the two-argument constructor, opens the image viewer.
     */
    int mResource;

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private List<ImgModel> images;

    private Context mContext;

    public GridImageAdapter(Context c, List<ImgModel> images) {
        this.mContext = c;
        this.images = images;
    }

    public GridImageAdapter(Context c, List<ImgModel> images,int resource) {
        this.mContext = c;
        this.images = images;
        this.mResource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_grid_image, null);

            mHolder = new Holder();
            mHolder.head = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();//利用tag去跟踪每一个view;
        }
        Glide.with(mContext).load(images.get(position).imageOss).into(mHolder.head);
        // Set again on each bind so the click uses this row's position, not the position of the
        // row the view was recycled from.
        mHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mResource==2){
                    AuctionUtils.gotoPlayVideo(mContext,images.get(position).imageOss,false);
                }else {
                    Intent i = new Intent(mContext, ViewPagerActivity.class);
                    // Sends every URL, not just the tapped one, so the viewer can page through the
                    // grid; tapping the third of five images starts it at currIndex 2 with all
                    // five URLs in images_array.
                    ArrayList<String> images1 = new ArrayList<>();
                    for (int j = 0; j < images.size(); j++) {
                        images1.add(images.get(j).imageOss);
                    }
                    i.putExtra("images_array", images1);
                    i.putExtra("type", 2);
                    i.putExtra("currIndex", position);
                    mContext.startActivity(i);
                }
            }
        });
        return convertView;
    }

    /**
     * Shared by every getView call and replaced on each one; the click listener reads position and
     * images, not this field.
     */
    Holder mHolder = null;

    class Holder {
        ImageView head;
    }
}
