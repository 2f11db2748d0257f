/*
 * Names a card-deletion call under the same module as the add request and sends only the card id,
 * which is a String here and goes into the map as text.
 */
package com.fenmedex.network.request.wallet;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DelBankRequest extends BasicRequest {

    public String bankCardId;

    @Override
    public String getMethod() {
        return "deleteBankCard";
    }

    @Override
    public String getModule() {
        return "UserBankCard";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("bankCardId", this.bankCardId);
        return map;
    }
}
