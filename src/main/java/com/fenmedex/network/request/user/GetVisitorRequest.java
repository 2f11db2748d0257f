/*
 * Requests "userComeList" from the "UserInfo" module for one user.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetVisitorRequest  extends BasicRequest{

    public int userInfoId;
    @Override
    public String getMethod() {
        return "userComeList";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // The int id autoboxes to Integer, so an unset id is sent as 0 and is never omitted.
        params.put("userInfoId", userInfoId);

        return params;
    }
}
