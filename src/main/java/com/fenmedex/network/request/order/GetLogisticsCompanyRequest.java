/*
 * Requests the logistics company list from SaleOrder. The class has no fields, and getMap returns
 * null instead of a map.
 */
package com.fenmedex.network.request.order;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetLogisticsCompanyRequest extends BasicRequest {
    @Override
    public String getMethod() {
        return "logisticsCompany";
    }

    @Override
    public String getModule() {
        return "SaleOrder";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        return null;
    }
}
