/*
 * Sends "wxBindPhone" to the "UserInfo" module with four string parameters: code, user id, phone
 * and password.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class BindPhoneByWechatRequest  extends BasicRequest {
    public String code;
    public String userInfoId;
    public String phone;
    public String password;
    @Override
    public String getMethod() {
        return "wxBindPhone";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        // Every field is put even when unset, so a missing value reaches the map as a null entry,
        // which HashMap accepts.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("userInfoId", userInfoId);
        params.put("phone", phone);
        params.put("password", password);
        return params;

    }
}
