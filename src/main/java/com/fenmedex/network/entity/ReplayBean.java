/*
 * Holds one reply record as private fields with plain getters and setters: who replied, what they
 * wrote and attached, when, and which post the reply belongs to.
 */
package com.fenmedex.network.entity;

/**
 * 回复通知: a reply from another user (toId, toName, toFaceImage) with its text and image, on the post doveGroupId.
 */
public class ReplayBean {
    /**
     * The replying user's id is kept as a String, while doveGroupId is an int, so comparing the
     * two kinds of id needs a conversion.
     */
    private String toId;
    private String toName;
    private String toFaceImage;
    private String content;
    private String image;
    /**
     * Creation time is kept as text exactly as received; nothing here parses it.
     */
    private String createTime;
    /**
     * Id of the post the reply belongs to; it is 0 until set.
     */
    private int doveGroupId;

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToFaceImage() {
        return toFaceImage;
    }

    public void setToFaceImage(String toFaceImage) {
        this.toFaceImage = toFaceImage;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDoveGroupId() {
        return doveGroupId;
    }

    public void setDoveGroupId(int doveGroupId) {
        this.doveGroupId = doveGroupId;
    }
}
