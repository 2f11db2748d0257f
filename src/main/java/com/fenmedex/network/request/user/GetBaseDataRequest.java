/*
 * Calls "list" on the "BaseParam" module with no parameters; getMap returns a fresh empty map on
 * each call.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetBaseDataRequest  extends BasicRequest {
    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "BaseParam";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        return params;

    }
}
