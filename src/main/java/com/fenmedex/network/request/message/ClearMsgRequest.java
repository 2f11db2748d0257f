/*
 * Request for the deleteMessageByAll method of the UserChatList module, sending a chat id and a
 * user id.
 */
package com.fenmedex.network.request.message;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ClearMsgRequest extends BasicRequest {
    /**
     * An int here but a String in DelMsgRequest, so it goes into the map boxed as an Integer, and
     * is 0 when unset.
     */
    public int chatId;
    public String userInfoId;


    @Override
    public String getMethod() {
        return "deleteMessageByAll";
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
        return map;
    }
}
