/*
 * Describes a shop's owner: avatar, nick name and three counts. faceImage may be a relative path,
 * as in the sample, rather than a full address.
 */
package com.fenmedex.network.response.map;

/**
 * The shop owner, as ShopDetailResponse's sample shows it:
 * {"faceImage":"empty/default/faceImg.png","nickName":"超级管理员","cities":1,"attention":58,"fans":0}.
 */
public class ShopUserInfoBean {
    private String faceImage;
    private String nickName;
    /**
     * cities, attention and fans are ints that read 0 when absent. The sample's fans is also 0, so
     * 0 does not tell absent from none.
     */
    private int cities;
    private int attention;
    private int fans;

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCities() {
        return cities;
    }

    public void setCities(int cities) {
        this.cities = cities;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }
}
