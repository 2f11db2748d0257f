/*
 * Handles each data packet from the IM client SDK. It first posts the raw content on EventBus for
 * any open chat screen. Then, if the content parses as a chat message, it bumps the unread badge.
 */
package com.jalribex.dove.ui.im.event;

import android.util.Log;

import com.jalribex.dove.events.MinaDataEvent;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.ui.im.sdk.event.ChatTransDataEvent;
import com.jalribex.dove.ui.user.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到的IM数据：通过EventBus发给聊天界面，聊天消息计入未读数。
 */
public class ChatTransDataEventImpl implements ChatTransDataEvent {
    private static final String TAG = ChatTransDataEventImpl.class.getSimpleName();

    /**
     * @param dataContent 收到的数据内容（接口中此参数名为recvUserId）
     */
    @Override
    public void onTransBuffer(String fingerprint, String sendUserId, String dataContent, int type) {
        Log.d(TAG, "收到" + sendUserId + "的数据：" + dataContent);
        // Posted before any parsing, so subscribers receive every packet, including ones that are
        // not chat messages.
        EventBus.getDefault().post(new MinaDataEvent(dataContent));

        // A null parse result means the packet is not a chat message and is not counted; each chat
        // message adds 1 to the unread count.
        if (MessageUtil.getMsgBean(dataContent) != null)
            MainActivity.setUnReadMsgView(1, true);
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        Log.e(TAG, "IM服务器返回错误，错误码：" + errorCode + "，" + errorMsg);
    }
}
