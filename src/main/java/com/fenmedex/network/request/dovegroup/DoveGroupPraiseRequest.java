/*
 * Request for the praise method of the DoveGroup module, sending the post id and the acting user's
 * id.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveGroupPraiseRequest extends BasicRequest {

    public String doveGroupId;
    public String userInfoId;

    @Override
    public String getMethod() {
        return "praise";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Both keys are put even when a field is null, as a null value.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveGroupId", doveGroupId);
        map.put("userInfoId", userInfoId);
        return map;
    }
}
