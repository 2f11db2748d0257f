/*
 * Plain data for one praise: who gave it, on which post and when. Unlike a comment it carries no
 * text. All fields are private and reached only through these getters and setters.
 */
package com.fenmedex.network.response.dovegroup;

/**
 * A praise (点赞) on a circle post.
 */
public class DoveGroupListPraiseBean {
    private int id;
    private int doveGroupId;
    private int userInfoId;
    private String nickName;
    private String faceImage;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDoveGroupId() {
        return doveGroupId;
    }

    public void setDoveGroupId(int doveGroupId) {
        this.doveGroupId = doveGroupId;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
