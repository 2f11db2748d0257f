/*
 * Request for an SMS verification code, sent to the getRegisterCode method of the UserInfo module.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 获取短信验证码. type: 1 register, 2 find password, 3 pay password, 5 bind phone, 7 unregister.
 */
public class GetRegisterCode extends BasicRequest {
    public String phone;
    /**
     * The purpose code is kept as a String, for example "2" when resetting a password.
     */
    public String type;

    @Override
    public String getMethod() {
        return "getRegisterCode";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Both keys are put even when their values are null, because HashMap accepts null values,
        // so the map always has two entries.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        return params;
    }
}
