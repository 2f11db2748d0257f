/*
 * Sends "edit" to the "UserAddress" module with the whole AddressBean under userAddressBean.
 * AddAddress uses the same key with "insert", so one bean shape serves both calls.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class UpdateAddress  extends BasicRequest {
    public AddressBean userAddressBean;
    @Override
    public String getMethod() {
        return "edit";
    }

    @Override
    public String getModule() {
        return "UserAddress";
    }

    @Override
    public HashMap<Object, Object> getMap() {

        HashMap<Object, Object> params = new HashMap<>();
        params.put("userAddressBean", userAddressBean);
        return params;

    }
}
