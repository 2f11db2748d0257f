/*
 * Describes a call to userChatListByGroup in the UserChatList module, pairing the main user with a
 * numeric chat id.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetMessageListForGroupRequest extends BasicRequest {
    //主用户id
    public String userInfoId;
    //对象id
    public int chatId;

    @Override
    public String getMethod() {
        return "userChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        // chatId is an int, so it is boxed to an Integer here and defaults to 0 when it is never
        // set, rather than null.
        map.put("chatId", chatId);
        return map;
    }
}
