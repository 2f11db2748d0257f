/*
 * Removes an order from the buyer's side through buyerDeleteOrder in SaleOrder. DelOrderRequest
 * sends the same two keys but to sellerDeleteOrder.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelBuyerOrderRequest extends BasicRequest {
    public String userInfoId;
    public String orderNo;

    @Override
    public String getMethod() {
        return "buyerDeleteOrder";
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
