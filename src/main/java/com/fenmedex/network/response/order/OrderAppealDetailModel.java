/*
 * Summary of an order complaint: status codes, the order number, a time and an amount.
 */
package com.fenmedex.network.response.order;

public class OrderAppealDetailModel {

    /**
     * complainStatus : 1
     * yetOrNot : 2
     * orderNo : 12312312312412
     * createTime : 2018/01/29 19:45:37
     * complainAmount : 2222.0
     * id : 3
     */

    public int complainStatus;
    public int yetOrNot;
    public String orderNo;
    public String createTime;
    /**
     * A boxed Double, so it can be null, and unboxing a null throws.
     */
    public Double complainAmount;
    public int id;

}
