/*
 * Describes a call to insertUserChatListByUser in the UserChatList module, naming the two users of
 * a one-to-one chat.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class SendMsgRequest extends BasicRequest {
    //用户id
    public String chatUserInfoIdOne;
    //对象id
    public String chatUserInfoIdTwo;
    @Override
    public String getMethod() {
        return "insertUserChatListByUser";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Unlike the other requests, this one sends no userInfoId key and instead sends its two
        // ids under chatUserInfoIdOne and chatUserInfoIdTwo.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("chatUserInfoIdOne", chatUserInfoIdOne);
        map.put("chatUserInfoIdTwo", chatUserInfoIdTwo);
        return map;
    }
}
