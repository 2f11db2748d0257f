/*
 * Appends to an existing complaint on an order in SaleOrder, sending text, images and a complaint
 * type. OrderComplainRequest sends the same keys plus an amount.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class OrderComplainAppendRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public String content;
    public List<String> imageList;
    public int complainType;

    @Override
    public String getMethod() {
        return "appendOrderComplain";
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
        map.put("content", content);
        // imageList has no initial value, so it is sent as null unless the caller assigns a list.
        map.put("imageList", imageList);
        map.put("complainType", complainType);
        return map;
    }
}
