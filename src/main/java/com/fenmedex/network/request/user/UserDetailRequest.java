/*
 * Requests "userDetail" from the "UserInfo" module with two int ids, userInfoId and
 * localUserInfoId.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UserDetailRequest  extends BasicRequest {

    public int userInfoId;
    public int localUserInfoId;
    @Override
    public String getMethod() {
        return "userDetail";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // Both ids are autoboxed and always put, so an id left unset is sent as 0.
        params.put("userInfoId",userInfoId);

        params.put("localUserInfoId",localUserInfoId);

        return params;
    }
}
