/*
 * Describes the "userDoveInfo" call of the "DoveInfo" module with two int ids, userInfoId and
 * localUserInfoId.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveMyListRequest extends BasicRequest {
    public int userInfoId;
    public int localUserInfoId;
    @Override
    public String getMethod() {
        return "userDoveInfo";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Both ints are always put, so an id that was never set goes out as 0.
        map.put("userInfoId",userInfoId);
        map.put("localUserInfoId",localUserInfoId);
        return map;
    }
}
