/*
 * Sends the interveneComplain call to SaleOrder for one order's complaint. getMap places the order
 * number and user id in a new map on each call.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class InterveneComplainRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    @Override
    public String getMethod() {
        return "interveneComplain";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("userInfoId", userInfoId);
        return map;
    }
}
