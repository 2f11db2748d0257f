/*
 * Holds one user found by phone search, plus two int flags that decide what may be offered. A
 * missing flag reads 0, which matches neither 2 nor 1.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseBean;

/**
 * 按手机号搜索用户. isCheck 2 means the user may be viewed; otherwise isInvite tells whether an
 * invite was already sent (1) or may be sent (2).
 */
public class GetSearchUserInfoResponse extends BaseBean {
    /**
     * A String, unlike the int ids of the circle beans, so compare it as text.
     */
    private String friendId;
    private String nickName;
    private String faceImage;
    private String phone;
    /**
     * Read first: with isCheck 2, isInvite does not matter. For example, isCheck 1 with isInvite 1
     * means an invite is already pending, and isCheck 1 with isInvite 2 means one may be sent.
     */
    private int isCheck;
    private int isInvite;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }
}
