/*
 * Request for the doveGroupShare method of the DoveGroup module, sending seven string fields
 * unchanged: h5ShareId, expendData and doveGroupType alongside the poster's id, text, address and
 * image.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class H5ShareToDoveGroupRequest extends BasicRequest {
    public String userInfoId;
    public String content;
    public String h5ShareId;
    public String address;
    public String homeImage;

    public String expendData;

    /**
     * Held as a String, unlike the int type field in DoveGroupBean, so it is sent as text.
     */
    public String doveGroupType;

    @Override
    public String getMethod() {
        return "doveGroupShare";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("address", address);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        map.put("homeImage", homeImage);
        map.put("h5ShareId", h5ShareId);
        // No field is checked for empty here; each null is put as a null value.
        map.put("expendData", expendData);
        map.put("doveGroupType", doveGroupType);

        return map;
    }
}
