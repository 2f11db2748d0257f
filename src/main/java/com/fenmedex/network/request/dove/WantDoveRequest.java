/*
 * Describes the "userWantDove" call of the "DoveInfo" module with a record id and a user id, both
 * strings.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class WantDoveRequest extends BasicRequest {
    public String doveInfoId;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "userWantDove";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Both keys are always put, so a null id reaches the map as a null value.
        map.put("doveInfoId",doveInfoId);
        map.put("userInfoId",userInfoId);
        return map;
    }
}
