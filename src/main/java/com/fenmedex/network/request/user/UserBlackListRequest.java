/*
 * Requests "userInfoBlackList" from the "UserInfo" module with one user id string. A new map is
 * built on every getMap call and handed to the caller.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UserBlackListRequest  extends BasicRequest {
    public String userInfoId;
    @Override
    public String getMethod() {
        return "userInfoBlackList";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        return params;
    }
}
