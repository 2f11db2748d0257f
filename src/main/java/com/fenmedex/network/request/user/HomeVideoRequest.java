/*
 * Calls the "home" method of the "HomeVideo" module, passing the user id string as its single
 * parameter, null if unset.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class HomeVideoRequest extends BasicRequest {

    public String userInfoId;

    @Override
    public String getMethod() {
        return "home";
    }

    @Override
    public String getModule() {
        return "HomeVideo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);

        return params;
    }

}
