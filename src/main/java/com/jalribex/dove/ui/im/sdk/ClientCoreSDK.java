/*
 * Holds the process-wide IM client state in one lazily created singleton: an initialised flag, the
 * logged-in user ID, two connection flags and three listener slots. The sender, the receiver and
 * both daemons read and write this state through the getters and setters. Listener callbacks are
 * posted through runOnMainThread, so listeners run on the main thread. release() stops the network
 * parts first and then wipes the state, so init() must run again before the next login.
 */
package com.jalribex.dove.ui.im.sdk;

import android.os.Handler;
import android.os.Looper;

import com.jalribex.dove.ui.im.sdk.core.KeepAliveDaemon;
import com.jalribex.dove.ui.im.sdk.core.LocalUDPDataReciever;
import com.jalribex.dove.ui.im.sdk.core.LocalUDPSocketProvider;
import com.jalribex.dove.ui.im.sdk.core.QoS4SendDaemon;
import com.jalribex.dove.ui.im.sdk.event.ChatBaseEvent;
import com.jalribex.dove.ui.im.sdk.event.ChatTransDataEvent;
import com.jalribex.dove.ui.im.sdk.event.MessageQoSEvent;

/**
 * IM客户端核心：保存初始化标识、当前登录用户、与服务器的连接状态，以及接收回调的三个事件监听器。
 */
public class ClientCoreSDK {

    /**
     * Created on the first getInstance() call; the getter is synchronized, so concurrent first
     * calls still end up with one instance.
     */
    private static ClientCoreSDK instance = null;

    /**
     * sendLogin returns CLIENT_SDK_NO_INITIALED while this is false; only init() sets it and
     * release() clears it.
     */
    private boolean initialed = false;
    // 当前登录的用户ID，登录信息发出时记下
    private volatile String currentLoginUserId = null;
    // 服务器已应答登录成功
    private volatile boolean loginHasInit = false;
    // 与服务器的连接是否正常：登录成功后为true，保活超时或被踢下线后为false
    private volatile boolean connectedToServer = false;

    /**
     * Posted Runnables read these slots when they run, not when they are posted, so a listener
     * replaced or cleared in between is the one that gets or misses the callback.
     */
    private ChatBaseEvent chatBaseEvent = null;
    private ChatTransDataEvent chatTransDataEvent = null;
    private MessageQoSEvent messageQoSEvent = null;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null)
            instance = new ClientCoreSDK();
        return instance;
    }

    private ClientCoreSDK() {
    }

    public void init() {
        initialed = true;
    }

    /**
     * 停止接收、保活和重传，关闭UDP端口并清空登录状态和监听器。
     */
    public void release() {
        // Stopping the receiver clears its listening marker, and closing the socket afterwards
        // unblocks the pending receive() so its loop exits. The daemon timers are cancelled before
        // the socket closes because a later keep-alive or resend would call getLocalUDPSocket,
        // which opens a new socket when the old one is closed.
        LocalUDPDataReciever.getInstance().stop();
        KeepAliveDaemon.getInstance().stop();
        QoS4SendDaemon.getInstance().stop();
        LocalUDPSocketProvider.getInstance().closeLocalUDPSocket();

        currentLoginUserId = null;
        loginHasInit = false;
        connectedToServer = false;
        chatBaseEvent = null;
        chatTransDataEvent = null;
        messageQoSEvent = null;
        initialed = false;
    }

    /**
     * 回调监听器都在主线程执行
     */
    public static void runOnMainThread(Runnable runnable) {
        // A new main-Looper Handler is made per call; posting is asynchronous, so the Runnable
        // runs after the caller returns even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isInitialed() {
        return initialed;
    }

    public String getCurrentLoginUserId() {
        return currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }

    public boolean isLoginHasInit() {
        return loginHasInit;
    }

    public void setLoginHasInit(boolean loginHasInit) {
        this.loginHasInit = loginHasInit;
    }

    public boolean isConnectedToServer() {
        return connectedToServer;
    }

    public void setConnectedToServer(boolean connectedToServer) {
        this.connectedToServer = connectedToServer;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public MessageQoSEvent getMessageQoSEvent() {
        return messageQoSEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }
}
