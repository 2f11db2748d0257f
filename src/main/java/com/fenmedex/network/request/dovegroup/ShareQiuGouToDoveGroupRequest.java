/*
 * Request for the dovePurchaseshare method of the DoveGroup module; getMap sends five string
 * fields unconditionally and dovePurchaseContent only when it is non-empty.
 */
package com.fenmedex.network.request.dovegroup;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class ShareQiuGouToDoveGroupRequest extends BasicRequest {

    public String userInfoId;
    public String content;
    public String homeImage;

    public String dovePurchaseId;
    public String dovePurchaseContent;
    public String address;

    @Override
    public String getMethod() {
        return "dovePurchaseshare";
    }

    @Override
    public String getModule() {
        return "DoveGroup";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        // The order of these puts does not matter, since HashMap keeps no order.
        map.put("address", address);
        map.put("userInfoId", userInfoId);
        map.put("dovePurchaseId", dovePurchaseId);
        map.put("content", content);
        map.put("homeImage", homeImage);

        // A null or zero-length dovePurchaseContent leaves its key out, while the other five keys
        // are present even when null.
        if (!TextUtils.isEmpty(dovePurchaseContent)) {
            map.put("dovePurchaseContent", dovePurchaseContent);
        }

        return map;
    }
}
