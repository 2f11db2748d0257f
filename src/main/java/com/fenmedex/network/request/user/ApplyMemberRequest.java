/*
 * Request on the "SaleOrder" module whose method name is not fixed but chosen by the caller when
 * the object is built. The user id is its only parameter.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ApplyMemberRequest  extends BasicRequest {
    String method;
    public int userInfoId;


    /**
     * getMethod returns the given name unchanged.
     */
    public ApplyMemberRequest(String method){
        this.method=method;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        return params;

    }
}
