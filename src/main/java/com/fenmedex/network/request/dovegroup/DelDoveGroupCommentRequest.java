/*
 * Request for the deleteComment method of the DoveGroup module, carrying one comment id that
 * callers assign before getMap reads it.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelDoveGroupCommentRequest extends BasicRequest {

    public String doveGroupCommentId;

    @Override
    public String getMethod() {
        return "deleteComment";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // A null id is still put, as a null value under this key.
        map.put("doveGroupCommentId", doveGroupCommentId);
        return map;
    }
}
