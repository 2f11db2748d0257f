/*
 * Lets an adapter report a tap on a view inside a row to its host, through one method with two
 * ints.
 */
package com.jalribex.dove.interfaces;

/**
 * 列表项里控件的点击回调：type 区分点的是哪个控件，position 为列表位置。
 */
public interface AdapterItemViewClickListener {
    void OnClickListener(int type, int position);
}
