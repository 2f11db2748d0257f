/*
 * Holds four counters for one item of a shop's detail, each copied unchanged through its getter
 * and setter.
 */
package com.fenmedex.network.response.map;

/**
 * One entry of ShopDetailResponse.items, with the counts the sample shows:
 * {"userType":88,"comments":3,"likes":88,"collects":899}.
 */
public class ShopType1Bean {
    /**
     * All four fields are ints that read 0 when absent, so 0 cannot tell a missing count from a
     * real zero.
     */
    private int userType;
    private int comments;
    private int likes;
    private int collects;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }
}
