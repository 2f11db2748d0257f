/*
 * Reads the complaint list for one order from SaleOrder's complainList method, sending the order
 * number and user id as the only two entries.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class OrderComplainListRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "complainList";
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
