/*
 * Shows a list of CityExpBeanList entries, each with a name, an image used as a checkbox, and an
 * EditText area that is visible only while the entry's isChoosed flag is set. Text typed into a
 * row is written back to that row's model in inputStr through a TextWatcher, so values survive
 * scrolling and view recycling. The EditText's tag always points at the model currently bound. Row
 * taps go to the AdapterItemViewClickListener with code 0 and the position, and the adapter itself
 * never changes isChoosed.
 */
package com.jalribex.dove.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.network.entity.city.CityExpBeanList;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class NoBaoyouAdapter extends BaseAdapter {

    private int index = -1;
    private Context mContext;

    private ArrayList<CityExpBeanList> skills;

    private int curPosition = -1;
    AdapterItemViewClickListener mItemClick;
    /**
     * Color resource id, resolved with getColor on each bind and applied to the name.
     */
    private int textCol;

    public NoBaoyouAdapter(Context mContext, ArrayList<CityExpBeanList> skills, int textCol) {
        this.mContext = mContext;
        this.skills = skills;
        this.textCol = textCol;
    }

    /**
     * Stores the position and redraws every row.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClick(AdapterItemViewClickListener itemClick) {
        this.mItemClick = itemClick;
    }

    @Override
    public int getCount() {
        return skills.size();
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
    public View getView(final int position, View conView, ViewGroup parent) {
        Holder mHolder;
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.lv_nobaoyou_item, null);
            mHolder = new Holder();
            mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
            mHolder.cb_baoyou = (ImageView) conView.findViewById(R.id.cb_baoyou);//代替checkbox
            mHolder.youfeiLayout = (LinearLayout) conView.findViewById(R.id.youfeiLayout);
            mHolder.et_youfei = (EditText) conView.findViewById(R.id.youfeiEt);
            conView.setTag(mHolder);
        } else {
            mHolder = (Holder) conView.getTag();
        }
        CityExpBeanList model = skills.get(position);
        mHolder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
        mHolder.tv_name.setText(model.getName());
        // The tag must be set before the watcher is added and before setText runs, because the
        // watcher reads the tag to find which model to write into.
        mHolder.et_youfei.setTag(model);
        //每次刷新列表先释放之前的焦点
        mHolder.et_youfei.clearFocus();
        // Final copy so the anonymous watcher can reach this holder's EditText.
        final Holder holder = mHolder;

        // Each bind replaces the previous watcher on the EditText. It reads the tag when text
        // changes, so it writes into the currently bound model.
        if (mHolder.watcher != null) {
            mHolder.et_youfei.removeTextChangedListener(mHolder.watcher);
        }
        mHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //将输入内容与ADAPTER中的数据一一对应
                CityExpBeanList tag = (CityExpBeanList) holder.et_youfei.getTag();
                tag.inputStr = s + "";/*保存EditText输入内容*/
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mHolder.et_youfei.addTextChangedListener(mHolder.watcher);

        // setText fires the watcher just added, which writes the same text back into
        // model.inputStr. For example, a null inputStr becomes an empty string after this bind.
        if (!TextUtils.isEmpty(model.inputStr)) {
            mHolder.et_youfei.setText(String.valueOf(model.inputStr));
        } else {
            mHolder.et_youfei.setText(String.valueOf(""));
        }

        // The listener is replaced on each bind so it reports the current position. When no item
        // listener is set, taps are ignored.
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    mItemClick.OnClickListener(0, position);
                }
            }
        });
        // The choice flag drives both the checkbox drawable and the input area's visibility.
        // Hiding the area leaves the model's inputStr as it was.
        if (skills.get(position).isChoosed) {
            mHolder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_select));
            mHolder.youfeiLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.youfeiLayout.setVisibility(View.GONE);
            mHolder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_inselect));
        }

        return conView;
    }

    class Holder {
        TextView tv_name;
        EditText et_youfei;
        ImageView cb_baoyou;//代替CHECKBOX
        LinearLayout youfeiLayout;
        TextWatcher watcher;
    }
}
