/*
 * Request for the report method of the UserReport module, not DoveGroup; getMap sends four fields
 * on every call and adds imageList only when it has text.
 */
package com.fenmedex.network.request.dovegroup;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveGroupReportRequest extends BasicRequest {

    public String userInfoId;
    /**
     * sourceId and sourceType are ints, so when unset they are sent as 0 rather than left out.
     */
    public int sourceId;
    public int sourceType;

    public String imageList;
    public String content;

    @Override
    public String getMethod() {
        return "report";
    }

    @Override
    public String getModule() {
        return "UserReport";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("sourceId", sourceId);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        map.put("sourceType", sourceType);

        // TextUtils.isEmpty is true for null or zero length, and either case leaves the imageList
        // key out.
        if (!TextUtils.isEmpty(imageList)) {
            map.put("imageList", imageList);
        }

        return map;
    }
}
