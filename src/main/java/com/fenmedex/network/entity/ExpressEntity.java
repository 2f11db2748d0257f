/*
 * Holds one order's display and shipping data: title, content, image, total price, order number,
 * logistics number, a delivery-type code and a status. Fields are private with plain accessors,
 * and being Serializable lets the object travel between screens in an Intent.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * The order shown on the shipping screens (ExpressDetail, Send2Buyer). expressType 0 is
 * logistics, any other value passenger transport. Passed as an extra, so it is Serializable.
 */
public class ExpressEntity implements Serializable {
    private String title;
    private String content;
    private String image;
    /**
     * The total price is kept as a String, so it is shown exactly as received and must be parsed
     * before any arithmetic.
     */
    private String totalPrice;
    private String orderNo;
    /**
     * Logistics tracking number; it is null until set.
     */
    private String logisticsNo;
    private int expressType;
    /**
     * Order status code; its values are not defined here, and it is 0 until set.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
