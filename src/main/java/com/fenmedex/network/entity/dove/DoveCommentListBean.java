/*
 * Adds one comment-item list, behind a getter and setter, to whatever BaseBean holds.
 */
package com.fenmedex.network.entity.dove;

import com.fenmedex.network.response.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DoveCommentListBean extends BaseBean implements Serializable {

    /**
     * Null until set; the setter keeps the caller's list object itself, so later changes by the
     * caller show through the getter.
     */
    private ArrayList<AuctionCommentItem> baseOrderCommentExpBeanList;

    public ArrayList<AuctionCommentItem> getBaseOrderCommentExpBeanList() {
        return baseOrderCommentExpBeanList;
    }

    public void setBaseOrderCommentExpBeanList(ArrayList<AuctionCommentItem> baseOrderCommentExpBeanList) {
        this.baseOrderCommentExpBeanList = baseOrderCommentExpBeanList;
    }
}
