/*
 * Owns the single DatagramSocket that the sender and receiver share, connected to the IM server.
 * It is created on first use and created again after it is closed. The server address comes from
 * the dove.im system property, or else from the host of URL.SERVER with the default port.
 */
package com.jalribex.dove.ui.im.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.fenmedex.utils.util.URL;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * 本地UDP端口：连接到IM服务器，发送和接收共用。
 */
public class LocalUDPSocketProvider {
    private static final String TAG = LocalUDPSocketProvider.class.getSimpleName();

    /** IM服务器的默认端口 */
    public static final int DEFAULT_SERVER_PORT = 7901;

    private static LocalUDPSocketProvider instance = null;

    private DatagramSocket localUDPSocket = null;

    public static synchronized LocalUDPSocketProvider getInstance() {
        if (instance == null)
            instance = new LocalUDPSocketProvider();
        return instance;
    }

    private LocalUDPSocketProvider() {
    }

    /**
     * 取得本地UDP端口，没有时新建并连接到IM服务器；失败时返回null。
     */
    public synchronized DatagramSocket getLocalUDPSocket() {
        // A closed socket is replaced, so the first call after closeLocalUDPSocket binds a new
        // socket to a new local port.
        if (localUDPSocket == null || localUDPSocket.isClosed()) {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                socket.connect(getServerAddress());
                localUDPSocket = socket;
            } catch (Exception e) {
                // A socket whose connect failed is closed, and the field keeps its previous value.
                if (socket != null)
                    socket.close();
                Log.w(TAG, "本地UDP端口创建失败", e);
                return null;
            }
        }
        return localUDPSocket;
    }

    public synchronized void closeLocalUDPSocket() {
        if (localUDPSocket != null) {
            localUDPSocket.close();
            localUDPSocket = null;
        }
    }

    /**
     * IM服务器地址：系统属性dove.im（host:port）；未设置时为URL.SERVER的主机，端口7901。
     */
    private static InetSocketAddress getServerAddress() {
        String im = System.getProperty("dove.im");
        if (!TextUtils.isEmpty(im)) {
            int i = im.lastIndexOf(':');
            return new InetSocketAddress(im.substring(0, i), Integer.parseInt(im.substring(i + 1)));
        }
        // Only the host of URL.SERVER is used; its scheme, port and path are ignored.
        return new InetSocketAddress(URI.create(URL.SERVER).getHost(), DEFAULT_SERVER_PORT);
    }
}
