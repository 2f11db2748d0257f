/*
 * Sends "setPayPassword" to the "UserInfo" module with the new payment password, a code string and
 * the user id.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 *  设置支付密码
 */
public class SetPayPsdRequest extends BasicRequest {
    public String payPassword;
    public String code;
    public int userInfoId;

    @Override
    public String getMethod() {
        return "setPayPassword";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("payPassword", payPassword);
        params.put("code", code);
        // The user id here is an int, so an unset one is sent as 0, not null, while an unset
        // password or code goes in as null.
        params.put("userInfoId", userInfoId);
        return params;
    }

}
