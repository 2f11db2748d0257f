/*
 * Request for the doveGroupBlack method of the DoveGroup module, sending the acting user's id and
 * blackUserInfoId.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ShieldDoveGroupLookerRequest extends BasicRequest {

    public String userInfoId;
    public String blackUserInfoId;

    @Override
    public String getMethod() {
        return "doveGroupBlack";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Both keys are put even when a field is null.
        map.put("userInfoId", userInfoId);
        map.put("blackUserInfoId", blackUserInfoId);
        return map;
    }
}
