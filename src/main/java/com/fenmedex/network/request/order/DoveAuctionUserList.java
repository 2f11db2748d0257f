/*
 * Fetches the user list for one dove auction from the DoveAuction module, sending only the auction
 * id, which is kept as a String here.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveAuctionUserList extends BasicRequest {
    public String doveAuctionId;

    @Override
    public String getMethod() {
        return "doveAuctionUserList";
    }

    @Override
    public String getModule() {
        return "DoveAuction";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveAuctionId", doveAuctionId);
        return map;
    }
}
