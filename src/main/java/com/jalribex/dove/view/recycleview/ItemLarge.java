/*
 * Wraps one DoveInfo as a list entry that reports ITEM_LARGE, which routes it to
 * DoveSearchViewHolder. The setter replaces the data shown at the next bind.
 */
package com.jalribex.dove.view.recycleview;

import com.fenmedex.network.entity.dove.DoveInfo;

public class ItemLarge implements Item {
    private DoveInfo doveInfo;

    public DoveInfo getDoveInfo() {
        return doveInfo;
    }

    public void setDoveInfo(DoveInfo doveInfo) {
        this.doveInfo = doveInfo;
    }

    public ItemLarge(DoveInfo doveInfo) {
        this.doveInfo = doveInfo;
    }

    @Override
    public int getType() {
        return ItemHolderFactory.ITEM_LARGE;
    }
}
