/*
 * Receives login results and link-closed notices from the IM client SDK, logs them and passes them
 * on. A login code goes to at most one Observer. A link close caused by being kicked is posted on
 * EventBus, and any other close code is only logged.
 */
package com.jalribex.dove.ui.im.event;

import android.util.Log;

import com.jalribex.dove.events.NewReserveEvent;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.im.sdk.core.ErrorCode;
import com.jalribex.dove.ui.im.sdk.event.ChatBaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Observer;

/**
 * IM登录结果和连接断开的处理。
 */
public class ChatBaseEventImpl implements ChatBaseEvent {
    private static final String TAG = ChatBaseEventImpl.class.getSimpleName();

    // 登录结果的观察者（UserUtils设置），收到的参数为登录结果码，0表示成功
    private Observer loginOkForLaunchObserver = null;

    /**
     * @param code 服务器应答的登录结果码，0表示成功
     */
    @Override
    public void onLoginMessage(int code) {
        if (code == 0)
            Log.i(TAG, "IM服务器登录成功，当前用户：" + ClientCoreSDK.getInstance().getCurrentLoginUserId());
        else
            Log.e(TAG, "IM服务器登录失败，错误码：" + code);

        // The observer gets the raw result code as its argument, with a null Observable; when no
        // observer is set, the result is only logged.
        if (loginOkForLaunchObserver != null)
            loginOkForLaunchObserver.update(null, code);
    }

    @Override
    public void onLinkCloseMessage(int errorCode) {
        Log.e(TAG, "与IM服务器的连接已断开，错误码：" + errorCode);
        // 同一账号在别处登录：BaseActivity弹出提示并退出登录
        if (errorCode == ErrorCode.ERROR_KICKED)
            EventBus.getDefault().post(new NewReserveEvent(true, 11));
    }

    /**
     * Each call overwrites the previous observer, so only one is registered at a time, and passing
     * null detaches it.
     */
    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }
}
