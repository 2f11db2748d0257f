/*
 * Lists a user's freight templates from the DoveInfo module, which AddFreightModelRequest and
 * DelFreightModelRequest also use. The user id is the only parameter.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class FreightModelsRequest extends BasicRequest {
    public String userInfoId;

    @Override
    public String getMethod() {
        return "userFreightTemplate";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;
    }
}
