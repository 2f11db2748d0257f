// Stand-in backend: SaleOrder (place order, pay tokens, memberships, buyer/seller lists, detail, cancel, delete, ship, receive, review, complaints, express) and PayResult.dovePay (wallet payments).
package dovestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OrderModule extends Module {

    /** itemSN 的 type：1 钱包余额，2 微信支付（这里没有微信支付） */
    public static final int PAY_WECHAT = 2;

    public OrderModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("SaleOrder.apply", this::apply);
        ops.put("SaleOrder.itemSN", this::itemSN);
        ops.put("SaleOrder.checkPay", this::checkPay);
        ops.put("SaleOrder.applyRanking", r -> applyMember(r, 1));
        ops.put("SaleOrder.applyFansMember", r -> applyMember(r, 2));
        ops.put("SaleOrder.applyGuarantee", r -> applyMember(r, 3));
        ops.put("PayResult.dovePay", this::dovePay);
        ops.put("SaleOrder.buyerOrder", r -> list(r, true));
        ops.put("SaleOrder.sellerOrder", r -> list(r, false));
        ops.put("SaleOrder.orderDetail", this::detail);
        ops.put("SaleOrder.cancelOrder", this::cancel);
        ops.put("SaleOrder.buyerDeleteOrder", this::buyerDelete);
        ops.put("SaleOrder.sellerDeleteOrder", this::sellerDelete);
        ops.put("SaleOrder.deliver", this::deliver);
        ops.put("SaleOrder.receiving", this::receiving);
        ops.put("SaleOrder.orderComment", this::comment);
        ops.put("SaleOrder.orderComplain", this::complain);
        ops.put("SaleOrder.complainList", this::complainList);
        ops.put("SaleOrder.appendOrderComplain", this::appendComplain);
        ops.put("SaleOrder.cancelComplain", this::cancelComplain);
        ops.put("SaleOrder.interveneComplain", this::intervene);
        ops.put("SaleOrder.complainYetOrNot", this::complainDispose);
        ops.put("SaleOrder.logisticsCompany", this::companies);
        ops.put("SaleOrder.logisticsDetail", this::logisticsDetail);
    }

    private Store.Order mine(Req r, boolean buyer) {
        Store.Order o = s.order(r.str("orderNo"));
        long me = r.needId("userInfoId", "请先登录");
        if ((buyer ? o.buyerId : o.sellerId) != me) throw new Fail("403", "这不是你的订单");
        return o;
    }

    // ---- buying and paying ----

    /** 下单：直售信鸽，数量不超过库存，运费按收货地址的省份和卖家的运费模板 */
    private Map<String, Object> apply(Req r) {
        Store.User buyer = me(r, "userInfoId");
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        if (!onSale(d)) throw new Fail("409", "该信鸽已下架或已售完");
        if (d.saleMode == 1) throw new Fail("409", "抢购商品请参与抢购");
        if (d.userId == buyer.id) throw new Fail("403", "不能购买自己发布的信鸽");
        int num = r.i("saleNum", 0);
        if (num <= 0) throw new Fail("400", "请选择购买数量");
        if (num > d.saleNum) throw new Fail("409", "库存不足，仅剩" + d.saleNum + nz(d.goodsUnit));
        Store.Address addr = null;
        for (Store.Address a : s.addresses) if (a.id == r.lng("userAddressId", 0) && a.userId == buyer.id && !a.deleted) addr = a;
        if (addr == null) throw new Fail("400", "请选择收货地址");
        Store.Order o = newOrder(d, buyer.id, num, d.bazaarAmount, addr, r.str("memo"));
        return ok("orderNo", o.orderNo, "payNo", o.orderNo, "payAmount", o.realAmount);
    }

    private void checkOrderPayable(Store.Order o) {
        if (o.status != 0) throw new Fail("409", "订单已" + (o.status == 9 ? "取消" : "付款"));
        Store.Dove d = s.doves.get(o.doveId);
        if (d == null || !onSale(d) || d.saleNum < o.saleNum) throw new Fail("409", "该信鸽已下架或库存不足");
    }

    private Map<String, Object> checkPay(Req r) {
        checkOrderPayable(s.order(r.str("orderNo")));
        return ok();
    }

    /** 会员费和保证金：金额取基础参数里启用的那一项 */
    private Map<String, Object> applyMember(Req r, int category) {
        Store.User u = me(r, "userInfoId");
        if ((category == 1 ? u.isRanking : category == 2 ? u.isFansMember : u.isGuarantee) == 1) throw new Fail("409", "你已开通，无需重复支付");
        Map<String, Object> account = null;
        for (Map<String, Object> a : s.ref.list("accounts"))
            if (Req.num(a.get("category"), 0) == category && Req.num(a.get("state"), 0) == 1) account = a;
        if (account == null) throw new Fail("404", "暂未开放");
        Store.Payment p = new Store.Payment();
        p.payNo = s.newNo();
        p.refNo = p.payNo;
        p.kind = "MEMBER";
        p.memberCategory = category;
        p.userId = u.id;
        p.amount = Req.dbl(account.get("amount"), 0);
        p.title = category == 3 ? "商家保证金" : account.get("name") + "会员费";
        p.createTime = s.now();
        s.payments.put(p.payNo, p);
        return ok("orderNo", p.payNo, "payNo", p.payNo, "payAmount", p.amount);
    }

    /** 支付凭证：订单号（下单、出价或会员得到的）换一个 dovePayToken */
    private Map<String, Object> itemSN(Req r) {
        Store.User u = me(r, "userInfoId");
        if (r.i("type", 1) == PAY_WECHAT) throw new Fail("503", "微信支付暂不可用，请使用钱包余额支付");
        String no = r.need("orderNo", "缺少订单号");
        Store.Payment p;
        Store.Order o = s.orders.get(no);
        if (o != null) {
            if (o.buyerId != u.id) throw new Fail("403", "这不是你的订单");
            checkOrderPayable(o);
            p = new Store.Payment();
            p.payNo = s.newNo();
            p.refNo = o.orderNo;
            p.kind = "ORDER";
            p.userId = u.id;
            p.amount = o.realAmount;
            p.title = (o.saleMode == 1 ? "抢购《" : "购买《") + o.title + "》";
            p.homeImage = o.homeImage;
            p.createTime = s.now();
            s.payments.put(p.payNo, p);
        } else {
            p = s.payments.get(no);
            if (p == null) throw new Fail("404", "订单不存在");
            if (p.userId != u.id) throw new Fail("403", "这不是你的订单");
            if (p.paid) throw new Fail("409", "已支付");
        }
        p.token = s.newToken();
        return ok("dovePayToken", p.token, "orderNo", no, "payAmount", p.amount);
    }

    /** 钱包余额支付：核对支付密码和余额，扣款记账，然后下单、出价或开通会员才生效 */
    private Map<String, Object> dovePay(Req r) {
        String token = r.need("dovePayToken", "缺少支付凭证");
        Store.Payment p = null;
        for (Store.Payment x : s.payments.values()) if (token.equals(x.token)) p = x;
        if (p == null) throw new Fail("404", "支付凭证无效");
        if (p.paid) throw new Fail("409", "已支付");
        Store.User u = me(r, "userInfoId");
        if (u.id != p.userId) throw new Fail("403", "这不是你的订单");
        if (u.payPassword == null) throw new Fail("405", "你还没有设置支付密码");
        if (!u.payPassword.equals(r.str("payPassword"))) throw new Fail("401", "支付密码错误");
        Store.Order o = "ORDER".equals(p.kind) ? s.order(p.refNo) : null;
        if (o != null) checkOrderPayable(o);
        if ("BID".equals(p.kind)) AuctionModule.checkBid(s, s.auctions.get(p.auctionId), u.id, p.amount);
        if (u.wallet < p.amount) throw new Fail("402", "余额不足");
        u.wallet = Store.money(u.wallet - p.amount);
        s.bill(u.id, p.title, -p.amount, p.homeImage, 2, 1);
        p.paid = true;
        if (o != null) {
            Store.Dove d = s.doves.get(o.doveId);
            d.saleNum -= o.saleNum;
            d.soldNum += o.saleNum;
            o.status = 1;
            o.payTime = s.now();
        } else if ("BID".equals(p.kind)) {
            AuctionModule.placeBid(s, p);
        } else if (p.memberCategory == 1) {
            u.isRanking = 1;
        } else if (p.memberCategory == 2) {
            u.isFansMember = 1;
        } else {
            u.isGuarantee = 1;
        }
        return ok("orderNo", p.refNo, "payAmount", p.amount, "wallet", u.wallet);
    }

    // ---- lists and detail ----

    private static final Object[][] BUYER_TABS = {{999, "全部"}, {0, "待付款"}, {1, "待发货"}, {3, "待收货"}, {4, "待评价"}, {6, "申诉中"}};
    private static final Object[][] SELLER_TABS = {{999, "全部"}, {0, "待付款"}, {1, "待发货"}, {3, "已发货"}, {5, "已完成"}, {6, "申诉中"}};

    /** 买家/卖家订单：status 999 为全部；可按对方和订单号筛选；带状态页签和各状态的数量 */
    private Map<String, Object> list(Req r, boolean buyer) {
        Store.User u = me(r, "userInfoId");
        int status = r.i("status", 999);
        long other = buyer ? r.lng("sellerUserInfoId", 0) : r.lng("buyserUserInfoId", 0);
        String orderNo = r.str("orderNo");
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : s.orders.values()) {
            if (buyer ? o.buyerId != u.id || o.buyerDeleted : o.sellerId != u.id || o.sellerDeleted) continue;
            if (other > 0 && (buyer ? o.sellerId : o.buyerId) != other) continue;
            if (orderNo != null && !orderNo.isEmpty() && !orderNo.equals(o.orderNo)) continue;
            mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Store.Order o) -> o.createTime).reversed());
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Object[] t : buyer ? BUYER_TABS : SELLER_TABS) {
            int n = 0;
            for (Store.Order o : mine) if (o.status == (Integer) t[0]) n++;
            tabs.add(m("status", t[0], "statusName", t[1], "sellNum", (Integer) t[0] == 999 ? 0 : n));
        }
        List<Store.Order> shown = new ArrayList<>();
        for (Store.Order o : mine) if (status == 999 || o.status == status) shown.add(o);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Order o : r.page(shown)) out.add(orderModel(r, o));
        return ok("saleOrderExpBeanList", out, "orderStatusSellBeanList", tabs);
    }

    private Map<String, Object> detail(Req r) {
        Store.Order o = s.order(r.str("orderNo"));
        Store.User buyer = s.users.get(o.buyerId), seller = s.users.get(o.sellerId);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(m("id", o.id, "orderNo", o.orderNo, "goodsUnit", o.goodsUnit, "doveInfoId", o.doveId,
                "productAmount", o.price, "title", o.title, "homeImage", nz(r.url(o.homeImage)), "saleNum", o.saleNum,
                "productTotalAmount", o.productTotal));
        Map<String, Object> logistics = null;
        if (o.logistics != null) {
            logistics = m("id", String.valueOf(o.logistics.get("id")), "orderNo", o.orderNo,
                    "logisticsCompany", nz((String) o.logistics.get("logisticsCompany")),
                    "logisticsCompanyCode", nz((String) o.logistics.get("logisticsCompanyCode")),
                    "logisticsNo", o.logistics.get("logisticsNo"), "createTime", o.logistics.get("createTime"));
        }
        List<Map<String, Object>> one = new ArrayList<>();
        one.add(m("id", o.id, "userInfoId", o.buyerId, "sellerUserInfoId", o.sellerId, "saleMode", o.saleMode,
                "saleNum", o.saleNum, "orderAddressId", o.addressId, "orderNo", o.orderNo,
                "totalAmount", o.realAmount, "realAmount", o.realAmount, "merchantAmount", o.realAmount,
                "expressAmount", o.express, "productOrderTotalAmount", o.productTotal, "preferentialAmount", 0,
                "waitPaymentAmount", o.status == 0 ? o.realAmount : 0, "status", o.status,
                "createTime", Store.fmt(o.createTime), "memo", o.memo,
                "orderAddressExpBean", o.address, "orderLogisticsExpBean", logistics,
                "buyerUserNickName", buyer == null ? null : buyer.nickName, "buyerUserFaceImage", buyer == null ? null : r.url(buyer.faceImage),
                "sellerUserNickName", seller == null ? null : seller.nickName, "sellerUserFaceImage", seller == null ? null : r.url(seller.faceImage),
                "saleOrderItemExpBeanList", items));
        return ok("chatId", String.valueOf(s.chatBetween(o.buyerId, o.sellerId).id), "saleOrderExpBeanList", one);
    }

    // ---- order steps ----

    private Map<String, Object> cancel(Req r) {
        Store.Order o = mine(r, true);
        if (o.status != 0) throw new Fail("409", "只能取消待付款的订单");
        o.status = 9;
        return ok();
    }

    private Map<String, Object> buyerDelete(Req r) {
        Store.Order o = mine(r, true);
        if (o.status != 0 && o.status != 4 && o.status != 5 && o.status != 9) throw new Fail("409", "订单进行中，不能删除");
        if (o.status == 0) o.status = 9;
        o.buyerDeleted = true;
        return ok();
    }

    private Map<String, Object> sellerDelete(Req r) {
        Store.Order o = mine(r, false);
        if (!(o.status == 4 || o.status == 5 || o.status == 9 || (o.status == 0 && o.buyerDeleted)))
            throw new Fail("409", "订单进行中，不能删除");
        o.sellerDeleted = true;
        return ok();
    }

    /** 发货：0 快递（公司、单号），1 客运（起点站、终点站）；可带发货视频 */
    private Map<String, Object> deliver(Req r) {
        Store.Order o = mine(r, false);
        if (o.status != 1) throw new Fail("409", "该订单不是待发货状态");
        int mode = r.i("logisticsMode", 0);
        String company = r.str("logisticsCompany"), no = r.str("logisticsNo");
        if (mode == 0 && (company == null || company.isEmpty())) throw new Fail("400", "请选择快递公司");
        if (mode == 0 && (no == null || no.isEmpty())) throw new Fail("400", "请输入快递单号");
        if (mode == 1 && (!r.has("startSite") || !r.has("endSite"))) throw new Fail("400", "请输入起点站和终点站");
        o.logistics = m("id", s.nextId(), "orderNo", o.orderNo, "logisticsCompany", company,
                "logisticsCompanyCode", r.str("logisticsCompanyCode"), "logisticsNo", no, "logisticsMode", mode,
                "startSite", r.str("startSite"), "endSite", r.str("endSite"),
                "sippingVideo", r.key(r.str("sippingVideo")), "createTime", Store.fmt(s.now()));
        o.status = 3;
        o.track.add(m("time", Store.fmt(s.now()), "status", mode == 0 ? "卖家已发货：" + company + " " + no
                : "卖家已通过客运发货：" + r.str("startSite") + " → " + r.str("endSite")));
        return ok();
    }

    /** 确认收货：平台把货款结算到卖家钱包 */
    private Map<String, Object> receiving(Req r) {
        Store.Order o = mine(r, true);
        if (o.status != 3 && o.status != 2) throw new Fail("409", "该订单不是待收货状态");
        o.receivingVideo = r.key(r.str("receivingVideo"));
        o.status = 4;
        o.track.add(m("time", Store.fmt(s.now()), "status", "买家已确认收货"));
        credit(o.sellerId, o.realAmount, "出售《" + o.title + "》", o.homeImage, 2);
        return ok();
    }

    private static int score(Req r, String k) {
        return Math.max(1, Math.min(5, r.i(k, 5)));
    }

    private Map<String, Object> comment(Req r) {
        Store.Order o = mine(r, true);
        if (o.status != 4) throw new Fail("409", "该订单不是待评价状态");
        List<String> images = new ArrayList<>();
        for (String k : r.strList("imageList")) images.add(r.key(k));
        o.comment = m("id", s.nextId(), "time", s.now(), "content", r.str("content"), "images", images,
                "homeImage", r.key(r.str("homeImage")), "videoUrl", r.key(r.str("videoUrl")),
                "merchantCommentContent", r.str("merchantCommentContent"),
                "userScore", score(r, "merchantUserScore"), "productScore", score(r, "merchantProductScore"),
                "logisticsScore", score(r, "merchantLogisticsScore"));
        o.status = 5;
        return ok();
    }

    // ---- complaints ----

    private Map<String, Object> entry(Req r, Store.Order o, long userId, int userType, String content, int type, List<String> images, int label) {
        List<String> keys = new ArrayList<>();
        for (String k : images) keys.add(r.key(k));
        return m("id", s.nextId(), "userInfoId", userId, "userType", userType, "content", content, "complainType", type,
                "images", keys, "isShowLabel", label, "time", s.now());
    }

    /** 买家申诉：已付款未收货的订单，金额不超过实付 */
    private Map<String, Object> complain(Req r) {
        Store.Order o = mine(r, true);
        if (o.status != 1 && o.status != 2 && o.status != 3) throw new Fail("409", "该订单不能申诉");
        double amount = Store.money(r.d("complainAmount", 0));
        if (amount <= 0 || amount > o.realAmount) throw new Fail("400", "申诉金额应在0到" + o.realAmount + "元之间");
        String content = r.need("content", "请输入申诉理由");
        Store.Complaint c = new Store.Complaint();
        c.id = s.nextId();
        c.amount = amount;
        c.createTime = s.now();
        c.prevStatus = o.status;
        c.entries.add(entry(r, o, o.buyerId, 1, content, r.i("complainType", 0), r.strList("imageList"), 1));
        o.complaint = c;
        o.status = 6;
        return ok();
    }

    private Store.Order party(Req r) {
        Store.Order o = s.order(r.str("orderNo"));
        long me = r.needId("userInfoId", "请先登录");
        if (o.buyerId != me && o.sellerId != me) throw new Fail("403", "这不是你的订单");
        if (o.complaint == null) throw new Fail("404", "该订单没有申诉");
        return o;
    }

    private Map<String, Object> complainList(Req r) {
        Store.Order o = party(r);
        Store.Complaint c = o.complaint;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : c.entries) {
            long uid = (Long) e.get("userInfoId");
            Store.User u = s.users.get(uid);
            List<Map<String, Object>> imgs = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<String> keys = (List<String>) e.get("images");
            for (int i = 0; i < keys.size(); i++)
                imgs.add(m("id", i + 1, "image", keys.get(i), "imageOss", r.url(keys.get(i)), "resourceId", e.get("id"), "resourceType", 1));
            int userType = (Integer) e.get("userType");
            out.add(m("id", e.get("id"), "orderNo", o.orderNo, "userInfoId", uid, "userType", userType,
                    "nickName", userType == 2 ? "鸽市平台" : u == null ? null : u.nickName,
                    "faceImage", userType == 2 || u == null ? null : r.url(u.faceImage),
                    "content", e.get("content"), "complainType", e.get("complainType"), "isShowLabel", e.get("isShowLabel"),
                    "createTime", Store.fmt((Long) e.get("time")), "orderImageResourceExpBeanList", imgs));
        }
        return ok("orderComplainInfoExpBean", m("id", c.id, "orderNo", o.orderNo, "complainStatus", c.status,
                "yetOrNot", c.yetOrNot, "createTime", Store.fmt(c.createTime), "complainAmount", c.amount),
                "orderComplainExpBeanList", out);
    }

    private void open(Store.Complaint c) {
        if (c.status != 1 && c.status != 2) throw new Fail("409", "申诉已结束");
    }

    /** 补充凭证：0 文字，1 图片，2 视频 */
    private Map<String, Object> appendComplain(Req r) {
        Store.Order o = party(r);
        open(o.complaint);
        long me = r.lng("userInfoId", 0);
        List<String> images = r.strList("imageList");
        String content = r.str("content");
        if ((content == null || content.isEmpty()) && images.isEmpty()) throw new Fail("400", "请输入举证内容");
        o.complaint.entries.add(entry(r, o, me, me == o.buyerId ? 1 : 0, content, r.i("complainType", 0), images, 0));
        return ok();
    }

    private Map<String, Object> cancelComplain(Req r) {
        Store.Order o = mine(r, true);
        if (o.complaint == null) throw new Fail("404", "该订单没有申诉");
        open(o.complaint);
        o.complaint.status = 3;
        o.complaint.entries.add(entry(r, o, o.buyerId, 1, "买家撤销了申诉", 0, new ArrayList<>(), 0));
        o.status = o.complaint.prevStatus;
        return ok();
    }

    private Map<String, Object> intervene(Req r) {
        Store.Order o = party(r);
        open(o.complaint);
        if (o.complaint.status == 2) throw new Fail("409", "已申请平台介入");
        o.complaint.status = 2;
        o.complaint.entries.add(entry(r, o, 0, 2, "平台已介入，请双方补充凭证，客服将尽快处理。", 0, new ArrayList<>(), 0));
        return ok();
    }

    /** 卖家处理申诉：1 同意，按申诉金额退给买家，余下的货款结算给卖家；0 拒绝 */
    private Map<String, Object> complainDispose(Req r) {
        Store.Order o = mine(r, false);
        if (o.complaint == null) throw new Fail("404", "该订单没有申诉");
        Store.Complaint c = o.complaint;
        open(c);
        if (r.i("complainDispose", 0) == 1) {
            c.yetOrNot = 1;
            c.status = 4;
            c.entries.add(entry(r, o, o.sellerId, 0, "卖家同意了申诉，退款" + c.amount + "元", 0, new ArrayList<>(), 0));
            credit(o.buyerId, c.amount, "申诉退款《" + o.title + "》", o.homeImage, 10);
            double rest = Store.money(o.realAmount - c.amount);
            if (rest > 0) credit(o.sellerId, rest, "出售《" + o.title + "》", o.homeImage, 2);
            o.status = rest > 0 ? 5 : 9;
        } else {
            c.yetOrNot = 0;
            c.entries.add(entry(r, o, o.sellerId, 0, "卖家拒绝了申诉", 0, new ArrayList<>(), 0));
        }
        return ok();
    }

    // ---- express ----

    private Map<String, Object> companies(Req r) {
        return ok("logisticsCompanyBeanList", s.ref.logistics);
    }

    /** 物流：发货信息和订单里记下的发货、签收进度 */
    private Map<String, Object> logisticsDetail(Req r) {
        Store.Order o = s.order(r.str("orderNo"));
        if (o.logistics == null) throw new Fail("404", "该订单还没有发货");
        Map<String, Object> l = o.logistics;
        List<Map<String, Object>> track = new ArrayList<>(o.track);
        Collections.reverse(track);
        boolean signed = o.status == 4 || o.status == 5;
        return ok("orderLogisticsExpBean", m("id", l.get("id"), "orderNo", o.orderNo, "createTime", l.get("createTime"),
                "logisticsCompany", l.get("logisticsCompany"), "logisticsCompanyCode", l.get("logisticsCompanyCode"),
                "logisticsNo", l.get("logisticsNo"), "logisticsMode", l.get("logisticsMode"),
                "startSite", l.get("startSite"), "endSite", l.get("endSite"), "sippingVideo", r.url((String) l.get("sippingVideo"))),
                "logisticsDetail", m("expName", l.get("logisticsCompany"), "type", l.get("logisticsCompanyCode"),
                        "number", l.get("logisticsNo"), "issign", signed ? "1" : "0", "deliverystatus", signed ? "3" : "0",
                        "list", track));
    }
}
