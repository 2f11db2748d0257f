// Stand-in backend: DoveAuction (auction detail, bids paid from the wallet, bidders, my auctions) and the settling of auctions that have ended.
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AuctionModule extends Module {

    public AuctionModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("DoveAuction.detail", this::detail);
        ops.put("DoveAuction.doveBid", this::doveBid);
        ops.put("DoveAuction.doveAuctionUserList", this::bidders);
        ops.put("DoveAuction.userDoveAuction", this::myAuctions);
        ops.put("DoveAuction.deleteUserDoveAuction", this::deleteMine);
    }

    private Store.Auction auction(Req r) {
        long id = r.lng("doveAuctionId", 0);
        Store.Auction a = id > 0 ? s.auctions.get(id) : s.auctionOfDove(r.lng("doveInfoId", 0));
        if (a == null) throw new Fail("404", "该信鸽不是抢购商品");
        return a;
    }

    private Map<String, Object> item(Req r, Store.Auction a, Store.Bid b) {
        Store.User u = s.users.get(b.userId);
        return m("id", b.id, "doveAuctionId", String.valueOf(a.id), "userInfoId", String.valueOf(b.userId),
                "offerAmount", String.valueOf(b.amount), "createTime", Store.fmt(b.time), "status", 1, "orderNo", b.orderNo,
                "nickName", u == null ? null : u.nickName, "faceImage", u == null ? null : r.url(u.faceImage));
    }

    private Map<String, Object> detail(Req r) {
        Store.Auction a = auction(r);
        Store.Dove d = s.doves.get(a.doveId);
        long viewer = r.lng("userInfoId", 0);
        Map<Long, Double> totals = totals(a);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = a.bids.size() - 1; i >= 0; i--) items.add(item(r, a, a.bids.get(i)));
        List<Map<String, Object>> one = new ArrayList<>();
        one.add(m("id", a.id, "doveInfoId", a.doveId, "goodsUnit", d.goodsUnit, "saleNum", d.saleNum,
                "currentAmount", current(a), "createTime", Store.fmt(a.createTime), "status", a.settled ? 2 : 1,
                "userGroupId", 0, "homeImage", r.url(d.homeImage), "videoUrl", r.url(d.videoUrl),
                "isDoveAuction", totals.containsKey(viewer) ? 1 : 0, "title", d.title,
                "userTotalOfferAmount", totals.getOrDefault(viewer, 0.0),
                "expirationTime", Store.fmt(a.endTime),
                "doveAuctionItemExpBeanList", items));
        return ok("doveAuctionExpBeanList", one);
    }

    /** 出价要高于当前价（没人出价时不低于起拍价）；出价人累计出价 = 以前的出价 + 这次的 */
    static void checkBid(Store s, Store.Auction a, long userId, double amount) {
        Store.Dove d = s.doves.get(a.doveId);
        if (a.settled || s.now() >= a.endTime || d == null || d.isUse == 0) throw new Fail("409", "该抢购已结束");
        if (d.userId == userId) throw new Fail("403", "不能参与自己发布的抢购");
        if (amount <= 0) throw new Fail("400", "请输入出价金额");
        double total = Store.money(totals(a).getOrDefault(userId, 0.0) + amount);
        double cur = current(a);
        if (a.bids.isEmpty() ? total < cur : total <= cur)
            throw new Fail("409", "请输入高于" + Store.money(cur - totals(a).getOrDefault(userId, 0.0)) + "元的价格");
    }

    /** 出价先生成一笔待支付，用钱包付款后才算数（见 PayResult.dovePay） */
    private Map<String, Object> doveBid(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Auction a = auction(r);
        double amount = Store.money(r.d("currentAmount", 0));
        checkBid(s, a, u.id, amount);
        Store.Dove d = s.doves.get(a.doveId);
        Store.Payment p = new Store.Payment();
        p.payNo = s.newNo();
        p.refNo = p.payNo;
        p.kind = "BID";
        p.userId = u.id;
        p.amount = amount;
        p.auctionId = a.id;
        p.title = "抢购出价《" + d.title + "》";
        p.homeImage = d.homeImage;
        p.createTime = s.now();
        s.payments.put(p.payNo, p);
        return ok("orderNo", p.payNo, "payNo", p.payNo, "payAmount", amount, "doveAuctionId", a.id);
    }

    /** called when a bid payment has gone through */
    static void placeBid(Store s, Store.Payment p) {
        Store.Auction a = s.auctions.get(p.auctionId);
        Store.Bid b = new Store.Bid();
        b.id = s.nextId();
        b.userId = p.userId;
        b.amount = p.amount;
        b.time = s.now();
        b.orderNo = p.payNo;
        a.bids.add(b);
        a.hiddenFor.remove(p.userId);
    }

    private Map<String, Object> bidders(Req r) {
        Store.Auction a = auction(r);
        Map<Long, Double> totals = totals(a);
        List<Long> ids = new ArrayList<>(totals.keySet());
        ids.sort(Comparator.comparingDouble((Long id) -> totals.get(id)).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (long id : ids) {
            Store.User u = s.users.get(id);
            double last = 0;
            int n = 0;
            for (Store.Bid b : a.bids)
                if (b.userId == id) {
                    last = b.amount;
                    n++;
                }
            out.add(m("userInfoId", id, "doveAuctionId", a.id, "nickName", u == null ? null : u.nickName,
                    "faceImage", u == null ? null : r.url(u.faceImage), "offerAmount", last, "offerNum", n,
                    "totalOfferAmount", totals.get(id)));
        }
        return ok("doveAuctionItemExpBeanList", r.page(out));
    }

    /** 我参与的抢购：0 抢购中，1 抢购成功，2 抢购失败 */
    private Map<String, Object> myAuctions(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Store.Auction> list = new ArrayList<>();
        for (Store.Auction a : s.auctions.values()) if (totals(a).containsKey(u.id) && !a.hiddenFor.contains(u.id)) list.add(a);
        list.sort(Comparator.comparingLong((Store.Auction a) -> lastBid(a, u.id).time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Auction a : r.page(list)) {
            Store.Dove d = s.doves.get(a.doveId);
            Store.Bid last = lastBid(a, u.id);
            out.add(m("id", a.id, "doveAuctionId", a.id, "doveInfoId", a.doveId, "userInfoId", u.id,
                    "createTime", Store.fmt(last.time), "orderNo", a.winnerId == u.id ? a.winOrderNo : last.orderNo,
                    "offerAmount", last.amount, "totalOfferAmount", totals(a).get(u.id), "status", 1,
                    "auctionStatus", !a.settled ? 0 : a.winnerId == u.id ? 1 : 2, "isUse", d.isUse,
                    "homeImage", r.url(d.homeImage), "title", d.title, "nickName", u.nickName, "faceImage", r.url(u.faceImage)));
        }
        return ok("doveAuctionItemExpBeanList", out);
    }

    private static Store.Bid lastBid(Store.Auction a, long userId) {
        Store.Bid last = null;
        for (Store.Bid b : a.bids) if (b.userId == userId) last = b;
        return last;
    }

    private Map<String, Object> deleteMine(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Auction a = s.auctions.get(r.needId("doveAuctionId", "缺少抢购"));
        if (a == null || !totals(a).containsKey(u.id)) throw new Fail("404", "没有这条抢购记录");
        if (!a.settled) throw new Fail("409", "抢购进行中，不能删除");
        a.hiddenFor.add(u.id);
        return ok();
    }

    /** 结束到期的抢购：累计出价最高者成交，生成已付款订单；其余出价人全额退回钱包 */
    static void settle(Store s) {
        new AuctionModule(s).settleDue();
    }

    private void settleDue() {
        for (Store.Auction a : s.auctions.values()) {
            if (a.settled || s.now() < a.endTime) continue;
            a.settled = true;
            Store.Dove d = s.doves.get(a.doveId);
            Map<Long, Double> totals = totals(a);
            if (totals.isEmpty() || d == null) continue;
            long winner = 0;
            double best = -1;
            for (Map.Entry<Long, Double> e : totals.entrySet())
                if (e.getValue() > best) {
                    best = e.getValue();
                    winner = e.getKey();
                }
            Store.Order o = newOrder(d, winner, d.saleNum, Store.money(best / Math.max(1, d.saleNum)), defaultAddress(winner), "抢购成交");
            // 抢购成交价就是累计出价，已在出价时付清
            o.productTotal = best;
            o.express = 0;
            o.realAmount = best;
            o.status = 1;
            o.payTime = s.now();
            d.soldNum += d.saleNum;
            d.saleNum = 0;
            a.winnerId = winner;
            a.winOrderNo = o.orderNo;
            for (Map.Entry<Long, Double> e : totals.entrySet())
                if (e.getKey() != winner) credit(e.getKey(), e.getValue(), "抢购未成交退款《" + d.title + "》", d.homeImage, 10);
        }
    }
}
