/*
 * Sends "userTransfer" to the "PayResult" module with the amount, the receiving and paying user
 * ids, and the payment password.
 */
package com.fenmedex.network.request.user;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 转账接口
 */
public class UserTransferRequest extends BasicRequest {

    public double amount;
    public String receiveUserInfoId;
    public String disbursementUserInfoId;
    public String payPassword;


    @Override
    public String getMethod() {
        return "userTransfer";
    }

    @Override
    public String getModule() {
        return "PayResult";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> params = new HashMap<>();
        // The double autoboxes to Double, so an amount of 12.5 goes in as that Double. The value
        // is sent as given, including 0.0 when the field was never set.
        params.put("amount", amount);
        params.put("receiveUserInfoId", receiveUserInfoId);
        params.put("disbursementUserInfoId",disbursementUserInfoId);
        params.put("payPassword", payPassword);
        return params;

    }

}
