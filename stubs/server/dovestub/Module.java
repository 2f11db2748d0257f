// Stand-in backend: base of the per-module handlers, with the bean builders they share (user, dove, order), written from the app's response beans.
package dovestub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Module {

    public interface Op {
        Map<String, Object> run(Req r);
    }

    protected final Store s;

    protected Module(Store s) {
        this.s = s;
    }

    public abstract void register(Map<String, Op> ops);

    /** a bean-shaped map; null values are left out */
    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** procRespCode "200" plus the given entries */
    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("procRespCode", "200", "procRespDesc", "成功");
        map.putAll(m(kv));
        return map;
    }

    protected static String nz(String s) {
        return s == null ? "" : s;
    }

    /** the user a request acts for; the app sends its own id and the backend trusts it */
    protected Store.User me(Req r, String key) {
        long id = r.lng(key, 0);
        if (id <= 0) throw new Fail("401", "请先登录");
        return s.liveUser(id);
    }

    // ---- users ----

    protected Map<String, Object> user(Req r, Store.User u, long viewer) {
        boolean self = viewer == u.id;
        int doveNum = 0, collectNum = 0, sellerNum = 0, buyerNum = 0;
        double sale = 0;
        for (Store.Dove d : s.doves.values()) {
            if (d.isUse == 0) continue;
            if (d.userId == u.id) doveNum++;
            if (d.collectors.contains(u.id)) collectNum++;
        }
        for (Store.Order o : s.orders.values()) {
            if (o.sellerId == u.id && !o.sellerDeleted && (o.status == 1 || o.status == 6)) sellerNum++;
            if (o.buyerId == u.id && !o.buyerDeleted && (o.status == 0 || o.status == 3)) buyerNum++;
            if (o.sellerId == u.id && (o.status == 4 || o.status == 5)) sale += o.realAmount;
        }
        Set<Long> visitors = new HashSet<>();
        for (Store.Visit v : s.visits) if (v.userId == u.id) visitors.add(v.visitorId);
        int[] scores = scores(u.id);
        long chatId = self ? (u.id == Store.SUPPORT_ID ? 0 : s.chatBetween(u.id, Store.SUPPORT_ID).id) : (viewer > 0 ? s.existingChat(viewer, u.id) : 0);
        int notify = 0;
        for (Store.Post p : s.posts.values()) {
            if (p.deleted) continue;
            for (Store.Comment c : p.comments)
                if (!c.deleted && c.userId != u.id && (p.userId == u.id || c.toUserId == u.id) && c.time > u.commentsSeenAt) notify++;
        }
        Map<String, Object> b = m(
                "id", String.valueOf(u.id),
                "userName", u.phone,
                "nickName", u.nickName,
                "faceImage", r.url(u.faceImage),
                "backImage", r.url(u.backImage),
                "birthday", u.birthday,
                "province", u.province, "city", u.city, "district", u.district,
                "sex", u.sex,
                "isGuarantee", u.isGuarantee, "isFansMember", u.isFansMember, "isRanking", u.isRanking,
                "status", u.closed ? 0 : 1,
                "authentication", u.authentication,
                "inviteCode", u.inviteCode,
                "userScore", scores[0], "productScore", scores[1], "logisticsScore", scores[2],
                "chatId", chatId,
                "userComeNum", visitors.size(),
                "doveCollectNum", collectNum,
                "doveNum", doveNum,
                "isBroadcast", u.isBroadcast, "isShake", u.isShake,
                "createTime", u.createTime,
                "sellerOrderNum", self ? sellerNum : 0,
                "buyerOrderNum", self ? buyerNum : 0,
                "totalSaleAmount", Store.money(sale),
                "userFriendStatus", viewer > 0 && s.follow(viewer, u.id) != null ? 1 : 0,
                "doveGroupCommentNotificationNum", self ? notify : 0,
                "isNew", u.phone == null ? 1 : 0);
        if (self) {
            b.putAll(m("wallet", Store.money(u.wallet),
                    "passWord", u.password,
                    "cdk", u.cdk,
                    "cardName", u.cardName, "cardId", u.cardId,
                    "frontImage", r.url(u.cardFrontImage),
                    "isSetingPayPassword", u.payPassword == null ? 0 : 1,
                    "uuid", u.uuid, "phoneModel", u.phoneModel));
        }
        return b;
    }

    /** 卖家收到的评价的平均分：服务、商品、物流 */
    protected int[] scores(long sellerId) {
        int n = 0, a = 0, b = 0, c = 0;
        for (Store.Order o : s.orders.values()) {
            if (o.sellerId != sellerId || o.comment == null) continue;
            n++;
            a += (Integer) o.comment.get("userScore");
            b += (Integer) o.comment.get("productScore");
            c += (Integer) o.comment.get("logisticsScore");
        }
        return n == 0 ? new int[]{0, 0, 0} : new int[]{Math.round((float) a / n), Math.round((float) b / n), Math.round((float) c / n)};
    }

    // ---- doves ----

    protected String shareUrl(Req r, Store.Dove d) {
        // the app appends the sharer's user id to this address
        return r.base + "/h5/dove.html?doveInfoId=" + d.id + "&shareUserInfoId=";
    }

    protected Map<String, Object> dove(Req r, Store.Dove d, long viewer) {
        Store.User owner = s.users.get(d.userId);
        RefData.DoveClass c3 = s.ref.classes.get(d.classId);
        RefData.DoveClass c2 = c3 == null ? null : s.ref.classes.get(c3.parentId);
        RefData.DoveClass c1 = c2 == null ? null : s.ref.classes.get(c2.parentId);
        Store.Auction a = s.auctionOfDove(d.id);
        Map<String, Object> b = m(
                "id", d.id, "title", d.title, "presentation", d.presentation,
                "homeImage", r.url(d.homeImage), "videoUrl", r.url(d.videoUrl),
                "doveClassId", d.classId, "saleMode", d.saleMode,
                "bazaarAmount", d.bazaarAmount, "saleNum", d.saleNum, "saleOrderNum", d.soldNum,
                "goodsUnit", d.goodsUnit, "status", d.status, "isUse", d.isUse,
                "userInfoId", d.userId, "createTime", Store.fmt(d.createTime),
                "vaccineDate", d.vaccineDate, "vaccineSite", d.vaccineSite,
                "doveInfoCollectStatus", d.collectors.contains(viewer) ? 1 : 0,
                "doveClassName", c3 == null ? null : c3.name,
                "doveClassTwoId", c2 == null ? null : String.valueOf(c2.id), "doveClassTwoName", c2 == null ? null : c2.name,
                "doveClassOneId", c1 == null ? null : String.valueOf(c1.id), "doveClassOneName", c1 == null ? null : c1.name,
                "lookNumStr", String.valueOf(d.lookNum),
                "recommendHomeTime", d.recommendTime,
                "nickName", owner == null ? null : owner.nickName,
                "faceImage", owner == null ? null : r.url(owner.faceImage),
                "shareUrl", shareUrl(r, d),
                "userAddress", owner == null ? null : nz(owner.province) + nz(owner.city) + nz(owner.district),
                "userFriendStatus", viewer > 0 && s.follow(viewer, d.userId) != null ? 1 : 0,
                "expirationTime", d.expirationTime,
                "doveShareId", String.valueOf(d.id),
                "shareType", 1,
                "logisticsMode", d.logisticsMode,
                "freightTemplateId", d.freightTemplateId,
                "meanwhileDoveVote", d.meanwhileDoveVote,
                "doveInfoCategory", 0,
                // 1 可举报：视频页只在 1 时显示举报按钮；举报过的看到 0
                "reportState", d.reporters.contains(viewer) ? 0 : 1,
                "wantBuyNum", String.valueOf(d.wants.size()),
                "chatId", String.valueOf(viewer > 0 && viewer != d.userId ? s.existingChat(viewer, d.userId) : 0));
        if (a != null) {
            Map<Long, Double> totals = totals(a);
            b.putAll(m("doveAuctionId", a.id,
                    "doveAuctionCurrentAmount", current(a),
                    "doveAuctionExpirationTime", Store.fmt(a.endTime),
                    "doveAuctionStatus", a.bids.isEmpty() ? 0 : 1,
                    "doveAuctionNum", totals.size(),
                    "userDoveAuctionStatus", totals.containsKey(viewer) ? 1 : 0));
        }
        return b;
    }

    protected List<Map<String, Object>> doves(Req r, Collection<Store.Dove> list, long viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Dove d : list) out.add(dove(r, d, viewer));
        return out;
    }

    /** 上架中、未售完、抢购未结束：首页和分类里能看到的信鸽 */
    protected boolean onSale(Store.Dove d) {
        if (d.isUse == 0 || d.status != 1 || d.saleNum <= 0) return false;
        Store.User owner = s.users.get(d.userId);
        if (owner == null || owner.closed) return false;
        Store.Auction a = s.auctionOfDove(d.id);
        return a == null || !a.settled;
    }

    /** 运费：运费模板里列出的省份按所列运费，其余地区包邮 */
    protected double express(Store.Dove d, long provinceId) {
        for (Map<String, Object> reg : regions(d.freightTemplateId))
            if (Req.num(reg.get("provinceId"), 0) == provinceId) return Req.dbl(reg.get("transportationExpense"), 0);
        return 0;
    }

    protected List<Map<String, Object>> regions(long freightTemplateId) {
        // a dove keeps the regions of the template it was published with, even after the template is deleted
        for (Store.Freight f : s.freights) if (f.id == freightTemplateId) return f.regions;
        return new ArrayList<>();
    }

    // ---- auctions ----

    /** 每个出价人累计出价 */
    protected static Map<Long, Double> totals(Store.Auction a) {
        Map<Long, Double> t = new LinkedHashMap<>();
        for (Store.Bid b : a.bids) t.put(b.userId, Store.money(t.getOrDefault(b.userId, 0.0) + b.amount));
        return t;
    }

    /** 当前价：最高的累计出价，没人出价时是起拍价 */
    protected static double current(Store.Auction a) {
        double max = a.startAmount;
        for (double v : totals(a).values()) max = Math.max(max, v);
        return max;
    }

    // ---- orders ----

    protected Store.Order newOrder(Store.Dove d, long buyerId, int num, double price, Store.Address addr, String memo) {
        Store.Order o = new Store.Order();
        o.id = s.nextId();
        o.orderNo = s.newNo();
        o.buyerId = buyerId;
        o.sellerId = d.userId;
        o.doveId = d.id;
        o.saleMode = d.saleMode;
        o.saleNum = num;
        o.price = price;
        o.productTotal = Store.money(price * num);
        o.express = addr == null ? 0 : express(d, addr.provinceId);
        o.realAmount = Store.money(o.productTotal + o.express);
        o.createTime = s.now();
        o.memo = memo;
        o.title = d.title;
        o.homeImage = d.homeImage;
        o.goodsUnit = d.goodsUnit;
        o.presentation = d.presentation;
        if (addr != null) {
            o.addressId = addr.id;
            o.address = m("name", addr.name, "mobile", addr.mobile, "address", addr.address,
                    "provinceName", s.ref.areaName(addr.provinceId), "cityName", s.ref.areaName(addr.cityId),
                    "districtName", s.ref.areaName(addr.districtId));
        }
        s.orders.put(o.orderNo, o);
        return o;
    }

    protected Store.Address defaultAddress(long userId) {
        Store.Address first = null;
        for (Store.Address a : s.addresses) {
            if (a.userId != userId || a.deleted) continue;
            if (a.isDefault == 1) return a;
            if (first == null) first = a;
        }
        return first;
    }

    protected Map<String, Object> orderModel(Req r, Store.Order o) {
        Store.User buyer = s.users.get(o.buyerId), seller = s.users.get(o.sellerId);
        return m("id", o.id, "orderNo", o.orderNo, "status", o.status,
                "totalAmount", o.realAmount, "expressAmount", o.express, "realAmount", o.realAmount,
                "merchantAmount", o.realAmount, "preferentialAmount", 0,
                "productOrderTotalAmount", o.productTotal,
                "waitPaymentAmount", o.status == 0 ? o.realAmount : 0,
                "createTime", Store.fmt(o.createTime), "memo", o.memo,
                "userInfoId", o.buyerId, "sellerUserInfoId", String.valueOf(o.sellerId),
                "presentation", o.presentation, "title", o.title, "homeImage", r.url(o.homeImage),
                "sellerUserName", seller == null ? null : seller.phone,
                "chatId", s.chatBetween(o.buyerId, o.sellerId).id,
                "buyerUserNickName", buyer == null ? null : buyer.nickName,
                "buyerUserFaceImage", buyer == null ? null : r.url(buyer.faceImage),
                "sellerUserNickName", seller == null ? null : seller.nickName,
                "sellerUserFaceImage", seller == null ? null : r.url(seller.faceImage),
                "logisticsMode", o.logistics == null ? dovesLogisticsMode(o) : (int) Req.num(o.logistics.get("logisticsMode"), 0),
                "saleMode", o.saleMode, "saleNum", o.saleNum, "orderAddressId", o.addressId,
                // 0 表示买家已删除这笔订单
                "buyerStatus", o.buyerDeleted ? 0 : 1);
    }

    private int dovesLogisticsMode(Store.Order o) {
        Store.Dove d = s.doves.get(o.doveId);
        return d == null ? 0 : d.logisticsMode;
    }

    /** 把钱记进钱包并记一笔账 */
    protected void credit(long userId, double amount, String title, String homeImage, int orderStatus) {
        Store.User u = s.users.get(userId);
        if (u == null) return;
        u.wallet = Store.money(u.wallet + amount);
        s.bill(userId, title, amount, homeImage, orderStatus, 1);
    }
}
