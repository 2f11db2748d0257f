package com.net.app.interfaces;

/**
 * 请求失败时的错误信息：errorCode 为错误码（网络或解析异常为 -1），msg 为错误描述。
 */
public class ErrorResponse {
    public int errorCode;
    public String msg;
}
