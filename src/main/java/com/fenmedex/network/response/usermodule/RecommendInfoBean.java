/*
 * Serializable user summary with public fields, used as the element type of
 * RecommendListResponse.userInfoExpBeanList.
 */
package com.fenmedex.network.response.usermodule;

import java.io.Serializable;

public class RecommendInfoBean  implements Serializable{
    public String id;
    public String userName;
    public String nickName;
    public String faceImage;
    public String birthday;
    public String city;
    public String province;
    public String district;
    public int sex;
    public String lat;
    public String createTime;
    /**
     * isGuarantee, isFansMember, isRanking and wallet are Strings here, but UserInfoBean declares
     * the same names as int and double, so values must be parsed when moving between the two
     * beans.
     */
    public String isGuarantee;
    public String isFansMember;
    public String isRanking;
    public String wallet;
    public String phoneModel;
    public String cdk;
    public int status;
    public int authentication;
    public String authenticationReason;
    public String inviteCode;
    public String userInfoId;
    public String toUserInfoId;
}
