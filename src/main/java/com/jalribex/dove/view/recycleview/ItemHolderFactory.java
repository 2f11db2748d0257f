/*
 * Maps view-type ints to holders by inflating the matching layout. ITEM_TITLE_BAR gets the title
 * layout, and every other value, ITEM_SMALL included, gets the listing layout and a
 * DoveSearchViewHolder.
 */
package com.jalribex.dove.view.recycleview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalribex.dove.R;

public class ItemHolderFactory {

    public static final int ITEM_LARGE = 0;

    public static final int ITEM_SMALL = 1;

    public static final int ITEM_TITLE_BAR = 2;

    @interface ItemType {

    }

    static ItemHolder getItemHolder(ViewGroup parent, int type) {
        switch (type) {
            case ITEM_TITLE_BAR:
                // Inflating with a null root means the layout_* attributes on the XML root are not
                // applied.
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_search_title, null));
            default:
                return new DoveSearchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gv_homepage_item, null));
        }
    }

}
