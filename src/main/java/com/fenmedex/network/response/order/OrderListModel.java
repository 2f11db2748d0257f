/*
 * Carries one order as listed for a buyer or seller: amounts, status codes, order and address ids,
 * both parties' names and images, a chat id, and item details such as title, image and quantity.
 * Every field is private and has a getter and setter that only read or assign it, so no value is
 * derived, checked or converted here. The class is Serializable, and all its fields are primitives
 * or Strings.
 */
package com.fenmedex.network.response.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and data written under the earlier
 * shape then no longer reads back.
 */
public class OrderListModel implements Serializable  {

    /**
     * totalAmount : 333.33
     * status : 5
     * expressAmount : 0
     * orderNo : 201710191736539855
     * createTime : 2017年10月19日 17:36:54
     * id : 3
     * userInfoId : 86
     */

    private double totalAmount;
    /**
     * An int code. The sample shows 5, and nothing here maps codes to meanings.
     */
    private int status;
    private double expressAmount;

    private String orderNo;
    private String createTime;
    /**
     * Free text that stays null until it is set, like presentation below.
     */
    private String memo;
    private int id;
    private int userInfoId;
    private String presentation;
    private String sellerUserName;

    /**
     * An int here, unlike the String chat id in the order detail response, so code moving it
     * between the two must convert it.
     */
    private int chatId;
    private double waitPaymentAmount;
    /**
     * Buyer and seller display fields are stored side by side, so a view for either party can read
     * the other party's name and image from the same object.
     */
    private String buyerUserNickName;
    private String buyerUserFaceImage;

    private String sellerUserNickName;
    private String sellerUserFaceImage;

    /**
     * The seller id is a String while userInfoId is an int, so comparing the two needs a
     * conversion first.
     */
    private String sellerUserInfoId;

    /**
     * An int that reads 0 until set. It also appears in the sample of the item block below.
     */
    private int logisticsMode;

    /**
     * merchantAmount : 100
     * realAmount : 120
     * preferentialAmount : 20
     * productOrderTotalAmount : 100
     */

    private double merchantAmount;
    private double realAmount;
    private double preferentialAmount;
    private double productOrderTotalAmount;


    /**
     * title : 雄养珍禽
     * saleMode : 1
     * id : 63
     * saleNum : 1
     * orderAddressId : 514
     * buyerStatus : 2
     * logisticsMode : 1
     */

    private String homeImage;
    private String title;
    private int saleMode;
    private int saleNum;
    private int orderAddressId;
    /**
     * Kept apart from status as a separate int, and setting one never changes the other.
     */
    private int buyerStatus;

    public int getBuyerStatus() {
        return buyerStatus;
    }

    public void setBuyerStatus(int buyerStatus) {
        this.buyerStatus = buyerStatus;
    }

    public int getLogisticsMode() {
        return logisticsMode;
    }

    public void setLogisticsMode(int logisticsMode) {
        this.logisticsMode = logisticsMode;
    }

    public int getChatId() {
        return chatId;
    }

    public String getSellerUserName() {
        return sellerUserName;
    }

    public void setSellerUserName(String sellerUserName) {
        this.sellerUserName = sellerUserName;
    }


    public String getSellerUserInfoId() {
        return sellerUserInfoId;
    }

    public void setSellerUserInfoId(String sellerUserInfoId) {
        this.sellerUserInfoId = sellerUserInfoId;
    }

    /**
     * This setter sits apart from getChatId but writes the same field.
     */
    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public double getWaitPaymentAmount() {
        return waitPaymentAmount;
    }

    public void setWaitPaymentAmount(double waitPaymentAmount) {
        this.waitPaymentAmount = waitPaymentAmount;
    }

    public String getBuyerUserNickName() {
        return buyerUserNickName;
    }

    public void setBuyerUserNickName(String buyerUserNickName) {
        this.buyerUserNickName = buyerUserNickName;
    }

    public String getBuyerUserFaceImage() {
        return buyerUserFaceImage;
    }

    public void setBuyerUserFaceImage(String buyerUserFaceImage) {
        this.buyerUserFaceImage = buyerUserFaceImage;
    }


    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getSellerUserNickName() {
        return sellerUserNickName;
    }

    public void setSellerUserNickName(String sellerUserNickName) {
        this.sellerUserNickName = sellerUserNickName;
    }

    public String getSellerUserFaceImage() {
        return sellerUserFaceImage;
    }

    public void setSellerUserFaceImage(String sellerUserFaceImage) {
        this.sellerUserFaceImage = sellerUserFaceImage;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public int getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(int saleMode) {
        this.saleMode = saleMode;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getOrderAddressId() {
        return orderAddressId;
    }

    public void setOrderAddressId(int orderAddressId) {
        this.orderAddressId = orderAddressId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored total directly, without recomputing it from the other amounts.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public double getMerchantAmount() {
        return merchantAmount;
    }

    public void setMerchantAmount(double merchantAmount) {
        this.merchantAmount = merchantAmount;
    }

    public double getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(double expressAmount) {
        this.expressAmount = expressAmount;
    }

    public double getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(double preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public double getProductOrderTotalAmount() {
        return productOrderTotalAmount;
    }

    public void setProductOrderTotalAmount(double productOrderTotalAmount) {
        this.productOrderTotalAmount = productOrderTotalAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
