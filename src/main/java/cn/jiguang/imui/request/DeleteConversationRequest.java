/*
 * Describes a call to deleteUserChatList in the UserChatList module, naming the main user and the
 * chat list entry to remove.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DeleteConversationRequest extends BasicRequest {
    //主用户id
    public String userInfoId;
    //聊天id
    public String userChatListId;

    @Override
    public String getMethod() {
        return "deleteUserChatList";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // The keys match the field names exactly, so renaming a field without changing its key
        // string keeps the sent parameter the same.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("userChatListId", userChatListId);
        return map;
    }
}
