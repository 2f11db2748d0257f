/*
 * Result holder with a response code, a description and a user id; unlike most beans here it does
 * not implement Serializable.
 */
package com.fenmedex.network.response.usermodule;

public class BindWechatBean {
    public String userInfoId;
    public String procRespCode;
    public String procRespDesc;
}
