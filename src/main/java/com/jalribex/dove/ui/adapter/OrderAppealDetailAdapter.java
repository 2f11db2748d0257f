/*
 * Renders an appeal conversation as a list with two layouts: entries with userType 1 use the
 * right-hand layout (Holder1), and every other userType uses the left-hand one (Holder2). Both
 * layouts show time, content, avatar, an optional label and an optional image grid backed by a new
 * GridImageAdapter on each bind. The left layout also labels the sender as seller for userType 0,
 * or as platform otherwise, with the app icon as the platform's avatar. getItemViewType and
 * getViewTypeCount keep recycling consistent, so a reused view always holds the holder its layout
 * was built with.
 */
package com.jalribex.dove.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.response.order.OrderAppealDetailListModel;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAppealDetailAdapter extends BaseAdapter {

    /**
     * View type values. They must stay between 0 and getViewTypeCount() minus 1, which means 0 and
     * 1 here.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    private Activity mContext;

    private List<OrderAppealDetailListModel> reserves;


    LayoutInflater inflater;

    public OrderAppealDetailAdapter(Activity mContext, List<OrderAppealDetailListModel> reserves) {
        this.reserves = reserves;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference without copying it, then redraws.
     */
    public void setList(ArrayList<OrderAppealDetailListModel> list) {
        this.reserves = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reserves.size();
    }

    @Override
    public Object getItem(int i) {
        return reserves.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder1 holder1 = null;
        Holder2 holder2 = null;
        // The type is fixed before inflation, so a new view gets the matching layout and a
        // recycled one is cast to the matching holder. The list hands back a convertView built for
        // the same type, so these casts hold.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_1) {
                convertView = inflater.inflate(R.layout.lv_shensu_detail_right, null, false);
                holder1 = new Holder1();
                holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder1.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder1.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
                holder1.tv_xiaoer = (TextView) convertView.findViewById(R.id.tv_xiaoer);
                holder1.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
                convertView.setTag(holder1);
            } else if (type == TYPE_2) {
                convertView = inflater.inflate(R.layout.lv_shensu_detail_left, null, false);
                holder2 = new Holder2();
                holder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder2.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder2.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
                holder2.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
                holder2.tv_xiaoer = (TextView) convertView.findViewById(R.id.tv_xiaoer);
                holder2.gv_images = (GridView) convertView.findViewById(R.id.gv_images);
                convertView.setTag(holder2);
            }
        } else {
            if (type == TYPE_1) {
                holder1 = (Holder1) convertView.getTag();
            } else if (type == TYPE_2) {
                holder2 = (Holder2) convertView.getTag();
            }
        }
        if (type == TYPE_1) {
            holder1.tv_name.setText(reserves.get(position).nickName);
            if (TextUtils.isEmpty(reserves.get(position).content)) {
                holder1.tv_content.setVisibility(View.GONE);
            } else {
                holder1.tv_content.setVisibility(View.VISIBLE);
                holder1.tv_content.setText(reserves.get(position).content);
            }
            holder1.tv_time.setText(reserves.get(position).createTime);
            // The label shows only when isShowLabel is exactly 1.
            if (reserves.get(position).isShowLabel == 1) {
                holder1.tv_xiaoer.setVisibility(View.VISIBLE);
            } else {
                holder1.tv_xiaoer.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(reserves.get(position).faceImage)
                    .into(holder1.iv_avator);
            // The image grid appears only for a non-null, non-empty list. Each bind builds a fresh
            // GridImageAdapter with the entry's complainType.
            if (reserves.get(position).orderImageResourceExpBeanList != null && reserves.get(position).orderImageResourceExpBeanList.size() > 0) {
                holder1.gv_images.setVisibility(View.VISIBLE);
                holder1.gv_images.setAdapter(new GridImageAdapter(mContext, reserves.get(position).orderImageResourceExpBeanList, reserves.get(position).complainType));
            } else {
                holder1.gv_images.setVisibility(View.GONE);
            }
        } else if (type == TYPE_2) {

            OrderAppealDetailListModel model = reserves.get(position);
            // Text is set before the visibility checks, and the image check further down can
            // override what the empty-content check decides.
            holder2.tv_content.setText(model.content);

            if (TextUtils.isEmpty(reserves.get(position).content)) {
                holder2.tv_content.setVisibility(View.GONE);
            } else {
                holder2.tv_content.setVisibility(View.VISIBLE);
                holder2.tv_content.setText(model.content);
            }
            holder2.tv_time.setText(model.createTime);
            if (reserves.get(position).isShowLabel == 1) {
                holder2.tv_xiaoer.setVisibility(View.VISIBLE);
            } else {
                holder2.tv_xiaoer.setVisibility(View.GONE);
            }
            // When images exist, the content text is hidden even if it has text; when none exist,
            // the text is shown even if empty, overriding the check above. For example, content
            // "a" with two images shows only the grid, while empty content with no images shows an
            // empty text view.
            if (model.orderImageResourceExpBeanList != null && model.orderImageResourceExpBeanList.size() > 0) {
                holder2.gv_images.setVisibility(View.VISIBLE);
                holder2.tv_content.setVisibility(View.GONE);
                holder2.gv_images.setAdapter(new GridImageAdapter(mContext, model.orderImageResourceExpBeanList, reserves.get(position).complainType));
            } else {
                holder2.tv_content.setVisibility(View.VISIBLE);
                holder2.gv_images.setVisibility(View.GONE);
            }
            // In the left layout, userType 0 shows 卖家 with the loaded face image. Any other value,
            // for example 2, shows 平台 with the bundled app icon and does not load faceImage.
            if (reserves.get(position).userType == 0) {
                holder2.tv_user_type.setText("卖家");
                holder2.tv_name.setText(reserves.get(position).nickName);
                Glide.with(mContext).load(model.faceImage)
                        .into(holder2.iv_avator);
            } else {
                holder2.tv_user_type.setText("平台");
                holder2.tv_name.setText(reserves.get(position).nickName);
                holder2.iv_avator.setImageResource(R.drawable.app_icon);
            }

        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // userType 1 maps to TYPE_1, the right layout; 0 and every other value map to TYPE_2. For
        // example, 1 gives the right layout, 0 the left layout as seller, and 3 the left layout as
        // platform.
        if (reserves.get(position).userType != 1) {
            return TYPE_2;
        } else {
            return TYPE_1;
        }
    }

    class Holder1 {
        private GridView gv_images;
        //头像
        private ImageView iv_avator;
        //昵称
        private TextView tv_name;
        //时间
        private TextView tv_time;
        // 详情
        private TextView tv_content, tv_xiaoer;
    }

    class Holder2 {
        //头像
        private ImageView iv_avator;
        //昵称
        private TextView tv_name;
        //时间
        private TextView tv_time;
        // 详情
        private TextView tv_content, tv_user_type, tv_xiaoer;
        //图片列表
        private GridView gv_images;

    }

}
