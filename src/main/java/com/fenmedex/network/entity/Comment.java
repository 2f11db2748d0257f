/*
 * Describes one user review: the reviewer's nickname and face image, the text, the creation time,
 * a rating code and a list of attached images. Each CommentImage holds one full-size picture
 * address, and all fields are private with plain accessors.
 */
package com.fenmedex.network.entity;

import java.util.List;

/**
 * 评价. wellOrPoor: 1 good, 2 bad, 3 medium.
 */
public class Comment {
    private String nickname;
    private String faceimage;
    private String content;
    private String createtime;
    /**
     * Rating code; values outside 1, 2 and 3 are stored as they are, and 0 means it was never set.
     */
    private int wellOrPoor;
    /**
     * Null until set, because nothing here creates an empty list, so callers must check before
     * iterating.
     */
    private List<CommentImage> image;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getWellOrPoor() {
        return wellOrPoor;
    }

    public void setWellOrPoor(int wellOrPoor) {
        this.wellOrPoor = wellOrPoor;
    }

    public List<CommentImage> getImage() {
        return image;
    }

    public void setImage(List<CommentImage> image) {
        this.image = image;
    }

    /**
     * 评价图片: the full-size image opened in the viewer.
     */
    public static class CommentImage {
        private String bigImage;

        public String getBigImage() {
            return bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }
    }
}
