/*
 * Builds an "insert" call on the "UserAddress" module whose only parameter is the address bean.
 * The bean is stored whole under one key rather than spread into separate fields.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddAddress extends BasicRequest {
    public AddressBean userAddressBean;

    @Override
    public String getMethod() {
        return "insert";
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
