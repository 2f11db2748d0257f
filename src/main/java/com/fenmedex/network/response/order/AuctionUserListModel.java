/*
 * One bidder's summary for an auction, added to the inherited base fields: profile fields, an
 * offer amount, the number of offers and a total.
 */
package com.fenmedex.network.response.order;

import com.fenmedex.network.response.BaseBean;

public class AuctionUserListModel extends BaseBean {


    /**
     * nickName : [D]或者[G][D]或者[G]
     * offerAmount : 1
     * offerNum : 1
     * totalOfferAmount : 123456.1
     * doveAuctionId : 2
     * userInfoId : 35
     */

    public String faceImage;
    public String nickName;
    public double offerAmount;
    public int offerNum;
    public double totalOfferAmount;
    public int doveAuctionId;
    public int userInfoId;

}
