/*
 * Carries the BaseBean fields plus a chat id and a userFriendStatus code, both stored and returned
 * exactly as given.
 */
package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseBean;

public class DelFansResponse extends BaseBean {

    private int chatId;

    private int userFriendStatus;

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getUserFriendStatus() {
        return userFriendStatus;
    }

    public void setUserFriendStatus(int userFriendStatus) {
        this.userFriendStatus = userFriendStatus;
    }
}
