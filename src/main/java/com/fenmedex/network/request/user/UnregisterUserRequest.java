/*
 * Sends "accountLogOut" to the "UserInfo" module with the user id and a code, both strings.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UnregisterUserRequest  extends BasicRequest {
    public String userInfoId;
    public String code;

    @Override
    public String getMethod() {
        return "accountLogOut";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        // Both keys are always present, and an unset code travels as a null value.
        params.put("code", code);
        return params;

    }
}
