/*
 * Describes the "doveInfoCollect" call of the "DoveInfo" module, sending a dove record id and a
 * user id as parameters.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveCollectRequest extends BasicRequest {
    /**
     * Both ids are ints, so an unset one goes out as 0 instead of being left out of the map.
     */
    public int doveInfoId;
    public int userInfoId;
    @Override
    public String getMethod() {
        return "doveInfoCollect";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveInfoId",doveInfoId);
        map.put("userInfoId",userInfoId);
        return map;
    }
}
