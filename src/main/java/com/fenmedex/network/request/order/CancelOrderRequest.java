/*
 * Cancels a sale order. getMap returns a new map holding orderNo and userInfoId, and the fixed
 * names select the cancelOrder method of the SaleOrder module.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class CancelOrderRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "cancelOrder";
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
