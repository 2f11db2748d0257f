/*
 * Describes a call to insertUserChatListByGroup in the UserChatList module, sending one user id
 * together with a list of further user ids.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;
import java.util.List;

public class AddGroupRequest extends BasicRequest {
    public String userInfoId;
    public List<String> userInfoIdList;

    @Override
    public String getMethod() {
        return "insertUserChatListByGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        // The whole list is put under a single key rather than spread across separate entries, and
        // a list never assigned goes in as null.
        map.put("userInfoIdList", userInfoIdList);
        return map;
    }
}
