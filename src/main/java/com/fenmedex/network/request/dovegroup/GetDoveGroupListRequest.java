/*
 * Request for the doveGroupList method of the DoveGroup module; userInfoId is put on every call,
 * while localUserInfoId is added only when it is non-empty.
 */
package com.fenmedex.network.request.dovegroup;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetDoveGroupListRequest extends BasicRequest {

    public String userInfoId;
    public String localUserInfoId;//当地用的

    @Override
    public String getMethod() {
        return "doveGroupList";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);

        // A null or zero-length localUserInfoId leaves the key out rather than sending it blank.
        if (!TextUtils.isEmpty(localUserInfoId)) {
            map.put("localUserInfoId", localUserInfoId);
        }

        return map;
    }
}
