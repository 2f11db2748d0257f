/*
 * Sends a decision on an order complaint to the SaleOrder module, putting the order number, user
 * id and complainDispose into a new map.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ComplainYetOrNotRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public int complainDispose;

    @Override
    public String getMethod() {
        return "complainYetOrNot";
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
        // complainDispose is autoboxed to Integer; left unset it is still sent as 0 and is never
        // left out.
        map.put("complainDispose", complainDispose);
        return map;
    }
}
