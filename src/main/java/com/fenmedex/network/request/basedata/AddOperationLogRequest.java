/*
 * Gives BasicRequest the module name "operationLog", the method name "insertByPage" and a
 * parameter map built from the three public fields.
 */
package com.fenmedex.network.request.basedata;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddOperationLogRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "insertByPage";
    }

    @Override
    public String getModule() {
        return "operationLog";
    }

    public String operationer;
    public String module;
    public String method;

    @Override
    public HashMap<Object, Object> getMap() {
        // A new map is built on each call, so field changes show up in the next result; null
        // fields are stored as null values, not skipped.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("operationer",operationer);
        map.put("module",module);
        map.put("method",method);
        return map;
    }
}
