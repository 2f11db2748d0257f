/*
 * Describes the "doveEditAmount" call of the "DoveInfo" module, carrying a record id and a new
 * bazaarAmount.
 */
package com.fenmedex.network.request.dove;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveEditPriceRequest extends BasicRequest {
    public String doveInfoId;
    /**
     * The amount is a String and is passed unchanged, so any number format or check is left to
     * whoever fills the field.
     */
    public String bazaarAmount;
    @Override
    public String getMethod() {
        return "doveEditAmount";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("doveInfoId",doveInfoId);
        map.put("bazaarAmount",bazaarAmount);
        return map;
    }
}
