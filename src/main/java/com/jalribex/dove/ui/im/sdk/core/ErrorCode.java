package com.jalribex.dove.ui.im.sdk.core;

/**
 * IM客户端的结果码和错误码。
 */
public class ErrorCode {
    /** 数据已发出 */
    public static final int COMMON_CODE_OK = 0;
    /** 尚未登录IM服务器 */
    public static final int COMMON_NO_LOGIN = 1;
    /** 数据发送失败 */
    public static final int COMMON_DATA_SEND_FAILD = 2;
    /** 本地UDP端口创建失败或服务器地址无效 */
    public static final int BAD_CONNECT_TO_SERVER = 3;
    /** IM SDK尚未初始化 */
    public static final int CLIENT_SDK_NO_INITIALED = 4;
    /** 保活超时，与服务器的连接已断开 */
    public static final int LINK_TIMEOUT = 5;

    // 服务器在S_ERROR数据包中给出的错误码
    /** 发送方未登录 */
    public static final int ERROR_NOT_LOGGED_IN = 301;
    /** 同一账号已在别处登录，服务器断开了本连接 */
    public static final int ERROR_KICKED = 302;
}
