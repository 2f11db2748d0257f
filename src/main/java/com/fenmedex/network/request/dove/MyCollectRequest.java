/*
 * Describes the "userDoveInfoCollect" call of the "DoveInfo" module, sending one int user id.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class MyCollectRequest extends BasicRequest {
    public int userInfoId;
    @Override
    public String getMethod() {
        return "userDoveInfoCollect";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Boxed to Integer, so an unset id is sent as 0.
        map.put("userInfoId",userInfoId);
        return map;
    }
}
