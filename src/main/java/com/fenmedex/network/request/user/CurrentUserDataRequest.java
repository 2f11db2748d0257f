/*
 * Asks the "userData" method of the "UserInfo" module for one user's data, keyed by the user id
 * string.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class CurrentUserDataRequest extends BasicRequest {
    public String userInfoId;
    @Override
    public String getMethod() {
        return "userData";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // An unset id is still put, as a null value.
        params.put("userInfoId", userInfoId);
        return params;
    }
}
