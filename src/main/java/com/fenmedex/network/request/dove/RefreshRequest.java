/*
 * Describes the "refreshTime" call of the "DoveInfo" module, putting a whole DoveInfo object into
 * the map under "doveInfoBean".
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class RefreshRequest extends BasicRequest {
    public DoveInfo doveInfoBean;
    @Override
    public String getMethod() {
        return "refreshTime";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // The reference itself is stored, and a null value is accepted by HashMap without any
        // check here.
        map.put("doveInfoBean",doveInfoBean);
        return map;
    }
}
