// Stand-in backend: UserInfo (codes, register, login, WeChat login, profile, passwords, friends and fans, blacklist, search, visitors, invites, real name, unregister).
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfoModule extends Module {

    public UserInfoModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("UserInfo.getRegisterCode", this::getRegisterCode);
        ops.put("UserInfo.userRegister", this::userRegister);
        ops.put("UserInfo.findPassword", this::findPassword);
        ops.put("UserInfo.userLogin", this::userLogin);
        ops.put("UserInfo.wxLogin", this::wxLogin);
        ops.put("UserInfo.wxBindPhone", this::wxBindPhone);
        ops.put("UserInfo.userDetail", this::userDetail);
        ops.put("UserInfo.userData", this::userData);
        ops.put("UserInfo.edit", this::edit);
        ops.put("UserInfo.editPassword", this::editPassword);
        ops.put("UserInfo.setPayPassword", this::setPayPassword);
        ops.put("UserInfo.accountLogOut", this::accountLogOut);
        ops.put("UserInfo.userAuthentication", this::userAuthentication);
        ops.put("UserInfo.userFriend", this::userFriend);
        ops.put("UserInfo.userFans", this::userFans);
        ops.put("UserInfo.insertUserFriend", this::insertUserFriend);
        ops.put("UserInfo.deleteUserFriend", this::deleteUserFriend);
        ops.put("UserInfo.editUserFriendRemark", this::editUserFriendRemark);
        ops.put("UserInfo.userInfoBlackList", this::blackList);
        ops.put("UserInfo.removeUserInfoBlack", this::removeBlack);
        ops.put("UserInfo.userSearch", this::userSearch);
        ops.put("UserInfo.userComeList", this::userComeList);
        ops.put("UserInfo.inviteList", this::inviteList);
        ops.put("UserInfo.userOrderComment", this::userOrderComment);
        ops.put("UserInfo.editOnline", this::editOnline);
    }

    private static String phone(Req r, String key) {
        String p = r.str(key);
        if (p == null || !p.matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号");
        return p;
    }

    private int unread(long userId) {
        int n = 0;
        for (Store.Chat c : s.chats.values()) if (ChatModule.member(s, c, userId)) n += ChatModule.unread(c, userId);
        return n;
    }

    private Map<String, Object> userResponse(Req r, Store.User u, long viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(user(r, u, viewer));
        return ok("userInfoExpBeanList", list, "totalUnMsgNum", viewer == u.id ? unread(u.id) : 0,
                "userFriendStatus", viewer > 0 && s.follow(viewer, u.id) != null ? 1 : 0);
    }

    /** 短信验证码：1 注册，2 找回密码，3 支付密码，5 绑定手机，7 注销 */
    private Map<String, Object> getRegisterCode(Req r) {
        String phone = phone(r, "phone");
        String type = r.need("type", "缺少验证码类型");
        Store.User u = s.userByPhone(phone);
        if ("1".equals(type) && u != null) throw new Fail("409", "该手机号已注册");
        if (("2".equals(type) || "3".equals(type) || "7".equals(type)) && u == null) throw new Fail("404", "该手机号未注册");
        s.newCode(phone, type);
        return ok("procMsgId", String.valueOf(s.nextId()));
    }

    private Store.User newUser(String phone) {
        Store.User u = new Store.User();
        u.id = s.nextUserId();
        u.phone = phone;
        u.nickName = phone == null ? "微信用户" + (u.id % 10000) : "鸽友" + phone.substring(7);
        u.inviteCode = s.newInviteCode();
        u.createTime = s.now();
        s.users.put(u.id, u);
        return u;
    }

    private Map<String, Object> userRegister(Req r) {
        String phone = phone(r, "phone");
        String password = r.need("passWord", "请输入密码");
        if (s.userByPhone(phone) != null) throw new Fail("409", "该手机号已注册");
        String cdk = r.str("cdk");
        if (cdk != null && !cdk.isEmpty()) {
            boolean found = false;
            for (Store.User x : s.users.values()) if (!x.closed && cdk.equalsIgnoreCase(x.inviteCode)) found = true;
            if (!found) throw new Fail("404", "邀请码不存在");
        }
        s.checkCode(phone, "1", r.str("code"));
        Store.User u = newUser(phone);
        u.password = password;
        u.cdk = cdk == null || cdk.isEmpty() ? null : cdk.toUpperCase();
        return ok("userInfoId", String.valueOf(u.id));
    }

    private Map<String, Object> findPassword(Req r) {
        String phone = phone(r, "phone");
        String password = r.need("password", "请输入新密码");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new Fail("404", "该手机号未注册");
        s.checkCode(phone, "2", r.str("code"));
        u.password = password;
        if (r.has("uuid")) u.uuid = r.str("uuid");
        return ok();
    }

    private Map<String, Object> userLogin(Req r) {
        String phone = r.need("userName", "请输入手机号");
        String password = r.need("passWord", "请输入密码");
        Store.User u = s.userByPhone(phone);
        if (u == null)
            for (Store.User x : s.users.values())
                if (x.closed && phone.equals(x.phone) && password.equals(x.password)) throw new Fail("403", "该账号已注销");
        if (u == null || !password.equals(u.password)) throw new Fail("401", "账号或密码错误");
        if (r.has("uuid")) u.uuid = r.str("uuid");
        u.phoneModel = r.str("phoneModel");
        return userResponse(r, u, u.id);
    }

    /** 微信登录：code 代表微信用户；没绑手机的是新用户（isNew 1），要去绑定手机 */
    private Map<String, Object> wxLogin(Req r) {
        String code = r.need("code", "微信授权失败");
        Store.User u = null;
        // The stub matches the incoming code directly against the stored wxOpenId and never
        // contacts WeChat, whereas WeChat's OAuth login code is a short-lived, single-use value
        // that a server must exchange with WeChat to obtain the user's openid.
        for (Store.User x : s.users.values()) if (!x.closed && code.equals(x.wxOpenId)) u = x;
        if (u == null) {
            u = newUser(null);
            u.wxOpenId = code;
        }
        return userResponse(r, u, u.id);
    }

    private Map<String, Object> wxBindPhone(Req r) {
        Store.User wx = me(r, "userInfoId");
        if (wx.wxOpenId == null) throw new Fail("400", "该账号不是微信账号");
        String phone = phone(r, "phone");
        String password = r.need("password", "请输入密码");
        Store.User existing = s.userByPhone(phone);
        if (existing != null && existing != wx && !password.equals(existing.password))
            throw new Fail("401", "该手机号已注册，请输入该账号的登录密码");
        s.checkCode(phone, "5", r.str("code"));
        if (existing != null && existing != wx) {
            // 手机号已有账号：把微信绑到这个账号上，临时的微信账号不再使用
            existing.wxOpenId = wx.wxOpenId;
            s.users.remove(wx.id);
            return ok("userInfoId", String.valueOf(existing.id));
        }
        wx.phone = phone;
        wx.password = password;
        return ok("userInfoId", String.valueOf(wx.id));
    }

    private Map<String, Object> userDetail(Req r) {
        Store.User u = s.liveUser(r.needId("userInfoId", "缺少用户"));
        long viewer = r.lng("localUserInfoId", 0);
        DoveInfoModule.visit(s, u.id, viewer);
        Map<String, Object> resp = userResponse(r, u, viewer);
        resp.put("userOrderCommentExpBeanList", comments(r, u.id));
        return resp;
    }

    private Map<String, Object> userData(Req r) {
        Store.User u = me(r, "userInfoId");
        return userResponse(r, u, u.id);
    }

    /** 修改资料：带来的文字项有值才改；性别和两个开关按带来的值改 */
    private Map<String, Object> edit(Req r) {
        Map<String, Object> b = r.bean("userInfoBean");
        Store.User u = s.liveUser(Req.num(b.get("id"), 0));
        if (b.get("nickName") != null) {
            String n = Req.text(b.get("nickName")).trim();
            if (n.isEmpty()) throw new Fail("400", "昵称不能为空");
            u.nickName = n;
        }
        if (b.get("faceImage") != null) u.faceImage = r.key(Req.text(b.get("faceImage")));
        if (b.get("backImage") != null) u.backImage = r.key(Req.text(b.get("backImage")));
        if (b.get("birthday") != null) u.birthday = Req.text(b.get("birthday"));
        if (b.get("province") != null) u.province = Req.text(b.get("province"));
        if (b.get("city") != null) u.city = Req.text(b.get("city"));
        if (b.get("district") != null) u.district = Req.text(b.get("district"));
        if (b.get("sex") != null) u.sex = (int) Req.num(b.get("sex"), u.sex);
        if (b.get("isShake") != null) u.isShake = (int) Req.num(b.get("isShake"), u.isShake);
        if (b.get("isBroadcast") != null) u.isBroadcast = (int) Req.num(b.get("isBroadcast"), u.isBroadcast);
        return ok();
    }

    private Map<String, Object> editPassword(Req r) {
        Store.User u = me(r, "userInfoId");
        if (!r.need("oldPassword", "请输入原密码").equals(u.password)) throw new Fail("401", "原密码错误");
        u.password = r.need("newPassword", "请输入新密码");
        if (r.has("uuid")) u.uuid = r.str("uuid");
        return ok();
    }

    private Map<String, Object> setPayPassword(Req r) {
        Store.User u = me(r, "userInfoId");
        String pwd = r.need("payPassword", "请输入支付密码");
        if (u.phone == null) throw new Fail("400", "请先绑定手机号");
        s.checkCode(u.phone, "3", r.str("code"));
        u.payPassword = pwd;
        return ok();
    }

    private Map<String, Object> accountLogOut(Req r) {
        Store.User u = me(r, "userInfoId");
        if (u.phone == null) throw new Fail("400", "请先绑定手机号");
        for (Store.Order o : s.orders.values())
            if ((o.buyerId == u.id || o.sellerId == u.id) && (o.status == 1 || o.status == 3 || o.status == 6))
                throw new Fail("409", "你还有未完成的订单，暂不能注销");
        s.checkCode(u.phone, "7", r.str("code"));
        u.closed = true;
        for (Store.Dove d : s.doves.values()) if (d.userId == u.id && d.status == 1) d.status = 0;
        return ok();
    }

    /** 实名认证：身份证号按国标校验码核对，通过为 2，不通过为 3 */
    private Map<String, Object> userAuthentication(Req r) {
        Store.User u = me(r, "userInfoId");
        u.cardName = r.need("cardName", "请输入真实姓名");
        u.cardId = r.need("cardId", "请输入身份证号").toUpperCase();
        u.cardFrontImage = r.key(r.need("frontImage", "请上传身份证正面照"));
        u.cardBackImage = r.key(r.need("backImage", "请上传身份证反面照"));
        u.authentication = validIdCard(u.cardId) ? 2 : 3;
        return ok("authentication", u.authentication);
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** makeStatus：列表主人不让 other 看自己的鸽友圈为 2，否则为 1（FriendsActivity 据此预先选中） */
    private Map<String, Object> entity(Req r, Store.Follow f, Store.User other) {
        long owner = other.id == f.toUserId ? f.userId : f.toUserId;
        boolean hidden = false;
        for (Store.GroupBlack b : s.groupBlacks) if (b.userId == owner && b.blackUserId == other.id) hidden = true;
        return m("id", String.valueOf(f.id), "userInfoId", String.valueOf(f.userId), "toUserInfoId", String.valueOf(f.toUserId),
                "nickName", other.nickName, "faceImage", r.url(other.faceImage), "remark", f.remark,
                "createtime", Store.fmt(f.createTime),
                "makeStatus", hidden ? 2 : 1, "isSelected", 0);
    }

    /** 我关注的人 */
    private Map<String, Object> userFriend(Req r) {
        Store.User me = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Follow f : sorted()) {
            Store.User o = s.users.get(f.toUserId);
            if (f.userId == me.id && o != null && !o.closed) out.add(entity(r, f, o));
        }
        return ok("userFriendExpBeanList", r.page(out));
    }

    /** 关注我的人 */
    private Map<String, Object> userFans(Req r) {
        Store.User me = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Follow f : sorted()) {
            Store.User o = s.users.get(f.userId);
            if (f.toUserId == me.id && o != null && !o.closed) {
                Map<String, Object> e = entity(r, f, o);
                e.remove("remark");
                out.add(e);
            }
        }
        return ok("userFriendExpBeanList", r.page(out));
    }

    private List<Store.Follow> sorted() {
        List<Store.Follow> l = new ArrayList<>(s.follows);
        l.sort(Comparator.comparingLong((Store.Follow f) -> f.createTime).reversed());
        return l;
    }

    /** 加鸽友：已关注则取消，否则关注；答复关注后的状态和两人的会话 */
    private Map<String, Object> insertUserFriend(Req r) {
        Store.User me = me(r, "userInfoId");
        Store.User to = s.liveUser(r.needId("toUserInfoId", "缺少用户"));
        if (me.id == to.id) throw new Fail("400", "不能关注自己");
        Store.Follow f = s.follow(me.id, to.id);
        if (f != null) {
            s.follows.remove(f);
            return ok("userFriendStatus", 0, "chatId", s.chatBetween(me.id, to.id).id);
        }
        f = new Store.Follow();
        f.id = s.nextId();
        f.userId = me.id;
        f.toUserId = to.id;
        f.createTime = s.now();
        s.follows.add(f);
        return ok("userFriendStatus", 1, "chatId", s.chatBetween(me.id, to.id).id);
    }

    /** userInfoId 不再关注 toUserInfoId（粉丝列表里移除粉丝时，userInfoId 是粉丝） */
    private Map<String, Object> deleteUserFriend(Req r) {
        long a = r.needId("userInfoId", "缺少用户"), b = r.needId("toUserInfoId", "缺少用户");
        Store.Follow f = s.follow(a, b);
        if (f == null) throw new Fail("404", "没有这个关注关系");
        s.follows.remove(f);
        return ok("userFriendStatus", 0, "chatId", s.existingChat(a, b));
    }

    private Map<String, Object> editUserFriendRemark(Req r) {
        long id = r.needId("userFriendId", "缺少鸽友");
        for (Store.Follow f : s.follows)
            if (f.id == id) {
                f.remark = r.str("remark");
                return ok();
            }
        throw new Fail("404", "没有这个鸽友");
    }

    private Map<String, Object> visitor(Req r, long id, long me, Store.User other, long time) {
        return m("id", String.valueOf(id), "userInfoId", String.valueOf(me), "toUserInfoId", String.valueOf(other.id),
                "nickName", other.nickName, "faceImage", r.url(other.faceImage), "sex", other.sex,
                "birthday", other.birthday, "createTime", Store.fmt(time));
    }

    private Map<String, Object> blackList(Req r) {
        Store.User me = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : me.blacklist.entrySet()) {
            Store.User o = s.users.get(e.getKey());
            if (o != null) out.add(visitor(r, e.getKey(), me.id, o, e.getValue()));
        }
        return ok("userComeExpBeanList", r.page(out));
    }

    private Map<String, Object> removeBlack(Req r) {
        Store.User me = me(r, "userInfoId");
        if (me.blacklist.remove(r.lng("blackUserInfoId", 0)) == null) throw new Fail("404", "该用户不在黑名单中");
        return ok();
    }

    /** 按鸽市号（用户 ID）或手机号找人 */
    private Map<String, Object> userSearch(Req r) {
        String key = r.need("userInfoId", "请输入ID号");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : s.users.values())
            if (!u.closed && (key.equals(String.valueOf(u.id)) || key.equals(u.phone))) out.add(user(r, u, 0));
        return ok("userInfoExpBeanList", out);
    }

    /** 来访者：每人只列最近一次 */
    private Map<String, Object> userComeList(Req r) {
        Store.User me = me(r, "userInfoId");
        Map<Long, Store.Visit> last = new LinkedHashMap<>();
        for (Store.Visit v : s.visits) if (v.userId == me.id) last.put(v.visitorId, v);
        List<Store.Visit> list = new ArrayList<>(last.values());
        list.sort(Comparator.comparingLong((Store.Visit v) -> v.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Visit v : list) {
            Store.User o = s.users.get(v.visitorId);
            if (o != null && !o.closed) out.add(visitor(r, v.id, me.id, o, v.time));
        }
        return ok("userComeExpBeanList", r.page(out));
    }

    /** 我邀请的人：注册时填了我的邀请码 */
    private Map<String, Object> inviteList(Req r) {
        Store.User me = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (u.closed || me.inviteCode == null || !me.inviteCode.equalsIgnoreCase(u.cdk)) continue;
            out.add(m("id", String.valueOf(u.id), "userInfoId", String.valueOf(u.id), "toUserInfoId", String.valueOf(me.id),
                    "userName", u.phone == null ? null : u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                    "nickName", u.nickName, "faceImage", r.url(u.faceImage), "birthday", u.birthday,
                    "province", u.province, "city", u.city, "district", u.district, "sex", u.sex,
                    "createTime", Store.fmt(u.createTime), "isGuarantee", String.valueOf(u.isGuarantee),
                    "isFansMember", String.valueOf(u.isFansMember), "isRanking", String.valueOf(u.isRanking),
                    "cdk", u.cdk, "status", 1, "authentication", u.authentication, "inviteCode", u.inviteCode));
        }
        return ok("userInfoExpBeanList", r.page(out));
    }

    /** 卖家收到的评价 */
    private List<Map<String, Object>> comments(Req r, long sellerId) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.orders.values()) if (o.sellerId == sellerId && o.comment != null) list.add(o);
        list.sort(Comparator.comparingLong((Store.Order o) -> (Long) o.comment.get("time")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Order o : list) {
            Store.User b = s.users.get(o.buyerId);
            Map<String, Object> c = o.comment;
            out.add(m("id", c.get("id"), "orderUserInfoId", o.buyerId, "userInfoId", sellerId, "orderNo", o.orderNo,
                    "commentContent", c.get("merchantCommentContent"),
                    "userScore", c.get("userScore"), "productScore", c.get("productScore"), "logisticsScore", c.get("logisticsScore"),
                    "createDate", Store.fmt((Long) c.get("time")),
                    "nickName", b == null ? null : b.nickName, "faceImage", b == null ? null : r.url(b.faceImage)));
        }
        return out;
    }

    private Map<String, Object> userOrderComment(Req r) {
        long seller = r.needId("userInfoId", "缺少用户");
        return ok("userOrderCommentExpBeanList", r.page(comments(r, seller)));
    }

    private Map<String, Object> editOnline(Req r) {
        Store.User u = me(r, "userInfoId");
        u.online = r.i("isOnline", 0);
        return ok();
    }
}
