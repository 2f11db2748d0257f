/*
 * ListView adapter for MoneyBean records, drawing bank name, amount with a leading plus, the card
 * number's last four characters and the creation time. Rows are recycled through a Holder stored
 * in the view's tag, so views are looked up only when a row is first inflated.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.network.response.wallet.MoneyBean;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class TiXianAdapter extends BaseAdapter {

    private ArrayList<MoneyBean> bankCards;
    private Context mContext;

    public TiXianAdapter(Context context, ArrayList<MoneyBean> bankCardList) {
        this.bankCards = bankCardList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View conView, ViewGroup viewGroup) {
        MoneyBean bankCard = bankCards.get(position);
        Holder mHolder;
        // A null conView means there is no row to recycle, so a new one is inflated, its views are
        // cached in a Holder and the Holder is tagged on. Otherwise the tag gives back the cached
        // Holder.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_tixian_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.nameTv);
            mHolder.tv_money = (TextView) conView.findViewById(R.id.tv_money);
            mHolder.tv_card = (TextView) conView.findViewById(R.id.tv_card);
            mHolder.tv_time = (TextView) conView.findViewById(R.id.tv_time);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setText(bankCard.bankName);
        mHolder.tv_money.setText("+" + bankCard.price);
        mHolder.tv_time.setText(bankCard.createTime);
        // Shows only the last four characters, e.g. a bankNo of "6222001234" shows "1234". A null
        // or empty number clears the field so a recycled row drops the previous card's digits.
        if (!TextUtils.isEmpty(bankCard.bankNo))
            mHolder.tv_card.setText(bankCard.bankNo.substring(bankCard.bankNo.length() - 4));
        else
            mHolder.tv_card.setText("");

        return conView;
    }

    class Holder {
        TextView tv_name, tv_card, tv_money, tv_time;
    }
}
