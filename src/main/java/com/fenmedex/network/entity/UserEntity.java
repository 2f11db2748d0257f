package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * 好友/粉丝. userInfoId and toUserInfoId are the two ends of the friend link. isSelected is set
 * by the member picker: 1 chosen, 0 not, -1 already in the group. sortLetters is the first pinyin
 * letter used for sorting. Passed as the "members" list extra, so it is Serializable.
 */
public class UserEntity implements Serializable {
    private String id;
    private String userInfoId;
    private String toUserInfoId;
    private String nickName;
    private String faceImage;
    private String remark;
    private String createtime;
    private int makeStatus;
    private int isSelected;
    public String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getToUserInfoId() {
        return toUserInfoId;
    }

    public void setToUserInfoId(String toUserInfoId) {
        this.toUserInfoId = toUserInfoId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getMakeStatus() {
        return makeStatus;
    }

    public void setMakeStatus(int makeStatus) {
        this.makeStatus = makeStatus;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
