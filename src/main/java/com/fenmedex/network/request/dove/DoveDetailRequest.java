/*
 * Describes the "detail" call of the "DoveInfo" module with a record id and a user id, both kept
 * as strings.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveDetailRequest extends BasicRequest {

    public String doveInfoId;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "detail";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Both keys are always put, even when a field is null, unlike the requests here that skip
        // empty strings.
        HashMap<Object, Object> map = new  HashMap<>();
        map.put("doveInfoId",doveInfoId);
        map.put("userInfoId",userInfoId);
        return map;
    }
}
