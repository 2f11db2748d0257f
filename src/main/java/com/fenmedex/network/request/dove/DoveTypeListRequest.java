/*
 * Builds the "listPageByParams" call of the "DoveInfo" module, filtering by user id and class id,
 * with doveClassThreeId as an optional extra filter.
 */
package com.fenmedex.network.request.dove;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveTypeListRequest extends BasicRequest {
    public String doveClassId;
    public String userInfoId;
    public String doveClassThreeId;

    @Override
    public String getMethod() {
        return "listPageByParams";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // userInfoId and doveClassId are always put, null included.
        map.put("userInfoId",userInfoId);
        map.put("doveClassId",doveClassId);
        // The third-level id is omitted when null or "", so no empty filter is sent.
        if (!TextUtils.isEmpty(doveClassThreeId)) {
            map.put("doveClassThreeId",doveClassThreeId);
        }
        return map;
    }
}
