/*
 * Sends "removeUserInfoBlack" to the "UserInfo" module with two user id strings, userInfoId and
 * blackUserInfoId. Both are always put, and are null when unset.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class RemoveBlackRequest extends BasicRequest {
    public String userInfoId;
    public String blackUserInfoId;
    @Override
    public String getMethod() {
        return "removeUserInfoBlack";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        params.put("blackUserInfoId", blackUserInfoId);
        return params;
    }
}
