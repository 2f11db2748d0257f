/*
 * Builds the query for a seller's order list in SaleOrder. It mirrors GetBuyerOrderListRequest
 * with the roles swapped: the buyer filter is optional.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 卖家的订单列表
 */
public class GetSalerOrderListRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public int status;
    public int buyserUserInfoId;

    @Override
    public String getMethod() {
        return "sellerOrder";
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
        // Only a positive id adds the buyserUserInfoId key. With the default 0, the map holds just
        // orderNo, userInfoId and status.
        if (buyserUserInfoId > 0) {
            map.put("buyserUserInfoId", buyserUserInfoId);
        }
        return map;
    }
}
