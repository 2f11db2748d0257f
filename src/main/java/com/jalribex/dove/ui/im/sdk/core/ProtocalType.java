package com.jalribex.dove.ui.im.sdk.core;

/**
 * IM数据包的类型（Protocal.type），与IM服务器约定。每个数据包是一个UDP报文，内容为Protocal的JSON。
 */
public class ProtocalType {
    // 客户端发出
    /** 登录：from为用户ID，dataContent为token */
    public static final int C_LOGIN = 0;
    /** 保活 */
    public static final int C_KEEP_ALIVE = 1;
    /** 注销登录 */
    public static final int C_LOGOUT = 4;

    // 双向
    /** 通用数据（聊天消息等）：from发给to，QoS为true时需要对方应答 */
    public static final int COMMON_DATA = 2;
    /** QoS应答：dataContent为被应答数据包的指纹fp */
    public static final int RECIVED = 3;

    // 服务器发出
    /** 登录应答：dataContent为结果码，"0"表示成功 */
    public static final int S_LOGIN_RESPONSE = 50;
    /** 保活应答 */
    public static final int S_KEEP_ALIVE_RESPONSE = 51;
    /** 错误（含被踢下线）：dataContent为{"errorCode":int,"errorMsg":String} */
    public static final int S_ERROR = 52;
}
