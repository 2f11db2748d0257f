/*
 * Lists the dove auctions belonging to one user via userDoveAuction in the DoveAuction module. The
 * map holds only the user id.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetAuctionRequest extends BasicRequest {
    public String userInfoId;

    @Override
    public String getMethod() {
        return "userDoveAuction";
    }

    @Override
    public String getModule() {
        return "DoveAuction";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;
    }
}
