/*
 * Tracks sent QoS messages in three maps keyed by fingerprint: the packet, its last send time and
 * its resend count. A timer tick every CHECK_INTERVAL resends each message with no acknowledgement
 * for RESEND_AFTER, up to QOS_TRY_COUNT times. After that the message is removed and reported
 * through messagesLost. Acknowledgements remove entries through remove(), and stop() clears all
 * three maps.
 */
package com.jalribex.dove.ui.im.sdk.core;

import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.im.sdk.event.MessageQoSEvent;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 发送方的消息质量保证：已发出、还没收到服务器应答的数据定时重传，
 * 重传QOS_TRY_COUNT次后仍无应答即判定丢失，通过MessageQoSEvent.messagesLost通知。
 */
public class QoS4SendDaemon {

    /** 检查间隔（毫秒） */
    public static final int CHECK_INTERVAL = 2000;
    /** 发出后超过此时长仍无应答即重传（毫秒） */
    public static final int RESEND_AFTER = 1500;
    /** 最多重传次数 */
    public static final int QOS_TRY_COUNT = 2;

    private static QoS4SendDaemon instance = null;

    // 指纹 -> 等待应答的数据，及其最近一次发出的时间和已重传次数
    private final ConcurrentHashMap<String, Protocal> sentMessages = new ConcurrentHashMap<>();
    /**
     * The maps are kept in step by put() and remove(); check() skips a message whose time or count
     * is missing at that moment.
     */
    private final ConcurrentHashMap<String, Long> sendTimes = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();
    private Timer timer = null;

    public static synchronized QoS4SendDaemon getInstance() {
        if (instance == null)
            instance = new QoS4SendDaemon();
        return instance;
    }

    private QoS4SendDaemon() {
    }

    public synchronized void start() {
        // Unlike KeepAliveDaemon, a second start() is a no-op, so the running timer and its
        // pending messages survive.
        if (timer != null)
            return;
        timer = new Timer("QoS4SendDaemon", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check();
            }
        }, CHECK_INTERVAL, CHECK_INTERVAL);
    }

    /**
     * 停止并丢弃所有等待应答的数据
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sentMessages.clear();
        sendTimes.clear();
        retryCounts.clear();
    }

    void put(Protocal p) {
        sendTimes.put(p.getFp(), System.currentTimeMillis());
        retryCounts.put(p.getFp(), 0);
        // The packet goes in last, so check(), which iterates over packets, finds its time and
        // count already present.
        sentMessages.put(p.getFp(), p);
    }

    /**
     * 收到应答后移除，返回该指纹是否在等待应答
     */
    boolean remove(String fp) {
        sendTimes.remove(fp);
        retryCounts.remove(fp);
        return sentMessages.remove(fp) != null;
    }

    private void check() {
        final ArrayList<Protocal> lostMessages = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Protocal p : sentMessages.values()) {
            Long sendTime = sendTimes.get(p.getFp());
            Integer retryCount = retryCounts.get(p.getFp());
            // Worked case: put at 0.5s, ticks at 2s, 4s and 6s. At 2s the age is 1.5s, so it is
            // resent with count 1. At 4s it is resent with count 2. At 6s the count has reached 2,
            // so it is reported lost about 5.5s after sending, after three sends in all.
            if (sendTime == null || retryCount == null || now - sendTime < RESEND_AFTER)
                continue;
            if (retryCount >= QOS_TRY_COUNT) {
                // Requiring remove() to succeed keeps a message that was just acknowledged on the
                // receive thread from also being reported lost.
                if (remove(p.getFp()))
                    lostMessages.add(p);
            } else {
                retryCounts.put(p.getFp(), retryCount + 1);
                sendTimes.put(p.getFp(), now);
                // The resend result is ignored; the count goes up whether or not the datagram left
                // the socket.
                LocalUDPDataSender.getInstance().send(p);
            }
        }

        if (!lostMessages.isEmpty()) {
            // All messages lost in one tick go out in a single callback.
            ClientCoreSDK.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MessageQoSEvent event = ClientCoreSDK.getInstance().getMessageQoSEvent();
                    if (event != null)
                        event.messagesLost(lostMessages);
                }
            });
        }
    }
}
