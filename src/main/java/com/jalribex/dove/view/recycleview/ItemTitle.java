/*
 * Data-free list entry whose only role is to report ITEM_TITLE_BAR.
 */
package com.jalribex.dove.view.recycleview;

/**
 * 标题栏
 *
 */
public class ItemTitle implements Item {

    @Override
    public int getType() {
        return ItemHolderFactory.ITEM_TITLE_BAR;
    }

}
