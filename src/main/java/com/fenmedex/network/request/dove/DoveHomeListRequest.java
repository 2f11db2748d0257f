/*
 * Builds parameters for the "home" call of the "DoveInfo" module: userInfoId and browseMode always
 * go in, the class ids and title only when non-empty, and saleMode only when browseMode is 1.
 */
package com.fenmedex.network.request.dove;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class DoveHomeListRequest extends BasicRequest {
    public String userInfoId;
    public String doveClassTwoId;
    public String doveClassId;
    public String title;
    public int saleMode;
    public int browseMode;

    @Override
    public String getMethod() {
        return "home";
    }

    @Override
    public String getModule() {
        return "DoveInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId",userInfoId);
        // TextUtils.isEmpty is true for both null and "", so either one drops the filter.
        if (!TextUtils.isEmpty(doveClassTwoId)) {
            map.put("doveClassTwoId",doveClassTwoId);
        }
        if (!TextUtils.isEmpty(doveClassId)) {
            map.put("doveClassId",doveClassId);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put("title",title);
        }
        //仅在浏览模式为1时传递saleMode
        if (browseMode == 1) {
            map.put("saleMode",saleMode);
        }
        // Example: browseMode 0 with saleMode 2 sends only browseMode.
        map.put("browseMode",browseMode);
        return map;
    }
}
