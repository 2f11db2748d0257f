/*
 * Sends "insert" to the "UserShake" module with two user id strings, userInfoId and toUserInfoId.
 * The method name matches AddAddress, so the module is what separates the two calls.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UserShakeRequest  extends BasicRequest {
    public String toUserInfoId;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "insert";
    }

    @Override
    public String getModule() {
        return "UserShake";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        params.put("toUserInfoId",toUserInfoId);
        return params;
    }
}
