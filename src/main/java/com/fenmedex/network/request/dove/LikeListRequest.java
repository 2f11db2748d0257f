/*
 * Describes the "guessLike" call of the "DoveInfo" module, with userInfoId as its only parameter.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class LikeListRequest extends BasicRequest {
    public String userInfoId;
    @Override
    public String getMethod() {
        return "guessLike";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // The id is a String and is put as it is, null included.
        map.put("userInfoId",userInfoId);
        return map;
    }
}
