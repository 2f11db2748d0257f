// Stand-in backend: the in-memory state (accounts, codes, doves, auctions, orders, wallets, cards, addresses, circle, friends, chats) and the accessors tests and the start command use.
package dovestub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    /** 平台客服（小助手）：SettingActivity 的意见反馈固定和用户 8 聊天 */
    public static final long SUPPORT_ID = 8;

    public static class User {
        public long id;
        public String phone;
        public String password;
        public String payPassword;
        public String nickName;
        public String faceImage;
        public String backImage;
        public int sex;
        public String birthday;
        public String province, city, district;
        public double wallet;
        public int isGuarantee, isFansMember, isRanking;
        /** 1 未认证，2 通过，3 不通过，4 审核中 */
        public int authentication = 1;
        public String cardName, cardId, cardFrontImage, cardBackImage;
        public String inviteCode;
        /** 注册时填写的邀请码 */
        public String cdk;
        public int isShake, isBroadcast;
        public long createTime;
        public String wxOpenId;
        public boolean closed;
        public int online;
        public String uuid, phoneModel;
        /** 鸽友圈里别人对我的评论，读到此时刻为止 */
        public long commentsSeenAt;
        /** 黑名单：用户 id -> 拉黑时间 */
        public final Map<Long, Long> blacklist = new LinkedHashMap<>();
    }

    public static class Dove {
        public long id, userId;
        public String title, presentation, homeImage, videoUrl;
        public long classId;
        /** 1 抢购，2 直售 */
        public int saleMode;
        public double bazaarAmount;
        public int saleNum, soldNum;
        public String goodsUnit;
        /** 0 已下架，1 上架中，2 违规下架 */
        public int status = 1;
        /** 0 已删除 */
        public int isUse = 1;
        public long createTime, recommendTime;
        public String vaccineDate, vaccineSite;
        public int expirationTime, logisticsMode, meanwhileDoveVote;
        public long freightTemplateId;
        public final List<String> images = new ArrayList<>();
        public int lookNum;
        public final Set<Long> wants = new HashSet<>();
        public final Set<Long> collectors = new HashSet<>();
        public final Set<Long> reporters = new HashSet<>();
    }

    public static class Bid {
        public long id, userId;
        public double amount;
        public long time;
        public String orderNo;
    }

    public static class Auction {
        public long id, doveId;
        public double startAmount;
        public long createTime, endTime;
        public boolean settled;
        public long winnerId;
        public String winOrderNo;
        public final List<Bid> bids = new ArrayList<>();
        /** 删除了这条抢购记录的出价人 */
        public final Set<Long> hiddenFor = new HashSet<>();
    }

    public static class Complaint {
        public long id;
        public double amount;
        /** 1 申诉中，2 平台介入，3 已撤销，4 卖家已同意 */
        public int status = 1;
        /** 卖家处理：2 未处理，1 同意，0 拒绝 */
        public int yetOrNot = 2;
        public long createTime;
        public int prevStatus;
        public final List<Map<String, Object>> entries = new ArrayList<>();
    }

    public static class Order {
        public long id;
        public String orderNo;
        public long buyerId, sellerId, doveId;
        public int saleMode, saleNum;
        public double price, productTotal, express, realAmount;
        /** 0 待付款，1 已付款，3 已发货，4 待评价，5 已完成，6 申诉中，9 已取消 */
        public int status;
        public long createTime, payTime;
        public String memo;
        public String title, homeImage, goodsUnit, presentation;
        public Map<String, Object> address = new LinkedHashMap<>();
        public long addressId;
        public boolean buyerDeleted, sellerDeleted;
        public Map<String, Object> logistics;
        public String receivingVideo;
        public Map<String, Object> comment;
        public Complaint complaint;
        public final List<Map<String, Object>> track = new ArrayList<>();
    }

    /** 待支付的一笔钱：订单、出价或会员 */
    public static class Payment {
        public String payNo, refNo;
        /** ORDER, BID, MEMBER */
        public String kind;
        public long userId;
        public double amount;
        public String title, homeImage;
        public int memberCategory;
        public long auctionId;
        public String token;
        public boolean paid;
        public long createTime;
    }

    public static class Bill {
        public long id, userId;
        public String title, homeImage;
        public double amount;
        public long createTime;
        public int orderStatus, payType;
    }

    public static class BankCard {
        public long id, userId;
        public String bankNo, bankName, bankType;
        public long createTime;
        public boolean deleted;
    }

    public static class Withdrawal {
        public long id, userId;
        public String bankName, bankNo;
        public double price;
        public long createTime;
    }

    public static class Address {
        public long id, userId;
        public String name, mobile, address;
        public long provinceId, cityId, districtId;
        public int isDefault;
        public boolean deleted;
    }

    public static class Freight {
        public long id, userId;
        public String name;
        public long createTime;
        public boolean deleted;
        /** provinceId, provinceName, transportationExpense：不包邮地区及运费 */
        public final List<Map<String, Object>> regions = new ArrayList<>();
    }

    public static class Post {
        public long id, userId;
        public String content, address, videoUrl, homeImage, voiceUrl, shareUrl, expendData;
        public int voiceSeconds, type;
        public long doveInfoId;
        public long createTime;
        public boolean deleted;
        public final List<String> images = new ArrayList<>();
        public final List<Praise> praises = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final Set<Long> reporters = new HashSet<>();
    }

    public static class Praise {
        public long id, postId, userId, time;
    }

    public static class Comment {
        public long id, postId, userId, toUserId, time;
        public String content;
        /** 回复某条评论的人（不是直接评论动态） */
        public boolean reply;
        public boolean deleted;
    }

    public static class Follow {
        public long id, userId, toUserId, createTime;
        public String remark;
    }

    public static class Visit {
        public long id, userId, visitorId, time;
    }

    public static class Chat {
        public long id;
        /** 单聊的两个人；群聊时为 0 */
        public long userA, userB;
        public long groupId;
        public final Set<Long> hiddenFor = new HashSet<>();
        public final List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        public long id, chatId, fromId, time;
        public String content, expandData;
        public int contentType;
        public final Set<Long> readBy = new HashSet<>();
        public final Set<Long> deletedFor = new HashSet<>();
    }

    public static class Group {
        public long id, chatId, ownerId;
        public String name, desc, image;
        public final List<Long> members = new ArrayList<>();
        public final Map<Long, String> nickNames = new HashMap<>();
        public boolean dismissed;
        public long createTime;
    }

    public static class GroupBlack {
        public long id, userId, blackUserId, createTime;
    }

    /** 举报、意见反馈、抖一抖、操作记录，原样记下 */
    public static class Record {
        public long id, userId, time;
        public String kind;
        public final Map<String, Object> data = new LinkedHashMap<>();
    }

    private static class Code {
        String code;
        long expires;
    }

    public final RefData ref = new RefData();
    private final AtomicLong seq = new AtomicLong(1000);
    private final AtomicLong userSeq = new AtomicLong(10000);
    private final Random random = new Random();
    private long clockOffset;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Dove> doves = new LinkedHashMap<>();
    public final Map<Long, Auction> auctions = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<BankCard> cards = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Freight> freights = new ArrayList<>();
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final Map<Long, Chat> chats = new LinkedHashMap<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    public final List<GroupBlack> groupBlacks = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    /** OSS 对象与上传的文件：object key -> bytes */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();

    public Store() {
        User s = new User();
        s.id = SUPPORT_ID;
        s.nickName = "平台客服（小助手）";
        s.faceImage = "static/imuser.png";
        s.createTime = now();
        s.inviteCode = "KF0008";
        users.put(s.id, s);
    }

    // ---- accessors for tests and the start command ----

    /** the last SMS code sent to this phone (any type), or null */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** puts money into a wallet, as a top-up outside the app would (the app has no top-up screen) */
    public synchronized void deposit(long userId, double amount) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.wallet = money(u.wallet + amount);
        bill(userId, "钱包充值", amount, null, 2, 1);
    }

    /** moves this server's clock forward, e.g. to end an auction */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (!u.closed && phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    /**
     * Records a chat message as the chat server relays it: the UDP payload is the app's MsgBean JSON
     * (messageChatId, messageContent, messageContentType, expandData). Returns the message id, or 0
     * when the chat is unknown.
     */
    public synchronized long recordChatMessage(long fromUserId, long toUserId, String msgJson) {
        Map<String, Object> m;
        try {
            m = new com.google.gson.Gson().fromJson(msgJson, new com.google.gson.reflect.TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return 0;
        }
        if (m == null) return 0;
        long chatId;
        try {
            chatId = Req.num(m.get("messageChatId"), 0);
        } catch (Fail e) {
            return 0;
        }
        Chat c = chats.get(chatId);
        if (c == null && users.containsKey(toUserId) && users.containsKey(fromUserId) && toUserId != fromUserId) c = chatBetween(fromUserId, toUserId);
        if (c == null || !ChatModule.member(this, c, fromUserId)) return 0;
        Message msg = new Message();
        msg.id = nextId();
        msg.chatId = c.id;
        msg.fromId = fromUserId;
        msg.time = now();
        msg.content = Req.text(m.get("messageContent"));
        msg.contentType = m.get("messageContentType") instanceof Number ? ((Number) m.get("messageContentType")).intValue() : 0;
        msg.expandData = Req.text(m.get("expandData"));
        msg.readBy.add(fromUserId);
        c.messages.add(msg);
        c.hiddenFor.clear();
        return msg.id;
    }

    // ---- helpers the modules share ----

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public long nextId() {
        return seq.incrementAndGet();
    }

    public long nextUserId() {
        return userSeq.incrementAndGet();
    }

    public static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** e.g. 20240101123000 + 4 digits */
    public String newNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + String.format("%04d", nextId() % 10000);
    }

    public User liveUser(long id) {
        User u = users.get(id);
        if (u == null || u.closed) throw new Fail("404", "用户不存在");
        return u;
    }

    public Dove dove(long id) {
        Dove d = doves.get(id);
        if (d == null || d.isUse == 0) throw new Fail("404", "该信鸽已删除");
        return d;
    }

    public Order order(String orderNo) {
        Order o = orderNo == null ? null : orders.get(orderNo);
        if (o == null) throw new Fail("404", "订单不存在");
        return o;
    }

    public Auction auctionOfDove(long doveId) {
        for (Auction a : auctions.values()) if (a.doveId == doveId) return a;
        return null;
    }

    public Bill bill(long userId, String title, double amount, String homeImage, int orderStatus, int payType) {
        Bill b = new Bill();
        b.id = nextId();
        b.userId = userId;
        b.title = title;
        b.amount = money(amount);
        b.homeImage = homeImage;
        b.orderStatus = orderStatus;
        b.payType = payType;
        b.createTime = now();
        bills.add(b);
        return b;
    }

    /** 单聊：两人之间唯一的一个会话，没有就建一个 */
    public Chat chatBetween(long a, long b) {
        for (Chat c : chats.values())
            if (c.groupId == 0 && ((c.userA == a && c.userB == b) || (c.userA == b && c.userB == a))) return c;
        Chat c = new Chat();
        c.id = nextId();
        c.userA = a;
        c.userB = b;
        chats.put(c.id, c);
        return c;
    }

    public long existingChat(long a, long b) {
        for (Chat c : chats.values())
            if (c.groupId == 0 && ((c.userA == a && c.userB == b) || (c.userA == b && c.userB == a))) return c.id;
        return 0;
    }

    public Follow follow(long userId, long toUserId) {
        for (Follow f : follows) if (f.userId == userId && f.toUserId == toUserId) return f;
        return null;
    }

    /** a fresh 6-digit code for phone and type; the stand-in "texts" it by printing it */
    public String newCode(String phone, String type) {
        String c = String.format("%06d", random.nextInt(1000000));
        Code code = new Code();
        code.code = c;
        code.expires = now() + 10 * 60 * 1000;
        codes.put(phone + "|" + type, code);
        lastCodes.put(phone, c);
        System.out.println("[dovestub] SMS to " + phone + " (type " + type + "): " + c);
        return c;
    }

    /** checks and uses up the code sent to phone for this type */
    public void checkCode(String phone, String type, String code) {
        Code c = codes.get(phone + "|" + type);
        if (code == null || code.isEmpty()) throw new Fail("400", "请输入验证码");
        if (c == null || c.expires < now() || !c.code.equals(code)) throw new Fail("401", "验证码错误或已过期");
        codes.remove(phone + "|" + type);
    }

    /** checks the code sent to phone for this type and leaves it usable for the step that follows */
    public void verifyCode(String phone, String type, String code) {
        Code c = codes.get(phone + "|" + type);
        if (code == null || code.isEmpty()) throw new Fail("400", "请输入验证码");
        if (c == null || c.expires < now() || !c.code.equals(code)) throw new Fail("401", "验证码错误或已过期");
    }

    /** checks a code sent to phone for any type (a screen whose type the app does not name) */
    public void checkAnyCode(String phone, String code) {
        if (code == null || code.isEmpty()) throw new Fail("400", "请输入验证码");
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (e.getKey().startsWith(phone + "|") && e.getValue().expires >= now() && e.getValue().code.equals(code)) {
                codes.remove(e.getKey());
                return;
            }
        }
        throw new Fail("401", "验证码错误或已过期");
    }

    public String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            boolean used = false;
            for (User u : users.values()) if (b.toString().equals(u.inviteCode)) used = true;
            if (!used) return b.toString();
        }
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(nextId());
    }

    public Record record(String kind, long userId) {
        Record r = new Record();
        r.id = nextId();
        r.kind = kind;
        r.userId = userId;
        r.time = now();
        records.add(r);
        return r;
    }
}
