/*
 * Request for the comment method of the DoveGroup module; getMap sends the post id, the commenting
 * user's id and the comment text as three parameters.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveGroupCommentRequest extends BasicRequest {

    public String doveGroupId; //动态id
    public String userInfoId;
    public String content;

    @Override
    public String getMethod() {
        return "comment";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Null fields are still put as null values, so all three keys are present.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveGroupId", doveGroupId);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        return map;
    }
}
