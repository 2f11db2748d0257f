/*
 * Ships an order through the deliver method of SaleOrder. The order number, user id, company name
 * and company code are always sent, and five more shipping fields are sent only when present.
 */
package com.fenmedex.network.request.order;

import android.text.TextUtils;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

/**
 * 发货的请求
 */
public class SendOrderRequest extends BasicRequest {
    public String orderNo;
    public String userInfoId;
    public String logisticsCompany;
    public String logisticsCompanyCode;
    public String sippingVideo;
    public String logisticsNo;
    public String logisticsMode;
    public String startSite;
    public String endSite;

    @Override
    public String getMethod() {
        return "deliver";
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
        map.put("logisticsCompany", logisticsCompany);
        map.put("logisticsCompanyCode", logisticsCompanyCode);
        // Each of these optional strings is added only if TextUtils.isEmpty finds it non-null and
        // non-empty. For example, with only endSite set among them, the map holds five keys.
        if (!TextUtils.isEmpty(sippingVideo)) {
            map.put("sippingVideo", sippingVideo);
        }
        if (!TextUtils.isEmpty(logisticsNo)) {
            map.put("logisticsNo", logisticsNo);
        }
        if (!TextUtils.isEmpty(logisticsMode)) {
            map.put("logisticsMode", logisticsMode);
        }
        if (!TextUtils.isEmpty(startSite)) {
            map.put("startSite", startSite);
        }
        if (!TextUtils.isEmpty(endSite)) {
            map.put("endSite", endSite);
        }
        return map;
    }
}
