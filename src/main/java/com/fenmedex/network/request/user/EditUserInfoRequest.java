/*
 * Sends "edit" to the "UserInfo" module with a whole UserInfoBean, taken from the response
 * package, as its only parameter under the key userInfoBean.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.response.usermodule.UserInfoBean;

import java.util.HashMap;

public class EditUserInfoRequest  extends BasicRequest {
    public UserInfoBean userInfoBean ;
    @Override
    public String getMethod() {
        return "edit";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoBean", userInfoBean);
        return params;

    }
}
