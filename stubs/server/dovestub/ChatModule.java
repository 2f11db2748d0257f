// Stand-in backend: UserChatList (chats, history, unread counts, deleting messages, group chats) and UserShake; the messages themselves arrive through the chat server (Store.recordChatMessage).
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatModule extends Module {

    public ChatModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("UserChatList.insertUserChatListByUser", this::chatWith);
        ops.put("UserChatList.list", this::list);
        ops.put("UserChatList.userChatListByUser", this::history);
        ops.put("UserChatList.userChatListByGroup", this::history);
        ops.put("UserChatList.deleteMessageByMsgId", this::deleteMessage);
        ops.put("UserChatList.deleteMessageByAll", this::clear);
        ops.put("UserChatList.deleteUserChatList", this::hide);
        ops.put("UserChatList.insertUserChatListByGroup", this::newGroup);
        ops.put("UserChatList.appendUserChatListByGroup", this::joinGroup);
        ops.put("UserChatList.exitUserChatListByGroup", this::exitGroup);
        ops.put("UserChatList.deleteUserChatListByGroup", this::dismissGroup);
        ops.put("UserChatList.editUserGroup", this::editGroup);
        ops.put("UserChatList.userGroup", this::groups);
        ops.put("UserShake.insert", this::shake);
    }

    static boolean member(Store s, Store.Chat c, long userId) {
        if (c.groupId == 0) return c.userA == userId || c.userB == userId;
        Store.Group g = s.groups.get(c.groupId);
        return g != null && !g.dismissed && g.members.contains(userId);
    }

    static int unread(Store.Chat c, long userId) {
        int n = 0;
        for (Store.Message m : c.messages) if (!m.readBy.contains(userId) && !m.deletedFor.contains(userId)) n++;
        return n;
    }

    private Store.Chat chat(Req r, long userId) {
        Store.Chat c = s.chats.get(r.needId("chatId", "缺少会话"));
        if (c == null || !member(s, c, userId)) throw new Fail("404", "会话不存在");
        return c;
    }

    /** 两人之间的会话（没有就新建），答复 chatId */
    private Map<String, Object> chatWith(Req r) {
        Store.User a = me(r, "chatUserInfoIdOne");
        Store.User b = s.liveUser(r.needId("chatUserInfoIdTwo", "缺少聊天对象"));
        if (a.id == b.id) throw new Fail("400", "不能和自己聊天");
        Store.Chat c = s.chatBetween(a.id, b.id);
        c.hiddenFor.remove(a.id);
        return ok("chatId", c.id, "userChatListId", c.id);
    }

    /** 会话列表（有消息的），未读总数 */
    private Map<String, Object> list(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Store.Chat> list = new ArrayList<>();
        int total = 0;
        for (Store.Chat c : s.chats.values()) {
            if (!member(s, c, u.id)) continue;
            total += unread(c, u.id);
            if (!c.hiddenFor.contains(u.id) && !c.messages.isEmpty()) list.add(c);
        }
        list.sort(Comparator.comparingLong((Store.Chat c) -> c.messages.get(c.messages.size() - 1).time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Chat c : r.page(list)) {
            Store.Message last = c.messages.get(c.messages.size() - 1);
            Map<String, Object> b = m("chatId", c.id, "userChatListId", c.id, "unReadNum", unread(c, u.id),
                    "lastMessage", last.content, "lastMessageType", last.contentType, "lastTime", Store.fmt(last.time),
                    "chatType", c.groupId == 0 ? 0 : 1);
            if (c.groupId == 0) {
                Store.User o = s.users.get(c.userA == u.id ? c.userB : c.userA);
                b.putAll(m("chatUserInfoId", o.id, "chatNickName", o.nickName, "chatFaceImage", r.url(o.faceImage)));
            } else {
                Store.Group g = s.groups.get(c.groupId);
                b.putAll(m("userGroupId", g.id, "chatNickName", g.name, "chatFaceImage", r.url(g.image)));
            }
            out.add(b);
        }
        return ok("totalUnMsgNum", total, "userChatListExpBeanList", out);
    }

    /** 聊天记录，旧的在前；读过后算已读 */
    private Map<String, Object> history(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Chat c = chat(r, u.id);
        List<Store.Message> visible = new ArrayList<>();
        for (Store.Message m : c.messages) if (!m.deletedFor.contains(u.id)) visible.add(m);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Message m : visible) {
            m.readBy.add(u.id);
            Store.User from = s.users.get(m.fromId);
            out.add(m("id", String.valueOf(m.id), "userInfoId", m.fromId, "nickName", from == null ? null : from.nickName,
                    "faceImage", from == null ? null : r.url(from.faceImage), "msgType", m.contentType,
                    "msgDetail", m.contentType == 0 || m.contentType == 4 || m.contentType == 5 ? m.content : r.url(m.content),
                    "expandData", m.expandData, "createTime", Store.fmt(m.time)));
        }
        return ok("messageLogExpBeanList", out);
    }

    private Map<String, Object> deleteMessage(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Chat c = chat(r, u.id);
        long id = r.needId("messageId", "缺少消息");
        for (Store.Message m : c.messages)
            if (m.id == id) {
                m.deletedFor.add(u.id);
                return ok();
            }
        throw new Fail("404", "消息不存在");
    }

    private Map<String, Object> clear(Req r) {
        Store.User u = me(r, "userInfoId");
        for (Store.Message m : chat(r, u.id).messages) m.deletedFor.add(u.id);
        return ok();
    }

    /** 从我的会话列表里移除；有新消息时会再出现 */
    private Map<String, Object> hide(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Chat c = s.chats.get(r.needId("userChatListId", "缺少会话"));
        if (c == null || !member(s, c, u.id)) throw new Fail("404", "会话不存在");
        c.hiddenFor.add(u.id);
        for (Store.Message m : c.messages) m.readBy.add(u.id);
        return ok();
    }

    private Store.Group group(Req r) {
        Store.Group g = s.groups.get(r.needId("userGroupId", "缺少群"));
        if (g == null || g.dismissed) throw new Fail("404", "该群已解散");
        return g;
    }

    private Map<String, Object> newGroup(Req r) {
        Store.User owner = me(r, "userInfoId");
        Store.Group g = new Store.Group();
        g.id = s.nextId();
        g.ownerId = owner.id;
        g.members.add(owner.id);
        for (String id : r.strList("userInfoIdList")) {
            Store.User m = s.liveUser(Req.num(id, 0));
            if (!g.members.contains(m.id)) g.members.add(m.id);
        }
        if (g.members.size() < 2) throw new Fail("400", "请选择群成员");
        StringBuilder name = new StringBuilder();
        for (long id : g.members.subList(0, Math.min(3, g.members.size()))) name.append(name.length() > 0 ? "、" : "").append(s.users.get(id).nickName);
        g.name = name.toString();
        g.createTime = s.now();
        Store.Chat c = new Store.Chat();
        c.id = s.nextId();
        c.groupId = g.id;
        g.chatId = c.id;
        s.groups.put(g.id, g);
        s.chats.put(c.id, c);
        return ok("userGroupId", g.id, "chatId", c.id);
    }

    private Map<String, Object> joinGroup(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Group g = group(r);
        if (!g.members.contains(u.id)) g.members.add(u.id);
        return ok("chatId", g.chatId);
    }

    private Map<String, Object> exitGroup(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Group g = group(r);
        if (g.ownerId == u.id) throw new Fail("409", "群主请先转让群或解散群");
        if (!g.members.remove(u.id)) throw new Fail("404", "你不在该群中");
        return ok();
    }

    private Map<String, Object> dismissGroup(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Group g = group(r);
        if (g.ownerId != u.id) throw new Fail("403", "只有群主可以解散群");
        g.dismissed = true;
        return ok();
    }

    /** 群昵称谁都能改自己的；群名、简介、头像和转让只有群主能改 */
    private Map<String, Object> editGroup(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Group g = group(r);
        if (!g.members.contains(u.id)) throw new Fail("403", "你不在该群中");
        if (r.has("groupNickName")) g.nickNames.put(u.id, r.str("groupNickName"));
        boolean ownerEdit = r.has("groupName") || r.has("groupDesc") || r.has("groupImage") || r.lng("newUserInfoId", 0) > 0;
        if (ownerEdit && g.ownerId != u.id) throw new Fail("403", "只有群主可以修改");
        if (r.has("groupName")) g.name = r.str("groupName");
        if (r.has("groupDesc")) g.desc = r.str("groupDesc");
        if (r.has("groupImage")) g.image = r.key(r.str("groupImage"));
        long next = r.lng("newUserInfoId", 0);
        if (next > 0) {
            if (!g.members.contains(next)) throw new Fail("400", "新群主须是群成员");
            g.ownerId = next;
        }
        return ok();
    }

    private Map<String, Object> groups(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Group g : s.groups.values()) {
            if (g.dismissed || !g.members.contains(u.id)) continue;
            List<Map<String, Object>> members = new ArrayList<>();
            for (long id : g.members) {
                Store.User m = s.users.get(id);
                members.add(m("userInfoId", id, "nickName", g.nickNames.getOrDefault(id, m.nickName), "faceImage", r.url(m.faceImage)));
            }
            out.add(m("id", g.id, "userGroupId", g.id, "chatId", g.chatId, "groupName", g.name, "groupDesc", g.desc,
                    "groupImage", r.url(g.image), "userInfoId", g.ownerId, "memberNum", g.members.size(), "memberList", members,
                    "createTime", Store.fmt(g.createTime)));
        }
        return ok("userGroupExpBeanList", out);
    }

    /** 抖一抖：记下这次发给谁 */
    private Map<String, Object> shake(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.User to = s.liveUser(r.needId("toUserInfoId", "缺少对象"));
        Store.Record rec = s.record("shake", u.id);
        rec.data.put("toUserInfoId", to.id);
        return ok();
    }
}
