/*
 * Backs a list of logistics companies already sorted by sort letter, showing the company name per
 * row and a letter header above the first row of each group. For each row, getView shows that
 * header only when the row equals the first position found for its own section. That position
 * comes from getPositionForSection, a linear scan comparing each row's uppercased first sort
 * character with the given char code.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenmedex.network.entity.LogisticsEntity;
import com.jalribex.dove.R;

import java.util.List;

/**
 * 物流公司列表的 Adapter，列表已按 sortLetters 排好序。每个字母分组的第一行上方显示该字母，
 * 供 SideBar 按字母跳转（getPositionForSection）。
 */
public class LogisticsAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    /**
     * Held by reference; there is no setter, so a new list needs a new adapter.
     */
    private List<LogisticsEntity> list;

    public LogisticsAdapter(Context c, List<LogisticsEntity> list) {
        this.mContext = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Holder mHolder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_logistics, null);
            mHolder = new Holder();
            mHolder.tv_catalog = (TextView) v.findViewById(R.id.tv_catalog);
            mHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            // The holder is kept in the tag so recycled rows skip the lookups.
            v.setTag(mHolder);
        } else {
            mHolder = (Holder) v.getTag();
        }
        LogisticsEntity entity = list.get(position);
        // 分组的第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            mHolder.tv_catalog.setVisibility(View.VISIBLE);
            mHolder.tv_catalog.setText(entity.getSortLetters());
        } else {
            mHolder.tv_catalog.setVisibility(View.GONE);
        }
        mHolder.tv_name.setText(entity.logisticsCompany);
        return v;
    }

    /**
     * 第 position 行所在分组的字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // Char code of the first character, for example 'D' gives 68; every entity needs a
        // non-empty sort string.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 字母 section 第一次出现的行，没有时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // The first matching row wins; −1 is returned when the letter is absent.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class Holder {
        TextView tv_catalog, tv_name;
    }
}
