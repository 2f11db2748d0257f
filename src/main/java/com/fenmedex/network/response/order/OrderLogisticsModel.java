package com.fenmedex.network.response.order;

import java.io.Serializable;

public class OrderLogisticsModel implements Serializable {

    /**
     * createTime : 2017年12月15日 09:41:43
     * endSite : 上海市-浦东新区
     * id : 10
     * logisticsCompany : 申通快递
     * logisticsCompanyCode : shentong
     * logisticsMode : 1
     * logisticsNo : 12345781
     * orderNo : 1234567812
     * sippingVideo :
     * startSite : 北京市-昌平区
     */

    public String createTime;
    public String endSite;
    /**
     * id and logisticsMode are boxed Integers and may be null. Unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer id;
    public String logisticsCompany;
    public String logisticsCompanyCode;
    public Integer logisticsMode;
    public String logisticsNo;
    public String orderNo;
    /**
     * The sample gives an empty string here, not null.
     */
    public String sippingVideo;
    public String startSite;

}
