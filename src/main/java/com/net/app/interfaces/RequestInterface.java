/*
 * Callback pair through which a request reports either its parsed response or an ErrorResponse.
 */
package com.net.app.interfaces;

/**
 * 网络请求的回调：成功时拿到解析好的响应对象，失败时拿到错误信息。
 */
public interface RequestInterface<T> {

    void onReceivedData(T response);

    void onErrorData(ErrorResponse errorResponse);
}
