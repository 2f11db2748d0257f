/*
 * Deletes an order from the seller's side via sellerDeleteOrder in SaleOrder, passing the order
 * number and user id in a new map. DelBuyerOrderRequest sends the same keys to buyerDeleteOrder.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelOrderRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "sellerDeleteOrder";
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
