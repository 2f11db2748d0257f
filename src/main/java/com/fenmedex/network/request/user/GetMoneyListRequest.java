/*
 * Requests the "walletWithdrawList" method of the "UserInfo" module for one user. It sends only
 * the user id string, which is put as null when unset.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetMoneyListRequest extends BasicRequest{

    public String userInfoId;

    @Override
    public String getMethod() {
        return "walletWithdrawList";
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
