/*
 * Represents one entry in the chat list for the IMUI adapter: text, type ordinal, sender, time,
 * media path, duration, status and an optional product card. Each instance takes a fresh local id
 * from a shared counter when it is constructed, and getMsgId returns that id as a string.
 * Everything else is filled in through setters before the message is shown. The status starts as
 * SEND_GOING until a caller changes it.
 */
package com.jalribex.dove.ui.im.models;

import java.util.concurrent.atomic.AtomicLong;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;
import cn.jiguang.imui.messages.ShopMsgBean;

/**
 * 聊天列表中的一条消息；type 为 IMessage.MessageType 的 ordinal
 */
public class MyMessage implements IMessage {

    /**
     * One counter for all instances; incrementAndGet keeps ids unique across threads, and the
     * first id is 1.
     */
    private static final AtomicLong ID = new AtomicLong();

    private long id;
    private String text;
    private int type;
    private String timeString;
    private IUser user;
    private String mediaFilePath;
    /**
     * Length in seconds for voice messages, as sendVoice sets it, and 0 for every other type.
     */
    private long duration;
    private MessageStatus messageStatus = MessageStatus.SEND_GOING;
    /**
     * Set only for product-card messages and null for every other type.
     */
    private ShopMsgBean shopMsgBean;

    public MyMessage(String text, int type) {
        this.text = text;
        this.type = type;
        this.id = ID.incrementAndGet();
    }

    public long getId() {
        return id;
    }

    @Override
    public String getMsgId() {
        return String.valueOf(id);
    }

    /**
     * Null until setUserInfo is called.
     */
    @Override
    public IUser getFromUser() {
        return user;
    }

    public void setUserInfo(IUser user) {
        this.user = user;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ShopMsgBean getShopMsgBean() {
        return shopMsgBean;
    }

    public void setShopMsgBean(ShopMsgBean shopMsgBean) {
        this.shopMsgBean = shopMsgBean;
    }
}
