/*
 * Describes a call to exitUserChatListByGroup in the UserChatList module, naming the user and the
 * group.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class QuitGroupRequest extends BasicRequest {
    //用户id
    public String userInfoId;

    //群
    public String userGroupId;

    @Override
    public String getMethod() {
        return "exitUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // The map carries the same two keys as the dismiss-group request, and the method name is
        // the only difference between the two calls.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("userInfoId", userInfoId);
        hashMap.put("userGroupId", userGroupId);
        return hashMap;
    }
}
