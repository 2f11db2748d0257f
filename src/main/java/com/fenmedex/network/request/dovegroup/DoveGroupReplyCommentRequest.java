/*
 * Request for the reply method of the DoveGroup module; it carries the same three parameters as
 * DoveGroupCommentRequest plus toUserInfoId.
 */
package com.fenmedex.network.request.dovegroup;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveGroupReplyCommentRequest extends BasicRequest {

    public String doveGroupId;
    public String userInfoId;
    public String content;
    public String toUserInfoId;

    @Override
    public String getMethod() {
        return "reply";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveGroupId", doveGroupId);
        map.put("userInfoId", userInfoId);
        map.put("content", content);
        // toUserInfoId is put with no check, even when null.
        map.put("toUserInfoId", toUserInfoId);
        return map;
    }
}
