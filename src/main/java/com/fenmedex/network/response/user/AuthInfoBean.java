package com.fenmedex.network.response.user;

/**
 * 认证说明: an image that opens its H5 page when tapped.
 */
public class AuthInfoBean {
    private String image;
    private String h5Url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
