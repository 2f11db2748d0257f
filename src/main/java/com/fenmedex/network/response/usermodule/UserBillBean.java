package com.fenmedex.network.response.usermodule;

/**
 * 账单. amount is signed: income is positive, spending negative. payType 8 is 佣金收入;
 * orderStatus is the status of the order the bill belongs to.
 */
public class UserBillBean {
    public int id;
    public String title;
    private String homeImage;
    private double amount;
    private int payType;
    private int orderStatus;
    private String createTime;

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
