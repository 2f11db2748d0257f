/*
 * Asks the SaleOrder module to cancel a complaint for one order, sending the order number and user
 * id. Both go into the map even when null, since HashMap accepts null values.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class CancelOrderComplainAppendRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "cancelComplain";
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
