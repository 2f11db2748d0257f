/*
 * Names the "list" method of the "DoveClass" module for BasicRequest, with no parameters.
 */
package com.fenmedex.network.request.basedata;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetDoveTypeDataRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "DoveClass";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Yields null, not an empty map, as the parameter set.
        return null;
    }
}
