/*
 * Adds a public list of bidder summaries to the inherited base fields.
 */
package com.fenmedex.network.response.order;

import com.fenmedex.network.response.BaseBean;

import java.util.ArrayList;

public class AuctionUserListResponse extends BaseBean {

    public ArrayList<AuctionUserListModel> doveAuctionItemExpBeanList;

}
