/*
 * Serializable profile record for one user, covering identity, location, status flags, counters,
 * ratings, card images and payment state. Most fields are private, each with a getter and setter
 * that only read or write it, with no checks or conversions. userOrderCommentExpBeanList, passWord
 * and phoneModel are public and also have accessors. Primitive fields default to 0 or 0.0, while
 * totalSaleAmount and isSetingPayPassword are boxed and default to null. Instances appear as the
 * elements of UserResponse.userInfoExpBeanList.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String userName;
    private String nickName;
    private String faceImage;
    private String birthday;
    private String city;
    private String province;
    private String district;
    private int sex;
    private String lat;
    private int isGuarantee;
    private int isFansMember;
    private int isRanking;
    /**
     * wallet is a primitive double, so an unset value reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    private double wallet;
    private int status;
    private int authentication;
    private String cdk;
    private String inviteCode;
    /**
     * The three score fields are int here, as in UserEvaBean, while EveInfoBean holds its scores
     * as nullable Float.
     */
    private  int userScore;
    private  int productScore;
    private int logisticsScore;
    /**
     * chatId is int here but a boxed Integer in AddFriendsResponse; passing a null Integer from
     * there to setChatId auto-unboxes it and throws NullPointerException.
     */
    private int chatId;
    private String cardName;
    private String cardId;
    private String frontImage;
    private String backImage;
    private int userComeNum;
    private int doveCollectNum;
    private int doveNum;
    private int isRelease;
    private int isBroadcast;
    private int isShake;
    /**
     * createTime is a java.util.Date here, while the other beans in this package keep creation
     * times as Strings; Date is mutable and getCreateTime returns the stored instance, so changing
     * that instance changes this object.
     */
    private Date createTime;
    private int sellerOrderNum;
    private int buyerOrderNum;
    private int placeOrderStatus;
    /**
     * Boxed Double, so getTotalSaleAmount returns null until it is set, and a caller that unboxes
     * that null into a double gets a NullPointerException.
     */
    private Double totalSaleAmount;
    /**
     * userFriendStatus is int here and in UserResponse but a boxed Integer in AddFriendsResponse,
     * so an unset value reads as 0 here and as null there.
     */
    private int userFriendStatus;
    private int doveGroupCommentNotificationNum;

    public int getUserFriendStatus() {
        return userFriendStatus;
    }

    public void setUserFriendStatus(int userFriendStatus) {
        this.userFriendStatus = userFriendStatus;
    }

    public Double getTotalSaleAmount() {
        return totalSaleAmount;
    }

    public int getDoveGroupCommentNotificationNum() {
        return doveGroupCommentNotificationNum;
    }

    public void setDoveGroupCommentNotificationNum(int doveGroupCommentNotificationNum) {
        this.doveGroupCommentNotificationNum = doveGroupCommentNotificationNum;
    }

    public void setTotalSaleAmount(Double totalSaleAmount) {
        this.totalSaleAmount = totalSaleAmount;
    }

    public int getPlaceOrderStatus() {
        return placeOrderStatus;
    }

    public void setPlaceOrderStatus(int placeOrderStatus) {
        this.placeOrderStatus = placeOrderStatus;
    }

    public int getSellerOrderNum() {
        return sellerOrderNum;
    }

    public void setSellerOrderNum(int sellerOrderNum) {
        this.sellerOrderNum = sellerOrderNum;
    }

    public int getBuyerOrderNum() {
        return buyerOrderNum;
    }

    public void setBuyerOrderNum(int buyerOrderNum) {
        this.buyerOrderNum = buyerOrderNum;
    }

    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getIsBroadcast() {
        return isBroadcast;
    }

    public void setIsBroadcast(int isBroadcast) {
        this.isBroadcast = isBroadcast;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public int getDoveNum() {
        return doveNum;
    }

    public void setDoveNum(int doveNum) {
        this.doveNum = doveNum;
    }

    public int getDoveCollectNum() {
        return doveCollectNum;
    }

    public void setDoveCollectNum(int doveCollectNum) {
        this.doveCollectNum = doveCollectNum;
    }

    public int getUserComeNum() {
        return userComeNum;
    }

    public void setUserComeNum(int userComeNum) {
        this.userComeNum = userComeNum;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Returns the public field declared below without copying it; because that field is public,
     * code can also read or replace the list directly, bypassing this pair.
     */
    public List<UserEvaBean> getUserOrderCommentExpBeanList() {
        return userOrderCommentExpBeanList;
    }

    public void setUserOrderCommentExpBeanList(List<UserEvaBean> userOrderCommentExpBeanList) {
        this.userOrderCommentExpBeanList = userOrderCommentExpBeanList;
    }

    /**
     * This list holds UserEvaBean elements, whereas UserResponse uses the same field name for a
     * list of EveInfoBean.
     */
    public List<UserEvaBean> userOrderCommentExpBeanList;

    private int isNew;

    private String uuid;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Boxed Integer, so unlike the int flags above it can be null; compare it with null before
     * unboxing, or the unboxing throws NullPointerException.
     */
    private Integer isSetingPayPassword;

    public Integer getIsSetingPayPassword() {
        return isSetingPayPassword;
    }

    public void setIsSetingPayPassword(Integer isSetingPayPassword) {
        this.isSetingPayPassword = isSetingPayPassword;
    }

    /**
     * Public and also reachable through getPassWord and setPassWord, so both paths read and write
     * the same field.
     */
    public String passWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * Like passWord, this is public and also has a getter and setter; RecommendInfoBean carries a
     * phoneModel String as well.
     */
    public String phoneModel;

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }


    /**
     * The id is a String here, although UserEvaBean stores its ids as int.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getNickName() {
        return nickName;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }
    public String getFaceImage() {
        return faceImage;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    public String getProvince() {
        return province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
    public String getDistrict() {
        return district;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getSex() {
        return sex;
    }

    /**
     * lat is a String, so any numeric use needs parsing at the caller.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }
    public String getLat() {
        return lat;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Date getCreateTime() {
        return createTime;
    }

    public int getIsGuarantee() {
        return isGuarantee;
    }

    public void setIsGuarantee(int isGuarantee) {
        this.isGuarantee = isGuarantee;
    }

    public void setIsFansMember(int isFansMember) {
        this.isFansMember = isFansMember;
    }
    public int getIsFansMember() {
        return isFansMember;
    }

    public void setIsRanking(int isRanking) {
        this.isRanking = isRanking;
    }
    public int getIsRanking() {
        return isRanking;
    }

    public void setWallet(double wallet) {
        this.wallet = wallet;
    }
    public double getWallet() {
        return wallet;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }
    public int getAuthentication() {
        return authentication;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }
    public String getCdk() {
        return cdk;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
    public String getInviteCode() {
        return inviteCode;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }
    public int getUserScore() {
        return userScore;
    }

    public void setProductScore(int productScore) {
        this.productScore = productScore;
    }
    public int getProductScore() {
        return productScore;
    }

    public void setLogisticsScore(int logisticsScore) {
        this.logisticsScore = logisticsScore;
    }
    public int getLogisticsScore() {
        return logisticsScore;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }
    public int getChatId() {
        return chatId;
    }

}
