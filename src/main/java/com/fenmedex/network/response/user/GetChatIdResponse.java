package com.fenmedex.network.response.user;

import com.fenmedex.network.response.BaseBean;

/**
 * Answer to SendMsgRequest: the id of the conversation with the other user.
 */
public class GetChatIdResponse extends BaseBean {
    public int chatId;
}
