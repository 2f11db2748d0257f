/*
 * Describes one call to the insertUserFriend method of the UserInfo module, carrying the
 * requesting user's id and the id of the user being added.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class AddFriendRequest extends BasicRequest {
    //用户id
    public String userInfoId;
    //被添加用户id
    public String toUserInfoId;

    @Override
    public String getMethod() {
        return "insertUserFriend";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // Both ids go in under keys equal to the field names, and a field left unset is stored as
        // a null value.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        map.put("toUserInfoId", toUserInfoId);
        return map;
    }
}
