/*
 * Builds Protocal packets and writes each as one UTF-8 JSON datagram to the connected socket from
 * LocalUDPSocketProvider. Each sending method except sendRecievedBack returns an ErrorCode. Login
 * records the user ID and starts the receiver before sending. A common-data send that leaves the
 * socket is registered with QoS4SendDaemon for resending. Logout stops both daemons and clears the
 * flags. Two AsyncTask subclasses run login and data sends off the main thread.
 */
package com.jalribex.dove.ui.im.sdk.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 向IM服务器发送数据。发送会访问网络，须在子线程调用（可用下面的两个AsyncTask）。
 * 返回值为ErrorCode，0表示已发出。
 */
public class LocalUDPDataSender {
    private static final String TAG = LocalUDPDataSender.class.getSimpleName();

    private static LocalUDPDataSender instance = null;

    /**
     * @param context 与调用方保持一致，发送本身不需要
     */
    public static LocalUDPDataSender getInstance(Context context) {
        // The context is ignored; every caller gets the same singleton.
        return getInstance();
    }

    static synchronized LocalUDPDataSender getInstance() {
        if (instance == null)
            instance = new LocalUDPDataSender();
        return instance;
    }

    private LocalUDPDataSender() {
    }

    /**
     * 发送登录信息，并开始接收服务器的数据。登录结果由ChatBaseEvent.onLoginMessage回调。
     */
    int sendLogin(String loginUserId, String loginToken) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        // Initialisation is checked before the socket; getLocalUDPSocket also creates and connects
        // the socket if none is open.
        if (!core.isInitialed())
            return ErrorCode.CLIENT_SDK_NO_INITIALED;
        if (LocalUDPSocketProvider.getInstance().getLocalUDPSocket() == null)
            return ErrorCode.BAD_CONNECT_TO_SERVER;

        // Recorded before sending so keep-alives and acknowledgements carry the sender ID; it
        // stays set even if the send fails.
        core.setCurrentLoginUserId(loginUserId);
        // The receiver is started first so a thread is already reading the socket when the login
        // response comes back.
        LocalUDPDataReciever.getInstance().start();
        return send(new Protocal(ProtocalType.C_LOGIN, loginToken, loginUserId, "0", false, null, 0));
    }

    /**
     * 发送注销登录，并停止保活和重传。未登录时无需发送，直接返回0。
     */
    public int sendLoginout() {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        int code = ErrorCode.COMMON_CODE_OK;
        String userId = core.getCurrentLoginUserId();
        // Without a recorded user no packet is sent, yet the daemons are still stopped and 0 is
        // returned. The recorded user ID is not cleared.
        if (userId != null)
            code = send(new Protocal(ProtocalType.C_LOGOUT, null, userId, "0", false, null, 0));

        KeepAliveDaemon.getInstance().stop();
        QoS4SendDaemon.getInstance().stop();
        core.setLoginHasInit(false);
        core.setConnectedToServer(false);
        return code;
    }

    int sendKeepAlive() {
        return send(new Protocal(ProtocalType.C_KEEP_ALIVE, null, ClientCoreSDK.getInstance().getCurrentLoginUserId(), "0", false, null, 0));
    }

    /**
     * 发送一条数据给toUserId。带QoS：服务器应答前由QoS4SendDaemon负责重传。
     */
    public int sendCommonData(String dataContent, String toUserId) {
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        // Requires a login the server confirmed, which is cleared again by logout or a kick.
        if (!core.isLoginHasInit())
            return ErrorCode.COMMON_NO_LOGIN;

        // The random UUID fingerprint ties together the acknowledgement, resends and the
        // receiver's duplicate check. Resends reuse this same object, so the fingerprint never
        // changes.
        Protocal p = new Protocal(ProtocalType.COMMON_DATA, dataContent, core.getCurrentLoginUserId(), toUserId, true, UUID.randomUUID().toString(), 0);
        int code = send(p);
        // Only a packet that left the socket is tracked; a failed send is not retried and the
        // caller gets COMMON_DATA_SEND_FAILD.
        if (code == ErrorCode.COMMON_CODE_OK)
            QoS4SendDaemon.getInstance().put(p);
        return code;
    }

    /**
     * 收到带QoS的数据后回应答，dataContent为其指纹
     */
    void sendRecievedBack(Protocal received) {
        // Sent back to the original sender, with its fingerprint as dataContent.
        send(new Protocal(ProtocalType.RECIVED, received.getFp(), ClientCoreSDK.getInstance().getCurrentLoginUserId(), received.getFrom(), false, null, 0));
    }

    int send(Protocal p) {
        // This can open a fresh socket if the previous one was closed.
        DatagramSocket socket = LocalUDPSocketProvider.getInstance().getLocalUDPSocket();
        if (socket == null)
            return ErrorCode.BAD_CONNECT_TO_SERVER;
        byte[] data = p.toGsonString().getBytes(StandardCharsets.UTF_8);
        try {
            // No address is given because the socket is already connected to the server.
            socket.send(new DatagramPacket(data, data.length));
            return ErrorCode.COMMON_CODE_OK;
        } catch (IOException e) {
            Log.w(TAG, "数据发送失败，类型：" + p.getType(), e);
            return ErrorCode.COMMON_DATA_SEND_FAILD;
        }
    }

    /**
     * 异步发送登录信息，完成后调用fireAfterSendLogin(code)。
     */
    public static abstract class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer> {
        private Context context;
        private String loginUserId;
        private String loginToken;

        public SendLoginDataAsync(Context context, String loginUserId, String loginToken) {
            this.context = context;
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendLogin(loginUserId, loginToken);
        }

        @Override
        protected void onPostExecute(Integer code) {
            // onPostExecute runs on the main thread; code 0 only means the login packet was sent.
            fireAfterSendLogin(code);
        }

        /**
         * @param code 0表示登录信息已发出（不代表登录成功）
         */
        protected abstract void fireAfterSendLogin(int code);
    }

    /**
     * 异步发送一条数据，完成后在onPostExecute(code)中得到结果，0表示已发出。
     */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {
        private Context context;
        private String dataContent;
        private String toUserId;

        public SendCommonDataAsync(Context context, String dataContent, String toUserId) {
            this.context = context;
            this.dataContent = dataContent;
            this.toUserId = toUserId;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(context).sendCommonData(dataContent, toUserId);
        }

        @Override
        protected void onPostExecute(Integer code) {
            // Failures are only logged; a caller that needs the code must override onPostExecute.
            if (code != ErrorCode.COMMON_CODE_OK)
                Log.w(TAG, "数据发送失败，错误码：" + code);
        }
    }
}
