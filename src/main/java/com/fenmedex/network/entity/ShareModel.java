/*
 * Holds the four parts of a share (title, text, image address and link) as private strings with
 * plain getters and setters.
 */
package com.fenmedex.network.entity;

/**
 * 分享内容: the title, text, image and link of a web page share.
 */
public class ShareModel {
    private String title;
    private String text;
    /**
     * Address of the preview image, which is kept apart from url, the link being shared.
     */
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
