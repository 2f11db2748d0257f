/*
 * Describes a call to appendUserChatListByGroup in the UserChatList module, naming a user and the
 * group that the user is added to.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddMemberToGroupRequest extends BasicRequest {
    //用户id
    public String userInfoId;
    //群id
    public String userGroupId;

    @Override
    public String getMethod() {
        return "appendUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // A new map is built on each call, so field values changed between calls are picked up by
        // the next map.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userGroupId", userGroupId);
        return map;
    }
}
