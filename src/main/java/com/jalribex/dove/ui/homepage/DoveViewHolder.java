/*
 * Binds one home-page listing card from a DoveInfo and adapts sizes and content to the grid column
 * count passed as showNum. With more than two columns it resizes the card to a computed square
 * plus 100px, and listings with a non-zero category show only the image. Otherwise it fills the
 * title, seller, a sale-mode tag and price text, with direct-sale prices trimmed of a trailing
 * ".0" and an optional want-to-buy count, and sets the sold-out and auction markers.
 */
package com.jalribex.dove.ui.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.widget.utils.UiOps;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

public class DoveViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_buy_mans;
    private ImageView iv_image;
    private ImageView iv_qianggou;
    private TextView tv_title;
    private TextView tv_price;
    private TextView iv_type;
    private TextView tv_nickName;
    private ImageView iv_head;
    private LinearLayout userLayout;
    private RelativeLayout contentLayout;
    private ImageView icon_sale_over;

    public DoveViewHolder(View itemView) {
        super(itemView);
        // tv_title resolves through the imported cn.jiguang.imui R class, while the other ids use
        // the app's own R.
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_buy_mans=itemView.findViewById(com.jalribex.dove.R.id.tv_buy_mans);
        tv_price = itemView.findViewById(com.jalribex.dove.R.id.tv_price);
        tv_nickName = itemView.findViewById(com.jalribex.dove.R.id.tv_nickName);
        iv_qianggou = itemView.findViewById(com.jalribex.dove.R.id.iv_qianggou);
        iv_type = itemView.findViewById(com.jalribex.dove.R.id.tv_type);
        iv_image = itemView.findViewById(com.jalribex.dove.R.id.iv_image);
        iv_head=itemView.findViewById(com.jalribex.dove.R.id.headView);
        userLayout=itemView.findViewById(com.jalribex.dove.R.id.userLayout);
        icon_sale_over=itemView.findViewById(com.jalribex.dove.R.id.icon_sale_over);
        contentLayout=itemView.findViewById(com.jalribex.dove.R.id.contentLayout);
    }


    public void setView(Context context, DoveInfo doveInfo,int showNum, AdapterItemViewClickListener clickListener) {
        // Example: if the screen is 1080px wide and dip2px for (3+1)*10 = 40dp returns 120, a
        // 3-column grid gives (1080-120)/3 = 320, so the card becomes 320 by 420 px. With 2
        // columns the item's layout params are not touched.
        if(showNum>2){
            int imgHeight=(UiOps.getScreenWidth(context)-UiOps.dip2px(context,(showNum+1)*10))/showNum;
            ViewGroup.LayoutParams params=new FrameLayout.LayoutParams(imgHeight,imgHeight+100);
            contentLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params1=new FrameLayout.LayoutParams(imgHeight,imgHeight+100);
            itemView.setLayoutParams(params1);
        }
        Glide.with(context)
                .load(doveInfo.getHomeImage())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_image);
        // The image is loaded before this check, so cards with hidden content still show it.
        // INVISIBLE keeps the space the content area takes up.
        if(doveInfo.getDoveInfoCategory()!=0){//非0分类不显示内容区
            contentLayout.setVisibility(View.INVISIBLE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            // Three columns drop the seller row and shrink the text to 12; any other count shows
            // the seller avatar and nickname at 14.
            if(showNum ==3){
                userLayout.setVisibility(View.GONE);
                tv_buy_mans.setTextSize(12);
                tv_price.setTextSize(12);
            }else{
                userLayout.setVisibility(View.VISIBLE);
                tv_buy_mans.setTextSize(14);
                tv_price.setTextSize(14);
                Glide.with(context).load(doveInfo.getFaceImage()).into(iv_head);
                tv_nickName.setText(doveInfo.getNickName());
            }
            tv_title.setText(doveInfo.getTitle());
            // Sale mode 1 gets the theme tag and a fixed label instead of a price, and every other
            // mode takes the direct-sale branch. In both branches the class name is appended after
            // a dot only when it is non-empty.
            if (doveInfo.getSaleMode() == 1) {
                tv_buy_mans.setText("");
                if(showNum ==3){
                    tv_buy_mans.setVisibility(View.GONE);
                    tv_price.setText("抢购");
                }else{
                    tv_buy_mans.setVisibility(View.VISIBLE);
                    tv_price.setText("抢购商品");
                }
                iv_type.setBackgroundResource(com.jalribex.dove.R.drawable.bg_btn_homepage_tag_theme);
                iv_type.setText("抢购"+(TextUtils.isEmpty(doveInfo.getDoveClassName())?"":"."+doveInfo.getDoveClassName()));
            } else {
                iv_type.setBackgroundResource(com.jalribex.dove.R.drawable.bg_btn_homepage_tag);
                String price = doveInfo.getBazaarAmount().toString();
                // Trims only a trailing ".0": "35.0" becomes "35", while "35.5" is kept.
                if(price.endsWith(".0")){
                    price=price.substring(0,price.length()-2);
                }
                iv_type.setText("直售"+(TextUtils.isEmpty(doveInfo.getDoveClassName())?"":"."+doveInfo.getDoveClassName()));
                if(showNum ==3){
                    tv_buy_mans.setVisibility(View.GONE);
                    // The count is hidden when it is empty, the literal "null", or at most 0; any
                    // other value must parse as an integer or parseInt throws. In three columns
                    // the count goes on a second line of the price text.
                    if (TextUtils.isEmpty(doveInfo.getWantBuyNum())||doveInfo.getWantBuyNum().equals("null")|| Integer.parseInt(doveInfo.getWantBuyNum()) <= 0) {
                        tv_price.setText(price +"/"+doveInfo.getGoodsUnit());
                    }else{
                        tv_price.setText(price +"/"+doveInfo.getGoodsUnit()+"\n"+doveInfo.getWantBuyNum()+"人想买");
                    }
                }else {
                    tv_price.setText(price +"/"+doveInfo.getGoodsUnit());
                    tv_buy_mans.setVisibility(View.VISIBLE);
                    // Layouts other than three columns put the count in its own view and blank it
                    // rather than hiding it.
                    if (TextUtils.isEmpty(doveInfo.getWantBuyNum())||doveInfo.getWantBuyNum().equals("null")|| Integer.parseInt(doveInfo.getWantBuyNum()) <= 0) {
                        tv_buy_mans.setText("");
                    }else{
                        tv_buy_mans.setText(doveInfo.getWantBuyNum()+"人想买");
                    }
                }


            }
            // Both branches set visibility explicitly so a recycled card does not keep the
            // previous item's state. A sale number of exactly 0 shows the sold-out icon.
            if(doveInfo.getSaleNum()==0){
                icon_sale_over.setVisibility(View.VISIBLE);
            }else{
                icon_sale_over.setVisibility(View.GONE);
            }
            // Only a value of exactly 1 shows the auction marker; any other value hides it.
            if (doveInfo.getDoveAuctionNum()==1) {
                iv_qianggou.setVisibility(View.VISIBLE);
            } else {
                iv_qianggou.setVisibility(View.GONE);
            }

        }

        // The listener is set on every card, including those with hidden content.
        // HomePageGridAdapter does not override getItemViewType, so the first argument is the
        // default type 0.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });
    }
}
