/*
 * Request for the deleteMessageByMsgId method of the UserChatList module, sending chatId,
 * userInfoId and messageId.
 */
package com.fenmedex.network.request.message;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelMsgRequest extends BasicRequest {

    /**
     * Held as a String, unlike the int chatId in ClearMsgRequest, so the map value is text.
     */
    public String chatId;
    public String userInfoId;
    public String messageId;

    @Override
    public String getMethod() {
        return "deleteMessageByMsgId";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        map.put("userInfoId", userInfoId);
        map.put("messageId", messageId);
        return map;
    }
}
