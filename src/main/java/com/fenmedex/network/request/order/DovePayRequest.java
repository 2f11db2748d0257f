/*
 * Completes a payment through the dovePay method of the PayResult module. getMap puts the pay
 * token, user id and pay password, as given, into one new map per call.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DovePayRequest extends BasicRequest {
    public String dovePayToken;
    public String payPassword;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "dovePay";
    }

    @Override
    public String getModule() {
        return "PayResult";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("dovePayToken", dovePayToken);
        map.put("userInfoId", userInfoId);
        map.put("payPassword", payPassword);
        return map;
    }
}
