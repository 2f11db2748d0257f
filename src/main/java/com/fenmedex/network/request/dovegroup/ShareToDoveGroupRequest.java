/*
 * Request for the doveshare method of the DoveGroup module, sending doveInfoId, address,
 * userInfoId and content.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ShareToDoveGroupRequest extends BasicRequest {

    public String userInfoId;
    public String content;

    public String doveInfoId;
    public String address;

    @Override
    public String getMethod() {
        return "doveshare";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Every field is put with no empty check, so null fields reach the map as null values.
        map.put("doveInfoId", doveInfoId);
        map.put("address", address);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        return map;
    }
}
