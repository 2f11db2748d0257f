/*
 * Calls "list" on the "UserBankCard" module. The module name, not the method, tells it apart from
 * the other "list" requests, and the only parameter is the user id string.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UserBankListRequest  extends BasicRequest {
    public String userInfoId;

    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "UserBankCard";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId",userInfoId);
        return params;
    }
}
