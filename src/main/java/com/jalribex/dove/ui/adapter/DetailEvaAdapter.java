/*
 * Lists comments, each with text, author name, time, a rating label and dot, an avatar, and a grid
 * of attached images. Each bind fills the recycled row from comments.get(position). Tapping an
 * image in a row's grid starts ViewPagerActivity with every big-image URL of that comment, type 2
 * and the tapped index. setComments swaps the list and redraws.
 */
package com.jalribex.dove.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.Comment;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.ui.mine.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailEvaAdapter extends BaseAdapter {
    /**
     * An Activity, because the image tap starts another activity with it.
     */
    private Activity mContext;
    private List<Comment> comments;
    /**
     * Holds only the comment bound last; each getView call overwrites it.
     */
    private Comment comment;

    public DetailEvaAdapter(Activity context, List<Comment> list) {
        this.mContext = context;
        this.comments = list;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_detail_eva, null);
            mHolder = new Holder();
            mHolder.tv_content = (TextView) conView.findViewById(R.id.tv_content);
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            mHolder.tv_eva = (TextView) conView.findViewById(R.id.tv_eva);
            mHolder.iv_avator = (ImageView) conView.findViewById(R.id.iv_avator);
            mHolder.ivPraise = (ImageView) conView.findViewById(R.id.iv_praise);
            mHolder.gv_eva_image = (GridView) conView.findViewById(R.id.gv_eva_image);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        comment = comments.get(position);
        mHolder.tv_content.setText(comment.getContent());
        mHolder.tv_name.setText(comment.getNickname());
        mHolder.tv_time.setText(comment.getCreatetime());
        // The listener is set on every bind so it captures this row's position. The URLs are read
        // from comments at tap time, not from the shared comment field, which later binds
        // overwrite.
        mHolder.gv_eva_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                // Sends all of the comment's images so the viewer can page through them. For
                // example, tapping the second of three images sends three URLs with currIndex 1.
                ArrayList<String> imageView = new ArrayList<>();
                for (int i1 = 0; i1 < comments.get(position).getImage().size(); i1++) {
                    imageView.add(comments.get(position).getImage().get(i1).getBigImage());
                }
                intent.putExtra("images_array", imageView);
                intent.putExtra("type", 2);
                intent.putExtra("currIndex", i);
                mContext.startActivity(intent);

            }
        });
        mHolder.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Values 1, 2 and 3 pick the green, red and orange dot with their labels. Any other value
        // sets nothing, so a recycled row keeps the previous row's label and dot.
        int i = comment.getWellOrPoor();
        switch (i) {
            case 1:
                mHolder.tv_eva.setText("好评");
                mHolder.ivPraise.setImageResource(R.drawable.spot_green);
                break;
            case 2:
                mHolder.tv_eva.setText("差评");
                mHolder.ivPraise.setImageResource(R.drawable.spot_red);
                break;
            case 3:
                mHolder.tv_eva.setText("中评");
                mHolder.ivPraise.setImageResource(R.drawable.spot_orange);
                break;
        }
        // Glide replaces any avatar request still bound to this recycled view.
        Glide.with(mContext)
                .load(comment.getFaceimage())
                .into(mHolder.iv_avator);
        return conView;
    }

    class Holder {
        private TextView tv_content;
        private TextView tv_eva;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_avator;
        private ImageView ivPraise;
        private GridView gv_eva_image;
    }
}
