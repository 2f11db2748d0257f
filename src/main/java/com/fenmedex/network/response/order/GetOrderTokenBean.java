/*
 * Result of a token request: the code and text, a payment token string and a nested token result
 * object.
 */
package com.fenmedex.network.response.order;

public class GetOrderTokenBean {


    /**
     * procRespCode : 0000
     * procRespDesc : 请求成功
     */

    public String procRespCode;
    public String procRespDesc;
    public String dovePayToken;
    public WechatTokenResultBean weixinResultBean;

}
