/*
 * Reacts to the IM SDK's delivery reports. Lost messages are logged and reported to the user in a
 * short toast that gives their count. Each acknowledged message id posts a RefreshChatEvent, so an
 * open chat screen reloads its history.
 */
package com.jalribex.dove.ui.im.event;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jalribex.dove.events.RefreshChatEvent;
import com.jalribex.dove.ui.im.sdk.event.MessageQoSEvent;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 消息送达和丢失的处理。
 */
public class MessageQoSEventImpl implements MessageQoSEvent {
    private static final String TAG = MessageQoSEventImpl.class.getSimpleName();

    /**
     * The application context passed in by IMClientManager, used only to show the toast.
     */
    private Context context;

    public MessageQoSEventImpl(Context context) {
        this.context = context;
    }

    @Override
    public void messagesLost(ArrayList<Protocal> lostMessages) {
        Log.e(TAG, lostMessages.size() + "条消息未能送达");
        Toast.makeText(context, lostMessages.size() + "条消息发送失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void messagesBeReceived(String messageId) {
        Log.d(TAG, "消息已送达服务器：" + messageId);
        EventBus.getDefault().post(new RefreshChatEvent());
    }
}
