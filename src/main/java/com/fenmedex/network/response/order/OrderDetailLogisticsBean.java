/*
 * Shipping record for an order in which every field, the id included, is held as a String, and the
 * sample shows the company name and code can be empty.
 */
package com.fenmedex.network.response.order;

public class OrderDetailLogisticsBean {


    /**
     * logisticsCompany :
     * id : 20
     * logisticsCompanyCode :
     * logisticsNo : 232
     * orderNo : 288752552535
     * createTime : 2017年12月11日 17:50:56
     */

    public String logisticsCompany;
    public String id;
    public String logisticsCompanyCode;
    public String logisticsNo;
    public String orderNo;
    public String createTime;

}
