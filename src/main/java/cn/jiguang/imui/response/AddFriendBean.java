package cn.jiguang.imui.response;

import com.fenmedex.network.response.BaseBean;

/**
 * Answer to SendMsgRequest: the id of the conversation between the two users.
 */
public class AddFriendBean extends BaseBean {
    public String chatId;
}
