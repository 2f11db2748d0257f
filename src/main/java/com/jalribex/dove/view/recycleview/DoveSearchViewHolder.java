/*
 * Binds one dove listing from a DoveInfo onto a grid cell. The constructor looks up the views
 * once. setData unwraps an ItemLarge and passes its DoveInfo to setView, which loads two images
 * with Glide, fills the text, picks the sale-mode tag and toggles two badges. setView overwrites
 * every view it touches on each call, so a recycled holder shows nothing left over from its
 * previous item. Clicks report the holder's view type and adapter position to the listener.
 */
package com.jalribex.dove.view.recycleview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class DoveSearchViewHolder extends ItemHolder {
    private TextView tv_title,tv_buy_mans,tv_price,tv_nickName;
    private TextView iv_type;
    private ImageView iv_image,iv_qianggou,iv_head;
    private LinearLayout userLayout;
    private ImageView icon_sale_over;

    public DoveSearchViewHolder(View itemView) {
        super(itemView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_buy_mans = (TextView) itemView.findViewById(com.jalribex.dove.R.id.tv_buy_mans);
        tv_price = (TextView) itemView.findViewById(com.jalribex.dove.R.id.tv_price);
        tv_nickName = (TextView) itemView.findViewById(com.jalribex.dove.R.id.tv_nickName);
        iv_qianggou = (ImageView) itemView.findViewById(com.jalribex.dove.R.id.iv_qianggou);
        iv_type = (TextView) itemView.findViewById(com.jalribex.dove.R.id.tv_type);
        iv_image = (ImageView) itemView.findViewById(com.jalribex.dove.R.id.iv_image);
        iv_head = (ImageView) itemView.findViewById(com.jalribex.dove.R.id.headView);
        userLayout = (LinearLayout) itemView.findViewById(com.jalribex.dove.R.id.userLayout);
        icon_sale_over = (ImageView) itemView.findViewById(com.jalribex.dove.R.id.icon_sale_over);
    }

    @Override
    public void setData(final Context context, Item itemData, final AdapterItemViewClickListener clickListener) {
        // The cast relies on the item being an ItemLarge. ItemHolderFactory sends every non-title
        // type here, so an item of another class would throw ClassCastException.
        ItemLarge item = (ItemLarge)itemData;
        setView(context, item.getDoveInfo(), clickListener);
    }

    public void setView(final Context context, final DoveInfo doveInfo, final AdapterItemViewClickListener clickListener){

        // The theme becomes a suffix on the tag text. For example, class name "X" gives "抢购.X",
        // while a null or empty name adds nothing.
        String theme;
        if (!TextUtils.isEmpty(doveInfo.getDoveClassName())) {
            theme = "."+doveInfo.getDoveClassName();
        } else {
            theme = "";
        }

        // DiskCacheStrategy.ALL keeps both the original and the transformed image in Glide's disk
        // cache.
        Glide.with(context).load(doveInfo.getHomeImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_image);

        // These are reset on every bind because holders are reused across items.
        userLayout.setVisibility(View.VISIBLE);
        tv_buy_mans.setTextSize(14);
        tv_price.setTextSize(14);

        Glide.with(context).load(doveInfo.getFaceImage()).into(iv_head);

        tv_nickName.setText(doveInfo.getNickName());
        tv_title.setText(doveInfo.getTitle());

        // The checks short-circuit in order, so parseInt only sees a non-empty string that is not
        // "null". For example, "3" shows "3人想买", and "0" or "-1" shows blank text.
        if (TextUtils.isEmpty(doveInfo.getWantBuyNum()) || doveInfo.getWantBuyNum().equals("null") || Integer.parseInt(doveInfo.getWantBuyNum()) <= 0) {
            tv_buy_mans.setText("");
        } else {
            tv_buy_mans.setText(doveInfo.getWantBuyNum() + "人想买");
        }

        // Sale mode 1 shows fixed text and the themed tag background; any other mode shows a unit
        // price.
        if (doveInfo.getSaleMode() == 1) {
            tv_price.setText("抢购商品");
            iv_type.setBackgroundResource(com.jalribex.dove.R.drawable.bg_btn_homepage_tag_theme);
            iv_type.setText("抢购"+theme);
        } else {
            iv_type.setBackgroundResource(com.jalribex.dove.R.drawable.bg_btn_homepage_tag);
            // A whole amount loses its trailing ".0". For example, 12.0 shows as "12/" plus the
            // unit, while 12.5 stays "12.5/".
            String price = doveInfo.getBazaarAmount().toString();
            if (price.endsWith(".0")) {
                price = price.substring(0, price.length()-2);
            }
            tv_price.setText(price+"/"+doveInfo.getGoodsUnit());
            iv_type.setText("直售"+theme);
        }

        // A sale count of exactly zero shows the sold-out overlay.
        if (doveInfo.getSaleNum() == 0) {
            icon_sale_over.setVisibility(View.VISIBLE);
        } else {
            icon_sale_over.setVisibility(View.GONE);
        }

        // Only an auction count of exactly 1 shows this image; any other value hides it.
        if (doveInfo.getDoveAuctionNum() == 1) {
            iv_qianggou.setVisibility(View.VISIBLE);
        } else {
            iv_qianggou.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind. getAdapterPosition is read at click time, so it
        // reflects the item's current position, or NO_POSITION once the item is gone.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });
    }
}
