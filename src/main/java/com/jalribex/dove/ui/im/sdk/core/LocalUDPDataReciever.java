/*
 * Reads datagrams on one daemon thread per socket, decodes each as Protocal JSON and dispatches it
 * by type. Common data is acknowledged and then deduplicated by fingerprint before it reaches
 * ChatTransDataEvent. An acknowledgement settles a pending send in QoS4SendDaemon. A login
 * response sets the login and connection flags and starts both daemons. A keep-alive response
 * refreshes KeepAliveDaemon. An error either ends the login, when the account was kicked, or goes
 * to ChatTransDataEvent. Every listener call is posted to the main thread.
 */
package com.jalribex.dove.ui.im.sdk.core;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.im.sdk.event.ChatBaseEvent;
import com.jalribex.dove.ui.im.sdk.event.ChatTransDataEvent;
import com.jalribex.dove.ui.im.sdk.event.MessageQoSEvent;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 在子线程中接收IM服务器发来的数据包，处理后在主线程回调ClientCoreSDK的事件监听器。
 */
public class LocalUDPDataReciever {
    private static final String TAG = LocalUDPDataReciever.class.getSimpleName();

    // 记住最近收到的QoS数据的指纹，服务器重传时不重复通知
    private static final int RECEIVED_FP_MAX = 100;

    private static LocalUDPDataReciever instance = null;

    private volatile DatagramSocket listeningSocket = null;
    /**
     * The LinkedHashMap keeps insertion order, and removeEldestEntry turns it into a
     * first-in-first-out set of at most RECEIVED_FP_MAX fingerprints. put() returns the previous
     * value, which serves as the duplicate test.
     */
    private final Map<String, Boolean> receivedFps = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > RECEIVED_FP_MAX;
        }
    });

    public static synchronized LocalUDPDataReciever getInstance() {
        if (instance == null)
            instance = new LocalUDPDataReciever();
        return instance;
    }

    private LocalUDPDataReciever() {
    }

    /**
     * 开始在当前的本地UDP端口上接收；已在接收时不重复启动。
     */
    public synchronized void start() {
        final DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
        // A null socket means it could not be created. The same socket means a thread is already
        // reading it, and a second thread would compete for the same datagrams.
        if (socket == null || socket == listeningSocket)
            return;
        listeningSocket = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(socket);
            }
        }, "LocalUDPDataReciever");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 停止接收（端口关闭后接收线程随之结束）
     */
    public synchronized void stop() {
        // Only the marker is cleared; a thread blocked in receive() waits until a datagram arrives
        // or the socket is closed, as release() does next.
        listeningSocket = null;
    }

    private void receive(DatagramSocket socket) {
        // One buffer is reused for every packet. Under DatagramSocket's rules, a datagram longer
        // than 8192 bytes is cut to the buffer size, so its JSON then fails to parse and is
        // logged.
        byte[] buf = new byte[8192];
        // The loop ends once stop(), or a start() with a different socket, changes
        // listeningSocket, or once this socket is closed.
        while (listeningSocket == socket && !socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // receive() throws after the socket closes; that is expected, so it is not logged,
                // and continue re-checks the loop condition, which then ends the loop.
                if (!socket.isClosed())
                    Log.w(TAG, "接收数据出错", e);
                continue;
            }
            // Only the received length is decoded, because the shared buffer may still hold bytes
            // from an earlier, longer packet.
            String json = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            try {
                // Any parse or dispatch exception is logged and the loop carries on, so one bad
                // packet does not end the thread.
                handle(Protocal.fromGson(json));
            } catch (Exception e) {
                Log.w(TAG, "无法处理收到的数据：" + json, e);
            }
        }
    }

    private void handle(final Protocal p) {
        final ClientCoreSDK core = ClientCoreSDK.getInstance();
        switch (p.getType()) {
            case ProtocalType.COMMON_DATA: {
                if (p.isQoS()) {
                    // 先回应答，服务器收到后不再重传
                    LocalUDPDataSender.getInstance().sendRecievedBack(p);
                    // A non-null previous value means this fingerprint was already delivered, so
                    // only the listener call is skipped.
                    if (receivedFps.put(p.getFp(), Boolean.TRUE) != null)
                        return;
                }
                ClientCoreSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatTransDataEvent event = core.getChatTransDataEvent();
                        if (event != null)
                            event.onTransBuffer(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
                    }
                });
                break;
            }
            case ProtocalType.RECIVED: {
                // In an acknowledgement the fingerprint travels in dataContent. remove() is false
                // for an unknown fingerprint or one already reported lost, so messagesBeReceived
                // fires at most once per message.
                final String fp = p.getDataContent();
                if (QoS4SendDaemon.getInstance().remove(fp)) {
                    ClientCoreSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageQoSEvent event = core.getMessageQoSEvent();
                            if (event != null)
                                event.messagesBeReceived(fp);
                        }
                    });
                }
                break;
            }
            case ProtocalType.S_LOGIN_RESPONSE: {
                // "0" means success. Any other code clears both flags and starts no daemon, but
                // the listener still gets the code. Non-numeric content throws here and is logged
                // by receive().
                final int code = Integer.parseInt(p.getDataContent());
                core.setLoginHasInit(code == 0);
                core.setConnectedToServer(code == 0);
                if (code == 0) {
                    // KeepAliveDaemon.start restarts its timer; QoS4SendDaemon.start does nothing
                    // if it is already running, so pending messages survive.
                    KeepAliveDaemon.getInstance().start();
                    QoS4SendDaemon.getInstance().start();
                }
                ClientCoreSDK.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatBaseEvent event = core.getChatBaseEvent();
                        if (event != null)
                            event.onLoginMessage(code);
                    }
                });
                break;
            }
            case ProtocalType.S_KEEP_ALIVE_RESPONSE:
                KeepAliveDaemon.getInstance().onKeepAliveResponse();
                break;
            case ProtocalType.S_ERROR: {
                // errorMsg is optional and becomes null. A missing errorCode makes the chained
                // call throw, which receive() logs.
                JsonObject error = JsonParser.parseString(p.getDataContent()).getAsJsonObject();
                final int errorCode = error.get("errorCode").getAsInt();
                final String errorMsg = error.has("errorMsg") ? error.get("errorMsg").getAsString() : null;
                // When kicked, the flags are cleared and both daemons stop; stopping
                // QoS4SendDaemon discards pending messages without a messagesLost call. Any other
                // code, such as ERROR_NOT_LOGGED_IN, goes to onErrorResponse and leaves the link
                // state alone.
                if (errorCode == ErrorCode.ERROR_KICKED) {
                    // 同一账号在别处登录，服务器已断开本连接：不再保活和重传
                    core.setLoginHasInit(false);
                    core.setConnectedToServer(false);
                    KeepAliveDaemon.getInstance().stop();
                    QoS4SendDaemon.getInstance().stop();
                    ClientCoreSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatBaseEvent event = core.getChatBaseEvent();
                            if (event != null)
                                event.onLinkCloseMessage(errorCode);
                        }
                    });
                } else {
                    ClientCoreSDK.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatTransDataEvent event = core.getChatTransDataEvent();
                            if (event != null)
                                event.onErrorResponse(errorCode, errorMsg);
                        }
                    });
                }
                break;
            }
            default:
                Log.w(TAG, "未知的数据包类型：" + p.getType());
        }
    }
}
