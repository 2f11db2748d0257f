/*
 * Holds the result of an add-friend call: a friend status and a chat id, added to the fields from
 * BaseBean; both are boxed Integer, so each can be null.
 */
package com.fenmedex.network.response.usermodule;

import com.fenmedex.network.response.BaseBean;

public class AddFriendsResponse extends BaseBean {
    public Integer userFriendStatus;
    public Integer chatId;

}
