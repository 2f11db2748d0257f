/*
 * Names the "list" method of the "City" module and sends the two public fields, parentId and
 * levelType, as its parameters.
 */
package com.fenmedex.network.request.basedata;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetCityDataRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "City";
    }
    public String parentId;
    public int levelType;
    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new  HashMap<>();
        map.put("parentId",parentId);
        // levelType is an int, so it is always sent, boxed to Integer and 0 when unset, while
        // parentId may be null.
        map.put("levelType",levelType);
        return map;
    }
}
