/*
 * Sends "delete" to the "UserAddress" module with only the address id. Here the id is held as a
 * string, unlike the int id in AddressBean.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelAddress  extends BasicRequest {
    public String userAddressId;
    @Override
    public String getMethod() {
        return "delete";
    }

    @Override
    public String getModule() {
        return "UserAddress";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        HashMap<Object, Object> params = new HashMap<>();
        // Null if unset.
        params.put("userAddressId", userAddressId);
        return params;

    }
}
