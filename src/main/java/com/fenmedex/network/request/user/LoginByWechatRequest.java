/*
 * Sends the code string alone to the "wxLogin" method of the "UserInfo" module.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class LoginByWechatRequest extends BasicRequest {
     public String code;
    @Override
    public String getMethod() {
        return "wxLogin";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // No other user data is sent, and a null code is put as is.
        params.put("code", code);
        return params;

    }
}
