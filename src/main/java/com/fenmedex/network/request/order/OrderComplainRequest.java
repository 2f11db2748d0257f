/*
 * Opens a complaint on an order in SaleOrder with text, images, an int type and a double amount.
 * All of them go into a new map whether they are set or not.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class OrderComplainRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public String content;
    public List<String> imageList;
    public int complainType;
    public double complainAmount;

    @Override
    public String getMethod() {
        return "orderComplain";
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
        map.put("imageList", imageList);
        map.put("complainType", complainType);
        // complainAmount is autoboxed to Double and sent as 0.0 when unset. Only this request, not
        // the append one, carries an amount.
        map.put("complainAmount", complainAmount);
        return map;
    }
}
