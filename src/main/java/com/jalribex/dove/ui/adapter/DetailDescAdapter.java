/*
 * Shows a list of DescriptionEntity rows, each with an optional title, optional content and an
 * image loaded through Glide. For a new row, Holder binds its views with ButterKnife and stores
 * itself as the row's tag, so recycled rows get it back from getTag. Empty text hides its
 * TextView, and a null list gives no rows.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmedex.network.entity.DescriptionEntity;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;

import java.util.List;

public class DetailDescAdapter extends BaseAdapter {
    private Context mContext;
    private List<DescriptionEntity> list;
    /**
     * Holds only the entity bound last; each getView call overwrites it.
     */
    private DescriptionEntity entity;

    public DetailDescAdapter(Context context, List<DescriptionEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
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
    public View getView(int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_desc, null);
            // No setTag here, because the Holder constructor already tags the view.
            mHolder = new Holder(conView);
        } else {
            mHolder = (Holder) conView.getTag();
        }

        entity = list.get(position);
        // GONE removes the title's space when the title is null or empty. The VISIBLE branch is
        // needed for rows recycled from an entity that had no title.
        if (TextUtils.isEmpty(entity.title)) {
            mHolder.tv_title.setVisibility(View.GONE);
        } else {
            mHolder.tv_title.setVisibility(View.VISIBLE);
            mHolder.tv_title.setText(entity.title);
        }

        if (TextUtils.isEmpty(entity.content)) {
            mHolder.tv_content.setVisibility(View.GONE);
        } else {
            mHolder.tv_content.setVisibility(View.VISIBLE);
            mHolder.tv_content.setText(entity.content);
        }

        // Glide replaces the recycled view's earlier request before it starts this one.
        Glide.with(mContext).load(entity.image).into(mHolder.ivImage);
        return conView;
    }

    class Holder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_content)
        TextView tv_content;

        /**
         * Binding must finish before the tag is set, so a holder found through getTag already has
         * its views.
         */
        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
