/*
 * Describes a call to deleteUserChatListByGroup in the UserChatList module, naming the group and
 * the main user.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DismissGroupRequest extends BasicRequest {
    //群id
    public String userGroupId;
    //主用户id
    public String userInfoId;

    @Override
    public String getMethod() {
        return "deleteUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // These are the same two keys and module as the add-member request, so only the method
        // name tells the two calls apart.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userGroupId", userGroupId);
        return map;
    }
}
