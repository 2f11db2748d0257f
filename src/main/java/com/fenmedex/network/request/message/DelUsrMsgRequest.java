/*
 * Request for the deleteUserChatList method of the UserChatList module, sending the user's id and
 * userChatListId.
 */
package com.fenmedex.network.request.message;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelUsrMsgRequest extends BasicRequest {
    public String userInfoId;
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
        HashMap<Object, Object> map = new HashMap<>();
        // Neither field is checked, so null ids are put as null values.
        map.put("userInfoId", userInfoId);
        map.put("userChatListId", userChatListId);

        return map;
    }
}
