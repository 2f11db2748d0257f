package com.fenmedex.network.response.order;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 微信支付的预支付参数, the fields a WeChat PayReq is filled from. The key "package" is a Java
 * keyword, so it binds to packageValue.
 */
public class WechatTokenResultBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    @JsonProperty("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
