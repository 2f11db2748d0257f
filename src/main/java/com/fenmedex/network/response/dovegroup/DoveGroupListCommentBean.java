/*
 * Plain data for one comment: its author (userInfoId, nickName, faceImage), its text and time,
 * and, for a reply, the user being answered. All fields are private, so a JSON mapper binds them
 * through these getters and setters, each of which only copies its field.
 */
package com.fenmedex.network.response.dovegroup;

/**
 * A comment on a circle post. A reply to another comment names that comment's author in
 * toUserInfoId and toNickName.
 */
public class DoveGroupListCommentBean {
    private int id;
    private int doveGroupId;
    private int userInfoId;
    private String nickName;
    private String faceImage;
    /**
     * A primitive int, so a comment that answers no one reads 0 here while toNickName stays null.
     * Test either one to tell a reply from a plain comment.
     */
    private int toUserInfoId;
    private String toNickName;
    private String content;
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

    public int getToUserInfoId() {
        return toUserInfoId;
    }

    public void setToUserInfoId(int toUserInfoId) {
        this.toUserInfoId = toUserInfoId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
