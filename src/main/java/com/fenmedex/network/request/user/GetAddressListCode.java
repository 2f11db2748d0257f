/*
 * Lists addresses through "list" on the "UserAddress" module for one user, optionally narrowed by
 * isDefault.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 获得地址列表
 */
public class GetAddressListCode extends BasicRequest {

    public int userInfoId;
    public int isDefault;

    @Override
    public String getMethod() {
        return "list";
    }

    @Override
    public String getModule() {
        return "UserAddress";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("userInfoId",userInfoId);
        // Zero, the int default, means the filter is left out: isDefault 1 adds the key, while
        // isDefault 0 sends only userInfoId.
        if(isDefault!=0){
            params.put("isDefault", isDefault);
        }


        return params;
    }
}
