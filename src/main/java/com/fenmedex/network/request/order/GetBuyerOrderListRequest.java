/*
 * Builds the query for a buyer's order list in SaleOrder. orderNo, userInfoId and status are
 * always sent, while the seller filter is optional.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 买家的订单列表
 */
public class GetBuyerOrderListRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public int sellerUserInfoId;
    public int status;

    @Override
    public String getMethod() {
        return "buyerOrder";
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
        map.put("status", status);
        // A seller id of 0 or below, including the unset default, leaves the key out entirely. For
        // example, 0 sends three keys and 15 sends four.
        if (sellerUserInfoId > 0) {
            map.put("sellerUserInfoId", sellerUserInfoId);
        }
        return map;
    }
}
