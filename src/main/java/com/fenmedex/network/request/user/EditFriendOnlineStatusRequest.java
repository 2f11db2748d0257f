/*
 * Sends "editOnline" to the "UserInfo" module with the user id string and the isOnline int.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class EditFriendOnlineStatusRequest extends BasicRequest{

    public String userInfoId;

    /**
     * Defaults to 0 when never set, and that 0 is still sent because getMap puts it
     * unconditionally.
     */
    public int isOnline;

    @Override
    public String getMethod() {
        return "editOnline";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("isOnline", isOnline);
        params.put("userInfoId", userInfoId);
        return params;

    }
}
