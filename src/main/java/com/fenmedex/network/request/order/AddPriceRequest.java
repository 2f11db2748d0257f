/*
 * Carries a bid on a dove auction to the DoveAuction module. getMap puts the three ids and the
 * amount into a new map on every call.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddPriceRequest extends BasicRequest {
    public String doveInfoId;
    public String doveAuctionId;
    public String userInfoId;
    public double currentAmount;

    @Override
    public String getMethod() {
        return "doveBid";
    }

    @Override
    public String getModule() {
        return "DoveAuction";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveInfoId", doveInfoId);
        map.put("doveAuctionId", doveAuctionId);
        map.put("userInfoId", userInfoId);
        // The double is autoboxed to Double, and a field never set is sent as 0.0.
        map.put("currentAmount", currentAmount);
        return map;
    }
}
