/*
 * Names the "orderCommentList" method of the "DoveInfo" module and passes the single doveInfoId as
 * its parameter.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveCommentListRequest extends BasicRequest {
    public int doveInfoId;
    @Override
    public String getMethod() {
        return "orderCommentList";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new  HashMap<>();
        // Boxed to Integer, and 0 is sent when the field was never set.
        map.put("doveInfoId",doveInfoId);
        return map;
    }
}
