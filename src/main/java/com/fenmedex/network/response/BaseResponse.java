/*
 * Holds the outer envelope of a server answer. respData arrives as a JSON string that callers
 * decode separately into the business type. succeeded looks only at the outer respCode.
 */
package com.fenmedex.network.response;

/**
 * 服务端返回的外层结构：respCode/respDesc 为接口状态，respData 为业务数据的 JSON 字符串。
 */
public class BaseResponse {
    private String respCode;
    private String respDesc;
    private String respData;
    private String message;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    public String getRespData() {
        return respData;
    }

    public void setRespData(String respData) {
        this.respData = respData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * "200" is the receiver, so a null respCode gives false instead of throwing. Any other code,
     * for example "201", also gives false.
     */
    public boolean succeeded() {
        return "200".equals(respCode);
    }
}
