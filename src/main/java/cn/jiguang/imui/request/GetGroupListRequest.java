/*
 * Describes a call to userGroup in the UserChatList module for a single user id.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetGroupListRequest extends BasicRequest {
    public String userInfoId;

    @Override
    public String getMethod() {
        return "userGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // The map has exactly one entry, and it holds null when userInfoId is never set.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;
    }
}
