/*
 * Maps one auction record, including its bid items, onto public fields. There are no methods, so
 * any parsing or validation happens wherever these fields are filled or read.
 */
package com.fenmedex.network.response.dove;

import com.fenmedex.network.entity.dove.AuctionItem;

import java.util.List;

public class AuctionDetailBean {

    /**
     * id : 2
     * doveInfoId : 1
     * goodsUnit : 只
     * saleNum : 1
     * currentAmount : 10000
     * createTime : 2017年12月26日 14:32:12
     * status : 1
     * userGroupId : 1
     * isDoveAuction : 1
     * title : [D]或者[G]
     * doveAuctionItemExpBeanList : [{"id":1,"doveAuctionId":1,"userInfoId":1,"imageOss":"自己的拍卖信鸽图地址","faceImage":"自己的头像","nickName":"自己的昵称","offerAmount":"自己的报价","orderNo":"自己的订单号"},{"id":1,"doveAuctionId":1,"userInfoId":1,"imageOss":"自己的拍卖信鸽图地址","faceImage":"自己的头像","nickName":"自己的昵称","offerAmount":"自己的报价","orderNo":"自己的订单号"},{"id":1,"doveAuctionId":1,"userInfoId":1,"imageOss":"自己的拍卖信鸽图地址","faceImage":"自己的头像","nickName":"自己的昵称","offerAmount":"自己的报价","orderNo":"自己的订单号"}]
     * userTotalOfferAmount : 1
     */

    public int id;
    public int doveInfoId;
    public String goodsUnit;
    public int saleNum;
    /**
     * Held as a double, so a whole sample value like 10000 reads back as 10000.0.
     */
    public double currentAmount;
    public String createTime;
    public int status;
    public int userGroupId;
    public String homeImage;
    public String videoUrl;
    public int isDoveAuction;
    public String title;
    /**
     * Also a double, read straight from the field with no link to the item list below, and nothing
     * here sums the item offers.
     */
    public double userTotalOfferAmount;
    public List<AuctionItem> doveAuctionItemExpBeanList;


}
