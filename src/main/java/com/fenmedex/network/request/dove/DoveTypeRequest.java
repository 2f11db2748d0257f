/*
 * Names the "listByParams" method of the "DoveClass" module, sending a level and, only when it is
 * positive, a parentId.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveTypeRequest extends BasicRequest {
    public int level;
    public int parentId;
    @Override
    public String getMethod() {
        return "listByParams";
    }

    @Override
    public String getModule() {
        return "DoveClass";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("level", level);
        // Example: parentId 0 or -1 leaves the key out, so only level is sent, while parentId 5
        // adds it.
        if (parentId > 0) {
            map.put("parentId", parentId);
        }
        return map;
    }
}
