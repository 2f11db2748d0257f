/*
 * Sends "deleteUserFriend" to the "UserInfo" module with two user id strings, userInfoId and
 * toUserInfoId. Each is put on every call, and is null when unset.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelFriend extends BasicRequest {
    public String userInfoId;
    public String toUserInfoId;
    @Override
    public String getMethod() {
        return "deleteUserFriend";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        params.put("toUserInfoId", toUserInfoId);
        return params;
    }
}
