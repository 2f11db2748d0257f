/*
 * After a successful login, sends a keep-alive packet every KEEP_ALIVE_INTERVAL on a timer thread
 * and reports the link lost when no response has arrived for more than
 * NETWORK_CONNECTION_TIME_OUT. The receiver calls onKeepAliveResponse, which refreshes the shared
 * timestamp. The timer tick compares the current time with that timestamp. On timeout it clears
 * connectedToServer and posts onLinkCloseMessage(LINK_TIMEOUT).
 */
package com.jalribex.dove.ui.im.sdk.core;

import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.im.sdk.event.ChatBaseEvent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录成功后定时向服务器发送保活包；长时间收不到保活应答时判定连接已断开。
 */
public class KeepAliveDaemon {

    /** 保活包发送间隔（毫秒） */
    public static final int KEEP_ALIVE_INTERVAL = 5000;
    /** 超过此时长收不到保活应答即判定连接已断开（毫秒） */
    public static final int NETWORK_CONNECTION_TIME_OUT = 15000;

    private static KeepAliveDaemon instance = null;

    private Timer timer = null;
    private volatile long lastResponseTime = 0;

    public static synchronized KeepAliveDaemon getInstance() {
        if (instance == null)
            instance = new KeepAliveDaemon();
        return instance;
    }

    private KeepAliveDaemon() {
    }

    public synchronized void start() {
        // A second start() cancels the previous timer first, so only one timer ever sends
        // keep-alives.
        stop();
        // Resetting the timestamp here keeps time spent before login from counting as silence at
        // the first check.
        lastResponseTime = System.currentTimeMillis();
        timer = new Timer("KeepAliveDaemon", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                keepAlive();
            }
        }, KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 收到服务器的保活应答
     */
    void onKeepAliveResponse() {
        lastResponseTime = System.currentTimeMillis();
        // 注销后才到的应答不算重新连上
        if (ClientCoreSDK.getInstance().isLoginHasInit())
            ClientCoreSDK.getInstance().setConnectedToServer(true);
    }

    private void keepAlive() {
        LocalUDPDataSender.getInstance().sendKeepAlive();

        final ClientCoreSDK core = ClientCoreSDK.getInstance();
        // Worked case: last response at t=0, ticks at 5s, 10s, 15s and 20s. At 15s the gap is
        // exactly 15000, which is not greater, so the loss is reported at the 20s tick. Clearing
        // connectedToServer makes the report fire once per outage. Keep-alives keep being sent,
        // and a later response sets the flag again while the login is still valid.
        if (core.isConnectedToServer() && System.currentTimeMillis() - lastResponseTime > NETWORK_CONNECTION_TIME_OUT) {
            core.setConnectedToServer(false);
            ClientCoreSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ChatBaseEvent event = core.getChatBaseEvent();
                    if (event != null)
                        event.onLinkCloseMessage(ErrorCode.LINK_TIMEOUT);
                }
            });
        }
    }
}
