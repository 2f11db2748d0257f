/*
 * Builds the "insert" call of the "UserFeedback" module from a record id, a user id, text content
 * and an optional image string.
 */
package com.fenmedex.network.request.dove;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveReportRequest extends BasicRequest {

    public int doveInfoId;
    public int userInfoId;
    public String content;
    public String imageList;

    @Override
    public String getMethod() {
        return "insert";
    }

    @Override
    public String getModule() {
        return "UserFeedback";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveInfoId",doveInfoId);
        map.put("userInfoId",userInfoId);
        // content is put even when null; only imageList is checked.
        map.put("content",content);
        // imageList is a single String here, not a list, and is left out when null or empty.
        if (!TextUtils.isEmpty(imageList)) {
            map.put("imageList",imageList);
        }
        return map;
    }
}
