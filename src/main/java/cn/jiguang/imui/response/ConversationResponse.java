package cn.jiguang.imui.response;

import com.fenmedex.network.response.BaseBean;

/**
 * Answer to GetConversationListRequest. totalUnMsgNum is the count of unread messages over all
 * of the user's conversations.
 */
public class ConversationResponse extends BaseBean {
    public int totalUnMsgNum;
}
