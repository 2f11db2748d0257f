/*
 * Describes a call to editUserGroup in the UserChatList module that carries a user id, a group id
 * and five further group values. All seven public fields are copied into the parameter map under
 * keys equal to their names. The class applies no checks of its own, so callers choose which
 * values to fill in. A new map is built on each getMap call, so it reflects the fields as they
 * stand at that moment.
 */
package cn.jiguang.imui.request;

import com.fenmedex.network.request.BasicRequest;

import java.util.HashMap;

//        userInfoId 用户id
//        userGroupId 群id
//        newUserInfoId 新群主id
//        groupName 群名字
//        groupDesc 群描述
//        groupImage 群头像
//        groupNickName 群昵称
public class UpdateGroupRequest extends BasicRequest {
    //用户id
    public String userInfoId;
    //群id
    public String userGroupId;
    //新群主id
    public String newUserInfoId;
    //群名字
    public String groupName;
    //群描述
    public String groupDesc;
    //群头像
    public String groupImage;
    //群昵称
    public String groupNickName;

    @Override
    public String getMethod() {
        return "editUserGroup";
    }

    @Override
    public String getModule() {
        return "UserChatList";
    }

    @Override
    public HashMap<Object, Object> getMap() {
        // All seven keys are always put, so any field left unset goes out as a null value rather
        // than being left out of the map.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("userInfoId", userInfoId);
        hashMap.put("userGroupId", userGroupId);
        hashMap.put("newUserInfoId", newUserInfoId);
        hashMap.put("groupName", groupName);
        hashMap.put("groupDesc", groupDesc);
        hashMap.put("groupImage", groupImage);
        hashMap.put("groupNickName", groupNickName);
        return hashMap;
    }
}
