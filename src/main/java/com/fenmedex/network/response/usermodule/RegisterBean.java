/*
 * Result holder with a response code, a description and a user id, all public Strings.
 */
package com.fenmedex.network.response.usermodule;

public class RegisterBean {
    public String procRespCode;
    public String procRespDesc;
    public String userInfoId;
}
