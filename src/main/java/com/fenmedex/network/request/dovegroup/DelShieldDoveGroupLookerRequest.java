/*
 * Request for removeDoveGroupBlack in the DoveGroup module, naming the entry to remove by
 * doveGroupBlackId rather than by user ids.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelShieldDoveGroupLookerRequest extends BasicRequest {

    public String doveGroupBlackId;

    @Override
    public String getMethod() {
        return "removeDoveGroupBlack";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // This is the same key that DoveGroupShieldListRequest in this package sends.
        map.put("doveGroupBlackId", doveGroupBlackId);
        return map;
    }
}
