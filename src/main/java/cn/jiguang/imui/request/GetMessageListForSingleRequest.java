/*
 * Describes a call to userChatListByUser in the UserChatList module, pairing the current user with
 * the numeric id of the other user.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetMessageListForSingleRequest extends BasicRequest {
    //当前用户id
    public String userInfoId;
    //被查看用户id
    public int chatId;

    @Override
    public String getMethod() {
        return "userChatListByUser";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        // Since chatId is a primitive, a request that never sets it still sends 0 and never null.
        map.put("chatId", chatId);
        return map;
    }
}
