package com.fenmedex.network.response.usermodule;

import java.util.ArrayList;

/**
 * Response holder with a code, a description, an unread message count, lists of UserInfoBean and
 * EveInfoBean, and a friend status.
 */
public class UserResponse {
    public String procRespCode;
    public String procRespDesc;
    public int totalUnMsgNum;
    public ArrayList<UserInfoBean> userInfoExpBeanList;
    public int userFriendStatus;
    public ArrayList<EveInfoBean> userOrderCommentExpBeanList;
}
