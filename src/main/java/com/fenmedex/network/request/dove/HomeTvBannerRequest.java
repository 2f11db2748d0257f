/*
 * Names the "homeInform" method of the "BaseParam" module and sends no parameters.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class HomeTvBannerRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "homeInform";
    }

    @Override
    public String getModule() {
        return "BaseParam";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Returns a new empty map, unlike the requests here that return null when they have no
        // parameters.
        HashMap<Object, Object> map = new HashMap<>();
        return map;
    }
}
