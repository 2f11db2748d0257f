/*
 * Asks the DoveInfoTransportation module for a user's history via userHistory, with the user id as
 * the only map entry. No other request here uses that module.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetHistoryFreightRequest extends BasicRequest {
    public String userInfoId;
    @Override
    public String getMethod() {
        return "userHistory";
    }

    @Override
    public String getModule() {
        return "DoveInfoTransportation";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;

    }
}
