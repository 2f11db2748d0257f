/*
 * Deletes a freight template by its int id through the DoveInfo module. The id is the only
 * parameter and is sent as 0 if it was never assigned.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelFreightModelRequest extends BasicRequest {
    public int freightTemplateId;

    @Override
    public String getMethod() {
        return "userDeleteFreightTemplate";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("freightTemplateId", freightTemplateId);
        return map;
    }
}
