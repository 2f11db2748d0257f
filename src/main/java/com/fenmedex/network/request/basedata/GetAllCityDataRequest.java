/*
 * Names the "listAll" method of the "City" module for BasicRequest and carries no parameters.
 */
package com.fenmedex.network.request.basedata;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetAllCityDataRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "listAll";
    }

    @Override
    public String getModule() {
        return "City";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Returns null rather than an empty map, so any reader of the parameters has to allow for
        // that.
        return null;
    }
}
