/*
 * Request for the deleteDoveGroup method of the DoveGroup module; getMap sends the doveGroupId
 * field as its only parameter.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelDoveGroupRequest extends BasicRequest {

    public String doveGroupId;

    @Override
    public String getMethod() {
        return "deleteDoveGroup";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Each call builds a new map, so a change to the field shows up on the next call.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveGroupId", doveGroupId);
        return map;
    }
}
