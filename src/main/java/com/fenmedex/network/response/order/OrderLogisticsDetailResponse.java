/*
 * Returns an order's shipping record and its tracking details together with the result code and
 * text. Both nested objects are public and stay null until assigned.
 */
package com.fenmedex.network.response.order;

public class OrderLogisticsDetailResponse {


    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     * orderLogisticsExpBean : {"createTime":"2017年12月15日 09:41:43","endSite":"上海市-浦东新区","id":10,"logisticsCompany":"申通快递","logisticsCompanyCode":"shentong","logisticsMode":1,"logisticsNo":"12345781","orderNo":"1234567812","sippingVideo":"","startSite":"北京市-昌平区"}
     */

    public String procRespCode;
    public String procRespDesc;
    public OrderLogisticsModel orderLogisticsExpBean;
    public LogisticsModel logisticsDetail;

}
