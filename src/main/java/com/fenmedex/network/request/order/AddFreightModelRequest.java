/*
 * Builds the parameters for inserting a freight template under the DoveInfo module. getMap copies
 * the three public fields into a new map on each call.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.entity.dove.DoveInfoTransportationBean;
import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class AddFreightModelRequest extends BasicRequest {
    public String templateName;
    public String userInfoId;
    /**
     * The map stores this same list reference, so changes made to the list after getMap still show
     * in the returned map.
     */
    public List<DoveInfoTransportationBean> doveInfoTransportationBeanList;

    @Override
    public String getMethod() {
        return "insertFreightTemplate";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("templateName", templateName);
        map.put("userInfoId", userInfoId);
        map.put("doveInfoTransportationBeanList", doveInfoTransportationBeanList);
        return map;
    }
}
