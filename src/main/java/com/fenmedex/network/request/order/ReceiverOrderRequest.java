/*
 * Confirms receipt of an order in SaleOrder via receiving, with the order number, the user id and
 * an optional receipt video.
 */
package com.fenmedex.network.request.order;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ReceiverOrderRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public String receivingVideo;

    @Override
    public String getMethod() {
        return "receiving";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("userInfoId", userInfoId);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one leaves
        // the receivingVideo key out.
        if (!TextUtils.isEmpty(receivingVideo)) {
            map.put("receivingVideo", receivingVideo);
        }
        return map;
    }
}
