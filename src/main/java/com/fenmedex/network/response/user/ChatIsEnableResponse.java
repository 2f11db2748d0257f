package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseResponse;

/**
 * 是否可以发起聊天: isChat 1 means the chat may start; otherwise an order must come first.
 */
public class ChatIsEnableResponse extends BaseResponse {
    private int isChat;

    public int getIsChat() {
        return isChat;
    }

    public void setIsChat(int isChat) {
        this.isChat = isChat;
    }
}
