package com.fenmedex.network.response;

/**
 * 业务响应的基类：procRespCode 为 "200" 表示成功，否则 procRespDesc 是要提示给用户的错误信息。
 */
public class BaseBean {
    public String procRespCode;
    public String procRespDesc;
}
