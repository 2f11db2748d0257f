/*
 * Applies for a new sale order through the apply method of SaleOrder, sending the address, user
 * and dove ids together with the quantity, amount and memo.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetOrderRequest extends BasicRequest {
    public String userAddressId;
    public String userInfoId;
    public String doveInfoId;
    public int saleNum;
    public double saleAmount;
    public String memo;

    @Override
    public String getMethod() {
        return "apply";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userAddressId", userAddressId);
        map.put("userInfoId", userInfoId);
        map.put("doveInfoId", doveInfoId);
        // The int count and the double amount are autoboxed and sent as 0 and 0.0 when unset. The
        // memo is sent even when null.
        map.put("saleNum", saleNum);
        map.put("saleAmount", saleAmount);
        map.put("memo", memo);
        return map;
    }
}
