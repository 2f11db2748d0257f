/*
 * Requests the detail method of the DoveAuction module for one dove. Unlike the other requests
 * here, userInfoId is an int, so both ids are autoboxed to Integer and are sent as 0 when unset.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetAuctionDetail extends BasicRequest {
    public int userInfoId;
    public int doveInfoId;

    @Override
    public String getMethod() {
        return "detail";
    }

    @Override
    public String getModule() {
        return "DoveAuction";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("doveInfoId", doveInfoId);
        return map;
    }
}
