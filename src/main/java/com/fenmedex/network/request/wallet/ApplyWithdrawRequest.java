/*
 * Carries a wallet withdrawal call: fixed module and method names plus a map of four parameters
 * built from the public fields. The int card id and the double amount are boxed when they are put
 * into the map.
 */
package com.fenmedex.network.request.wallet;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ApplyWithdrawRequest extends BasicRequest {

    public String userInfoId;
    /**
     * Reads 0 if it is never assigned.
     */
    public int bankCardId;
    public double price;
    public String payPassword;

    @Override
    public String getMethod() {
        return "walletWithdraw";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", this.userInfoId);
        map.put("bankCardId", this.bankCardId);
        map.put("price", this.price);
        map.put("payPassword", this.payPassword);
        return map;
    }
}
