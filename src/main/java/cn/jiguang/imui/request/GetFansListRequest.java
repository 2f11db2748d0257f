/*
 * Describes a call to userFans in the UserInfo module for a single user id.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

public class GetFansListRequest extends BasicRequest {
    public String userInfoId;

    @Override
    public String getMethod() {
        return "userFans";
    }

    @Override
    public String getModule() {
        return "UserInfo";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // The map has exactly one entry, and it holds null when userInfoId is never set.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("userInfoId", userInfoId);
        return map;
    }
}
