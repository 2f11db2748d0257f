// Stand-in for the Jiguang chat UI library (cn.jiguang.imui): only what this app calls, written from its calls.
package cn.jiguang.imui.commons.models;

import cn.jiguang.imui.messages.ShopMsgBean;

/** 聊天列表里的一条消息；getType() 为 MessageType 的 ordinal */
public interface IMessage {

    String getMsgId();

    IUser getFromUser();

    String getTimeString();

    int getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    /** 语音的秒数 */
    long getDuration();

    /** 信鸽卡片（SEND_SHOP / RECEIVE_SHOP）的内容，其他消息为 null */
    default ShopMsgBean getShopMsgBean() {
        return null;
    }

    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_IMAGE,
        RECEIVE_IMAGE,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_VIDEO,
        RECEIVE_VIDEO,
        SEND_EMOTICON,
        RECEIVE_EMOTICON,
        SEND_SHOP,
        RECEIVE_SHOP
    }

    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED,
        RECEIVE_SUCCEED
    }
}
