/*
 * Calls "userSearch" on the "UserInfo" module. Its one parameter is the userInfoId string, which
 * is put even when null.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class SearchUserRequest  extends BasicRequest {
    public String userInfoId;
    @Override
    public String getMethod() {
        return "userSearch";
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
