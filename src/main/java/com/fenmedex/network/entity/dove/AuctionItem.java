/*
 * One bid record in public fields; offerAmount is kept as text, and status is an int that reads 0
 * when never assigned.
 */
package com.fenmedex.network.entity.dove;

import java.io.Serializable;

public class AuctionItem implements Serializable {

    public int id;//拍卖科屋记录id
    public String doveAuctionId;//拍卖科屋id
    public String userInfoId;
    public String offerAmount;//出价金额
    public String createTime;//时间
    public int status;//状态
    public String orderNo;
    public String nickName;
    public String faceImage;
}
