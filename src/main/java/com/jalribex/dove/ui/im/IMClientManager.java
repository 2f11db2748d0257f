/*
 * Keeps one manager for the whole process that sets up the IM client SDK once and registers this
 * app's three event handlers on it. initMobileIMSDK does its work only while the init flag is
 * false. release shuts the SDK down and clears the flag, so the next initMobileIMSDK call runs the
 * full setup again with new handler objects. getInstance has to run before initMobileIMSDK,
 * because the QoS handler is built with the context it stores.
 */
package com.jalribex.dove.ui.im;

import android.content.Context;

import com.jalribex.dove.ui.im.event.ChatBaseEventImpl;
import com.jalribex.dove.ui.im.event.ChatTransDataEventImpl;
import com.jalribex.dove.ui.im.event.MessageQoSEventImpl;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;

/**
 * IM客户端的管理：初始化IM SDK并设置本应用的事件监听器，释放IM SDK。
 */
public class IMClientManager {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static IMClientManager instance = null;

    // IM SDK是否已初始化
    private boolean init = false;
    private Context context;

    private ChatBaseEventImpl baseEventListener;

    public static IMClientManager getInstance(Context context) {
        if (instance == null)
            instance = new IMClientManager();
        // Every call replaces the stored context with the application context, so the manager
        // never keeps an Activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private IMClientManager() {
    }

    public void initMobileIMSDK() {
        if (!init) {
            ClientCoreSDK.getInstance().init();

            baseEventListener = new ChatBaseEventImpl();
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatTransDataEvent(new ChatTransDataEventImpl());
            ClientCoreSDK.getInstance().setMessageQoSEvent(new MessageQoSEventImpl(context));

            // Set only after all handlers are registered, so a repeat call while the flag is true
            // changes nothing.
            init = true;
        }
    }

    public void release() {
        ClientCoreSDK.getInstance().release();
        resetInitFlag();
    }

    /**
     * 重置初始化标识，下次initMobileIMSDK时重新初始化
     */
    public void resetInitFlag() {
        init = false;
    }

    /**
     * Returns null until initMobileIMSDK has run once, and after a re-init it returns the newly
     * created handler.
     */
    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }
}
