/*
 * Describes the "edit" call of the "DoveInfo" module, passing a DoveInfo object and a list of
 * image strings; the map layout matches DoveAddRequest, and only the method name differs.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class DoveUpdateRequest extends BasicRequest {
    public DoveInfo doveInfoBean;

    public List<String> imageList;

    @Override
    public String getMethod() {
        return "edit";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // Both values are put even when null.
        map.put("doveInfoBean",doveInfoBean);
        map.put("imageList",imageList);
        return map;
    }
}
