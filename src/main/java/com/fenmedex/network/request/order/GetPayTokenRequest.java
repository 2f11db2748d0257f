/*
 * Requests an item serial from SaleOrder's itemSN method for one order, sending the order number,
 * the user id and an int type.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetPayTokenRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public int type;
    public int source;

    @Override
    public String getMethod() {
        return "itemSN";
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
        // type is autoboxed to Integer and is sent as 0 if never set.
        map.put("type", type);
        map.put("source", 1);
        return map;
    }
}
