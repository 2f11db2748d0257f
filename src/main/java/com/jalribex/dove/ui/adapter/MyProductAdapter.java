/*
 * Lists DoveInfo products in a ListView, reusing one row layout that shows the image, title, price
 * with remaining stock, description, status, sale mode and class tag. Which action buttons are
 * visible depends on each item's status. Each button reports a numeric action code and the row
 * position to the AdapterItemViewClickListener, which does the actual work. Delete and take-down
 * are refused with a toast when the item's auction status is 1, and delete also needs a confirm
 * dialog. Every refresh, including one from setListData, posts an OrderRefreshEvent on the default
 * EventBus.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.events.OrderRefreshEvent;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyProductAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView and replaced whole by setListData. It
     * must not be null while the adapter is attached, because getCount calls size() on it.
     */
    private ArrayList<DoveInfo> ReserveList;
    private Context mContext;
    LayoutInflater inflater;

    public MyProductAdapter(Context mContext, ArrayList<DoveInfo> reserves) {
        this.mContext = mContext;
        this.ReserveList = reserves;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that same list
     * appear on the next redraw. The overridden notifyDataSetChanged also posts the refresh event.
     */
    public void setListData(ArrayList<DoveInfo> list) {
        this.ReserveList = list;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.e("refresh--------", "刷新了列表");
        OrderRefreshEvent orderRefreshEvent = new OrderRefreshEvent();
        orderRefreshEvent.setRefresh(true);
        EventBus.getDefault().post(orderRefreshEvent);
    }

    /**
     * Receives the button actions. The click handlers call it without a null check, so it has to
     * be set before any button can be tapped.
     */
    AdapterItemViewClickListener mClickListener;

    public void setAdapterItemViewClickListener(AdapterItemViewClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getCount() {
        return ReserveList.size();
    }

    @Override
    public Object getItem(int i) {
        return ReserveList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids do not follow an item when the list is replaced or
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder1 holder1 = null;
        // A new row inflates the layout once and caches its views in a Holder1 tag, and a recycled
        // row reuses that tag. All rows share one view type, so any recycled view carries a
        // Holder1.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_myproduct_item, null, false);
            holder1 = new Holder1();
            holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder1.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder1.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder1.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder1.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            holder1.btn_del = (Button) convertView.findViewById(R.id.btn_del);
            holder1.btn_up = (Button) convertView.findViewById(R.id.btn_up);
            holder1.btn_down = (Button) convertView.findViewById(R.id.btn_down);
            holder1.btn_update = (Button) convertView.findViewById(R.id.btn_update);
            holder1.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder1.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
            holder1.iv_over = (ImageView) convertView.findViewById(R.id.iv_over);
            convertView.setTag(holder1);
        } else {
            holder1 = (Holder1) convertView.getTag();
        }

        final DoveInfo reserve = ReserveList.get(position);

        //积雪图标  单货数量等于0  显示积雪图标
        Glide.with(mContext).load(reserve.getHomeImage()).into(holder1.iv_image);
        holder1.tv_title.setText(reserve.getTitle());
        // Builds the price line by plain concatenation. For example, amount 120, sale number 3 and
        // unit text U give "¥120   剩余 3U".
        holder1.tv_price.setText("¥" + reserve.getBazaarAmount() + "   剩余 " + reserve.getSaleNum() + reserve.getGoodsUnit());
        // The sold-out overlay shows only when the remaining count is exactly zero. Any other
        // value hides it, which also resets a recycled row that showed it before.
        if (reserve.getSaleNum() == 0) {
            holder1.iv_over.setVisibility(View.VISIBLE);
        } else {
            holder1.iv_over.setVisibility(View.GONE);
        }
        holder1.tv_content.setText(reserve.getPresentation());
        /** -------------1中分支：0已下架  1上架中 2违规下架  --------------- */
        holder1.btn_update.setVisibility(View.VISIBLE);
        // Edit and update are set visible before the status branch because a recycled row may come
        // from a status-2 item that hid them. Only status 2 hides them again.
        holder1.btn_edit.setVisibility(View.VISIBLE);
        // Status 0 shows only the up button, 1 only the down button, and 2 neither. Any other
        // value blanks the state text and hides both, while edit and update stay visible. Delete
        // is not hidden in any branch.
        if (reserve.getStatus() == 0) {
            holder1.tv_state.setText("已下架");
            holder1.btn_up.setVisibility(View.VISIBLE);
            holder1.btn_down.setVisibility(View.GONE);
        } else if (reserve.getStatus() == 1) {
            holder1.tv_state.setText("上架中");
            holder1.btn_up.setVisibility(View.GONE);
            holder1.btn_down.setVisibility(View.VISIBLE);
        } else if (reserve.getStatus() == 2) {
            holder1.tv_state.setText("违规  已下架");
            holder1.btn_up.setVisibility(View.GONE);
            holder1.btn_down.setVisibility(View.GONE);
            holder1.btn_update.setVisibility(View.GONE);
            holder1.btn_edit.setVisibility(View.GONE);
        } else {
            holder1.tv_state.setText("");
            holder1.btn_up.setVisibility(View.GONE);
            holder1.btn_down.setVisibility(View.GONE);
        }
        /** -------------2中分支：1拍卖   --------------- */
        int type = reserve.getSaleMode();
        // Sale mode 1 gets the themed tag background and 抢购. Every other mode, including 0 or an
        // unknown value, gets the plain 直售 tag.
        if (type == 1) {
            holder1.tv_type.setBackgroundResource(R.drawable.bg_btn_homepage_tag_theme);
            holder1.tv_type.setText("抢购");
        } else {
            holder1.tv_type.setBackgroundResource(R.drawable.bg_btn_homepage_tag);
            holder1.tv_type.setText("直售");
        }
        /** -------------3中分支：  有内容则显示，无隐藏   --------------- */
        if (!TextUtils.isEmpty(reserve.getDoveClassName())) {
            holder1.tv_flag.setText(reserve.getDoveClassName());
            holder1.tv_flag.setVisibility(View.VISIBLE);
        } else {
            holder1.tv_flag.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so they capture this row's position and reserve;
        // otherwise a recycled view would act on the item it showed before. Codes sent are 1 edit,
        // 2 delete, 3 up, 4 down and 5 update.
        holder1.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.OnClickListener(1, position);
            }
        });
        // Delete checks the auction status first and then asks for confirmation. Code 2 is sent
        // only when the dialog returns PromptUtil.TYPE_OK, so cancelling does nothing.
        holder1.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已出价后不能删除
                if (reserve.getDoveAuctionStatus()==1){
                    PromptUtil.showToastCenter(mContext, "该产品已有人出价，请勿删除");
                    return;
                }
                PromptUtil.showDialog(mContext, "确定要删除该产品吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int flag) {
                        if (flag == PromptUtil.TYPE_OK) {
                            mClickListener.OnClickListener(2, position);
                        }
                    }
                });
            }
        });
        holder1.btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.OnClickListener(3, position);
            }
        });
        // Take-down uses the same auction-status check as delete, but sends code 4 at once without
        // a dialog.
        holder1.btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已出价后不能下架
                if (reserve.getDoveAuctionStatus()==1){
                    PromptUtil.showToastCenter(mContext, "该产品已有人出价，请勿下架");
                    return;
                }
                mClickListener.OnClickListener(4, position);
            }
        });
        holder1.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.OnClickListener(5, position);
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Every row reports type 0 and uses the one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Caches the views found at inflation, so rebinding a recycled row skips findViewById.
     */
    class Holder1 {
        private TextView tv_content, tv_type, tv_title, tv_price, tv_state, tv_flag;
        private Button btn_del, btn_edit, btn_up, btn_down, btn_update;
        private ImageView iv_image, iv_over;
    }

}
