package com.fenmedex.network.request.user;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 找回密码: sets a new password for the phone, checked by the SMS code.
 */
public class FindPsdRequest extends BasicRequest {
    public String phone;
    public String code;
    public String password;
    public String uuid;

    @Override
    public String getMethod() {
        return "findPassword";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // As in LoginRequest and UpdatePsdRequest, an empty uuid is left out.
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        }
        return params;
    }
}
