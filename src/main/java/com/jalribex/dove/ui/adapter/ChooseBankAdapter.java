/*
 * Shows the bank cards a user can choose from, one lv_choose_bank_item row per BankBean. Each row
 * shows the bank name, the card type and the last four digits of the card number. getItem returns
 * the BankBean at a position, while every item id is 0.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.network.response.wallet.BankBean;
import com.jalribex.dove.R;

import java.util.ArrayList;

/**
 * 银行卡选择列表适配器
 */
public class ChooseBankAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BankBean> bankCards;


    /**
     * The parameter named addresses is the list of BankBean cards. It is kept by reference, so
     * later changes to it show after notifyDataSetChanged.
     */
    public ChooseBankAdapter(Context mContext, ArrayList<BankBean> addresses) {
        this.bankCards = addresses;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View conView, ViewGroup viewGroup) {
        // bankNo needs at least four characters, because the card-number text is taken as
        // substring(length - 4). For example, "123456789" shows "6789", and a shorter string
        // throws StringIndexOutOfBoundsException.
        BankBean address = bankCards.get(i);
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_choose_bank_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.tv_card = (TextView) conView.findViewById(R.id.tv_card);
            mHolder.tv_card_type = (TextView) conView.findViewById(R.id.tv_card_type);

            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        mHolder.tv_name.setText(address.bankName);
        mHolder.tv_card_type.setText(address.bankType);
        // 只显示卡号后四位
        mHolder.tv_card.setText(address.bankNo.substring(address.bankNo.length() - 4));

        return conView;
    }

    class Holder {
        TextView tv_name, tv_card, tv_card_type;
    }
}
