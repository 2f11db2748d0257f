/*
 * Sends "editPassword" to the "UserInfo" module with the user id, the old and new password
 * strings, and an optional uuid.
 */
package com.fenmedex.network.request.user;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UpdatePsdRequest extends BasicRequest  {
    public String userInfoId;
    public String oldPassword;
    public String newPassword;
    public String uuid;

    @Override
    public String getMethod() {
        return "editPassword";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId", userInfoId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        // The uuid key is added only when TextUtils finds it non-empty. A null or zero-length uuid
        // leaves three keys in the map; any other value gives four.
        if(!TextUtils.isEmpty(uuid)){
            params.put("uuid", uuid);
        }

        return params;
    }
}
