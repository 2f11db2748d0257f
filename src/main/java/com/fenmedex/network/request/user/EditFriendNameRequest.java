/*
 * Sends "editUserFriendRemark" to the "UserInfo" module. The target is identified by userFriendId
 * rather than by a user id, and the new text goes in remark.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class EditFriendNameRequest extends BasicRequest {
    public String userFriendId;
    public String remark;
    @Override
    public String getMethod() {
        return "editUserFriendRemark";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userFriendId", userFriendId);
        // A null remark is put as is.
        params.put("remark", remark);
        return params;
    }
}
