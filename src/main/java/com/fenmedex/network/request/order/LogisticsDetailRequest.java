/*
 * Looks up shipping details in SaleOrder by order number and tracking number. Unlike in
 * SendOrderRequest, logisticsNo is sent here even when it is empty or null.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class LogisticsDetailRequest extends BasicRequest {
    public String orderNo;
    public String logisticsNo;

    @Override
    public String getMethod() {
        return "logisticsDetail";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("logisticsNo", logisticsNo);
        return map;
    }
}
