/*
 * Queries the checkPay method of the SaleOrder module for one order, whose number is the only
 * entry getMap places in the new map.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class CheckPayRequest extends BasicRequest {
    public String orderNo;

    @Override
    public String getMethod() {
        return "checkPay";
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
