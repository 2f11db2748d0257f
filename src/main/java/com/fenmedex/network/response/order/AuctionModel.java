/*
 * One auction entry in a user's list, all as public fields. It holds ids linking the bid to its
 * auction and record, bid amounts as doubles, status codes and display fields.
 */
package com.fenmedex.network.response.order;

public class AuctionModel {

    /**
     * id : 2
     * doveInfoId : 1
     * userInfoId : 3
     * createTime : 2017年12月27日 16:27:12
     * orderNo : 1231231231
     * offerAmount : 100000
     * status : 1
     * auctionStatus : 3
     * isUse : 1
     * nickName : 市场部
     * doveAuctionId : 1
     * totalOfferAmount : 100000
     */

    public int id;
    public int doveInfoId;
    public int userInfoId;
    public String createTime;
    public String orderNo;
    public double offerAmount;
    public int status;
    public int auctionStatus;
    public int isUse;
    public String homeImage;
    public String faceImage;
    public String nickName;
    public String title;
    public int doveAuctionId;
    /**
     * Held apart from offerAmount, though in the sample both are 100000.
     */
    public double totalOfferAmount;

}
