/*
 * Describes the "insert" call of the "DoveInfo" module: a DoveInfo object and a list of image
 * strings go into the parameter map as they are, under their field names.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class DoveAddRequest extends BasicRequest {
    public DoveInfo doveInfoBean;

    public List<String> imageList;

    @Override
    public String getMethod() {
        return "insert";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // The map holds the object and list references themselves, so changing them after getMap
        // also changes what the map holds.
        map.put("doveInfoBean",doveInfoBean);
        map.put("imageList",imageList);
        return map;
    }
}
