/*
 * Deletes one of a user's dove auctions through the DoveAuction module. Unlike AddPriceRequest and
 * DoveAuctionUserList, where the auction id is a String, here it is an int, so it is always sent
 * and defaults to 0.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelAuctionRequest extends BasicRequest {
    public String userInfoId;
    public int doveAuctionId;

    @Override
    public String getMethod() {
        return "deleteUserDoveAuction";
    }

    @Override
    public String getModule() {
        return "DoveAuction";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("doveAuctionId", doveAuctionId);
        return map;
    }
}
