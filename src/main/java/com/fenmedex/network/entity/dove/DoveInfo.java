/*
 * Describes one listing as a flat set of private fields with a plain getter and setter for each
 * and no logic between them, so whatever a caller or a deserializer sets is exactly what the
 * getters return. Fields mix boxed types, which stay null when unset, and primitives, which read
 * 0. Callers must treat the two groups differently when a value can be absent.
 */
package com.fenmedex.network.entity.dove;

import java.io.Serializable;
import java.util.Date;

/**
 * With no explicit serialVersionUID, the JVM derives one from the class shape, so adding, removing
 * or retyping a field makes earlier serialized copies fail to deserialize.
 */
public class DoveInfo implements Serializable {

    /**
     * chatId is a String here but an int in DoveDetailBean, so comparing the two needs a
     * conversion.
     */
    private String chatId;

    /**
     * Boxed Integer: getId returns null when the id was never set, and unboxing that into an int
     * throws NullPointerException.
     */
    private Integer id;

    private String title;

    private String presentation;

    /**
     * homeImage and videoUrl are stored as given; this class neither loads nor checks them.
     */
    private String homeImage;

    private String videoUrl;

    private Integer doveClassId;

    private Integer saleMode;

    /**
     * bazaarAmount is a boxed Double and may be null when nothing set it.
     */
    private Double bazaarAmount;

    /**
     * predetermineAmount and totalAmount are Integers, unlike bazaarAmount, so they cannot hold a
     * fractional part.
     */
    private Integer predetermineAmount;

    private Integer saleNum;

    private Integer saleOrderNum;

    private String goodsUnit;

    private Integer totalAmount;

    /**
     * status and isUse are Integers, so they can be null, unlike the primitive int status fields
     * further down.
     */
    private Integer status;

    private Integer isUse;

    /**
     * userInfoId is an Integer here but a String in AuctionItem and AuctionCommentItem, so
     * matching a listing to its bids or comments needs a conversion.
     */
    private Integer userInfoId;

    /**
     * createTime, vaccineDate and doveAuctionExpirationTime are kept as text exactly as set;
     * nothing here parses them, unlike recommendHomeTime, which is a Date.
     */
    private String createTime;

    private String vaccineDate;

    private String vaccineSite;

    /**
     * sex is a nullable Integer; this class gives its values no meaning and does no range check.
     */
    private Integer sex;

    /**
     * A primitive double, so a missing current amount reads 0.0 and looks the same to callers as a
     * real 0.0.
     */
    private double doveAuctionCurrentAmount;

    private String doveAuctionExpirationTime;

    private int userDoveAuctionStatus;//当前用户参与拍卖的状态

    /**
     * A nullable Integer here but a primitive int in DoveDetailBean, so passing this value into
     * that setter unboxes it and throws when it is null.
     */
    private Integer doveInfoCollectStatus;

    private String doveClassName;

    /**
     * Declared above the field it returns; Java resolves fields across the whole class body, so
     * this order has no effect.
     */
    public String getExpendData() {
        return expendData;
    }

    public void setExpendData(String expendData) {
        this.expendData = expendData;
    }

    private String expendData;

    /**
     * lookNumStr and wantBuyNum are held as Strings, so numeric use needs parsing, which fails on
     * null or non-digit text.
     */
    private String lookNumStr;

    /**
     * These class ids are Strings while doveClassId is an Integer, so they need conversion before
     * they can be compared.
     */
    private String doveClassOneId;

    private String doveClassOneName;

    private String doveClassTwoId;

    private String doveClassTwoName;

    /**
     * Holds a Date reference as given; the getter returns that same object, so a caller that
     * changes it changes this field too.
     */
    private Date recommendHomeTime;

    private String nickName;

    private String faceImage;

    private String shareUrl;

    private String userAddress;//	买家地址

    /**
     * Apart from doveShareId, the fields from here to reportState are primitive ints, so a value
     * never sent stays 0 and can't be told apart from a real 0.
     */
    private int userFriendStatus;//	好友状态

    private int doveAuctionStatus;//	拍卖状态

    private int doveAuctionId;//	拍卖ID

    /**
     * expirationTime is an int while doveAuctionExpirationTime is a String; the two are separate
     * fields, and nothing here keeps them in step.
     */
    private int expirationTime;//过期时间

    private String doveShareId;//科屋发布者分享id
    private int logisticsMode;//物流方式

    private int freightTemplateId;//物流价格模板

    private int shareType;//分享方式

    private int meanwhileDoveVote;//是否开启同鸽参赛

    private int doveAuctionNum;//科屋参赛数量

    private int doveInfoCategory;//科屋类型

    private int reportState;//举报状态

    public int getReportState() {
        return reportState;
    }

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public int getDoveInfoCategory() {
        return doveInfoCategory;
    }

    public void setDoveInfoCategory(int doveInfoCategory) {
        this.doveInfoCategory = doveInfoCategory;
    }

    public int getDoveAuctionNum() {
        return doveAuctionNum;
    }

    public void setDoveAuctionNum(int doveAuctionNum) {
        this.doveAuctionNum = doveAuctionNum;
    }

    public int getMeanwhileDoveVote() {
        return meanwhileDoveVote;
    }

    public void setMeanwhileDoveVote(int meanwhileDoveVote) {
        this.meanwhileDoveVote = meanwhileDoveVote;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    public void setFreightTemplateId(int freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    public String getChatId() {
        return chatId;
    }

    private String wantBuyNum;//想买人数

    public String getWantBuyNum() {
        return wantBuyNum;
    }

    public void setWantBuyNum(String wantBuyNum) {
        this.wantBuyNum = wantBuyNum;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getFreightTemplateId() {
        return freightTemplateId;
    }

    public String getDoveShareId() {
        return doveShareId;
    }

    public void setDoveShareId(String doveShareId) {
        this.doveShareId = doveShareId;
    }

    public int getLogisticsMode() {
        return logisticsMode;
    }

    public void setLogisticsMode(int logisticsMode) {
        this.logisticsMode = logisticsMode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public String getLookNumStr() {
        return lookNumStr;
    }

    public void setLookNumStr(String lookNumStr) {
        this.lookNumStr = lookNumStr;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getDoveClassId() {
        return doveClassId;
    }

    public void setDoveClassId(Integer doveClassId) {
        this.doveClassId = doveClassId;
    }

    public Integer getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(Integer saleMode) {
        this.saleMode = saleMode;
    }

    /**
     * Returns the boxed value as stored, so it may be null; assigning the result to a double
     * unboxes it and throws in that case.
     */
    public Double getBazaarAmount() {
        return bazaarAmount;
    }

    public void setBazaarAmount(Double bazaarAmount) {
        this.bazaarAmount = bazaarAmount;
    }

    public Integer getPredetermineAmount() {
        return predetermineAmount;
    }

    public void setPredetermineAmount(Integer predetermineAmount) {
        this.predetermineAmount = predetermineAmount;
    }

    public Integer getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(Integer saleNum) {
        this.saleNum = saleNum;
    }

    public Integer getSaleOrderNum() {
        return saleOrderNum;
    }

    public void setSaleOrderNum(Integer saleOrderNum) {
        this.saleOrderNum = saleOrderNum;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsUse() {
        return isUse;
    }

    public void setIsUse(Integer isUse) {
        this.isUse = isUse;
    }

    public Integer getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(Integer userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getVaccineDate() {
        return vaccineDate;
    }

    public void setVaccineDate(String vaccineDate) {
        this.vaccineDate = vaccineDate;
    }

    public String getVaccineSite() {
        return vaccineSite;
    }

    public void setVaccineSite(String vaccineSite) {
        this.vaccineSite = vaccineSite;
    }

    public Integer getDoveInfoCollectStatus() {
        return doveInfoCollectStatus;
    }

    public void setDoveInfoCollectStatus(Integer doveInfoCollectStatus) {
        this.doveInfoCollectStatus = doveInfoCollectStatus;
    }

    public String getDoveClassName() {
        return doveClassName;
    }

    public void setDoveClassName(String doveClassName) {
        this.doveClassName = doveClassName;
    }

    public String getDoveClassOneId() {
        return doveClassOneId;
    }

    public void setDoveClassOneId(String doveClassOneId) {
        this.doveClassOneId = doveClassOneId;
    }

    public String getDoveClassOneName() {
        return doveClassOneName;
    }

    public void setDoveClassOneName(String doveClassOneName) {
        this.doveClassOneName = doveClassOneName;
    }

    public String getDoveClassTwoId() {
        return doveClassTwoId;
    }

    public void setDoveClassTwoId(String doveClassTwoId) {
        this.doveClassTwoId = doveClassTwoId;
    }

    public String getDoveClassTwoName() {
        return doveClassTwoName;
    }

    public void setDoveClassTwoName(String doveClassTwoName) {
        this.doveClassTwoName = doveClassTwoName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getRecommendHomeTime() {
        return recommendHomeTime;
    }

    public void setRecommendHomeTime(Date recommendHomeTime) {
        this.recommendHomeTime = recommendHomeTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getDoveAuctionExpirationTime() {
        return doveAuctionExpirationTime;
    }

    public void setDoveAuctionExpirationTime(String doveAuctionExpirationTime) {
        this.doveAuctionExpirationTime = doveAuctionExpirationTime;
    }

    public int getUserDoveAuctionStatus() {
        return userDoveAuctionStatus;
    }

    public void setUserDoveAuctionStatus(int userDoveAuctionStatus) {
        this.userDoveAuctionStatus = userDoveAuctionStatus;
    }

    public int getUserFriendStatus() {
        return userFriendStatus;
    }

    public void setUserFriendStatus(int userFriendStatus) {
        this.userFriendStatus = userFriendStatus;
    }

    public int getDoveAuctionId() {
        return doveAuctionId;
    }

    public void setDoveAuctionId(int doveAuctionId) {
        this.doveAuctionId = doveAuctionId;
    }

    public int getDoveAuctionStatus() {
        return doveAuctionStatus;
    }

    public void setDoveAuctionStatus(int doveAuctionStatus) {
        this.doveAuctionStatus = doveAuctionStatus;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    public double getDoveAuctionCurrentAmount() {
        return doveAuctionCurrentAmount;
    }

    public void setDoveAuctionCurrentAmount(double doveAuctionCurrentAmount) {
        this.doveAuctionCurrentAmount = doveAuctionCurrentAmount;
    }
}
