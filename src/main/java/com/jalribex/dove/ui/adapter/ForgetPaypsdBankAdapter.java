/*
 * Lists bank cards, each as one text line made of the bank name and the last four characters of
 * the card number. Rows are reused through a Holder kept in the view's tag.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.network.entity.BankCard;
import com.jalribex.dove.R;

import java.util.ArrayList;

public class ForgetPaypsdBankAdapter extends BaseAdapter {
    private ArrayList<BankCard> bankCards;
    private Context mContext;

    public ForgetPaypsdBankAdapter(Context mContext, ArrayList<BankCard> callList) {
        this.bankCards = callList;
        this.mContext = mContext;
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
    public View getView(final int position, View v, ViewGroup parent) {
        final BankCard order = bankCards.get(position);
        Holder mHolder = null;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_forget_paypsd_item, null);

            mHolder = new Holder();
            mHolder.tv_name = (TextView) v.findViewById(R.id.tv_bank);
            v.setTag(mHolder);
        } else {
            mHolder = (Holder) v.getTag();
        }

        // The card number must be non-null and at least four characters long; substring(length-4,
        // length) keeps its tail, so a 16-character number ending in 1234 uses substring(12, 16)
        // and the row reads name, two spaces, 1234.
        mHolder.tv_name.setText(order.getBankName()+"  "+order.getBankNo().substring(order.getBankNo().length()-4,order.getBankNo().length()));
        return v;

    }

    class Holder {
        TextView tv_name;
    }
}
