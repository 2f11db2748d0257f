/*
 * Carries the four sign-up fields. getModule and getMethod name the server call. getMap packs the
 * fields under keys spelled like the fields.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 注册. cdk is the invite code, sent as typed (it may be empty).
 */
public class RegisterRequest extends BasicRequest {
    public String phone;
    public String code;
    public String passWord;
    public String cdk;

    @Override
    public String getMethod() {
        return "userRegister";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Every field is put even when null or empty, so the server always receives all four keys.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("passWord", passWord);
        params.put("cdk", cdk);
        return params;
    }
}
