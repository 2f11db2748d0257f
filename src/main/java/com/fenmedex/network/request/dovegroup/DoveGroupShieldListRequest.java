/*
 * Request for the doveGroupBlackList method of the DoveGroup module, sending doveGroupBlackId as
 * its sole parameter.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveGroupShieldListRequest extends BasicRequest {

    public String doveGroupBlackId;

    @Override
    public String getMethod() {
        return "doveGroupBlackList";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Put even when null, so the key is in every map this returns.
        map.put("doveGroupBlackId", doveGroupBlackId);
        return map;
    }
}
