/*
 * Fetches one order's detail from SaleOrder's orderDetail method, using the order number as the
 * only map entry.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class OrderDetailRequest extends BasicRequest {
    public String orderNo;

    @Override
    public String getMethod() {
        return "orderDetail";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return map;
    }
}
