// Stand-in backend: DoveInfo (publish, edit, price, refresh, home and category lists, detail, guess-like, my doves, collect, want, freight templates, reviews), DoveInfoTransportation, HomeVideo and UserFeedback.
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoveInfoModule extends Module {

    public DoveInfoModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("DoveInfo.insert", this::insert);
        ops.put("DoveInfo.edit", this::edit);
        ops.put("DoveInfo.refreshTime", this::refreshTime);
        ops.put("DoveInfo.doveEditAmount", this::editAmount);
        ops.put("DoveInfo.home", this::home);
        ops.put("DoveInfo.detail", this::detail);
        ops.put("DoveInfo.listPageByParams", this::listByClass);
        ops.put("DoveInfo.guessLike", this::guessLike);
        ops.put("DoveInfo.userDoveInfo", this::userDoves);
        ops.put("DoveInfo.doveInfoCollect", this::collect);
        ops.put("DoveInfo.userDoveInfoCollect", this::myCollects);
        ops.put("DoveInfo.userWantDove", this::want);
        ops.put("DoveInfo.userFreightTemplate", this::freightList);
        ops.put("DoveInfo.insertFreightTemplate", this::freightInsert);
        ops.put("DoveInfo.userDeleteFreightTemplate", this::freightDelete);
        ops.put("DoveInfo.orderCommentList", this::commentList);
        ops.put("DoveInfoTransportation.userHistory", this::transportationHistory);
        ops.put("HomeVideo.home", this::homeVideo);
        ops.put("UserFeedback.insert", this::feedback);
    }

    /** 来访记录：看别人的主页或资料时记下 */
    static void visit(Store s, long userId, long viewer) {
        if (viewer <= 0 || viewer == userId || s.users.get(viewer) == null) return;
        Store.Visit v = new Store.Visit();
        v.id = s.nextId();
        v.userId = userId;
        v.visitorId = viewer;
        v.time = s.now();
        s.visits.add(v);
    }

    /** 发布和修改共用：标题、三级分类、售卖方式、价格、数量、单位、封面、运费模板、抢购天数 */
    private void fill(Req r, Store.Dove d, Map<String, Object> b) {
        String title = Req.text(b.get("title"));
        if (title == null || title.trim().isEmpty()) throw new Fail("400", "请输入标题");
        RefData.DoveClass c = s.ref.classes.get(Req.num(b.get("doveClassId"), 0));
        if (c == null || c.level != 3) throw new Fail("400", "请选择分类");
        int saleMode = (int) Req.num(b.get("saleMode"), 0);
        if (saleMode != 1 && saleMode != 2) throw new Fail("400", "请选择直售或抢购");
        double price = Req.dbl(b.get("bazaarAmount"), 0);
        if (price <= 0) throw new Fail("400", "请输入价格");
        int num = (int) Req.num(b.get("saleNum"), 0);
        if (num <= 0) throw new Fail("400", "请输入数量");
        String home = r.key(Req.text(b.get("homeImage")));
        // 修改时没换封面或视频，app 送的是 null：保留原来的
        if (home == null || home.isEmpty()) home = d.homeImage;
        if (home == null || home.isEmpty()) throw new Fail("400", "请上传封面");
        long freight = Req.num(b.get("freightTemplateId"), 0);
        if (freight > 0) {
            boolean mine = false;
            for (Store.Freight f : s.freights) if (f.id == freight && f.userId == d.userId && !f.deleted) mine = true;
            if (!mine) throw new Fail("400", "请设置快递模版");
        }
        int days = (int) Req.num(b.get("expirationTime"), 0);
        if (saleMode == 1 && (days < 1 || days > 15)) throw new Fail("400", "请选择抢购天数");
        d.title = title.trim();
        d.presentation = Req.text(b.get("presentation"));
        d.classId = c.id;
        d.saleMode = saleMode;
        d.bazaarAmount = Store.money(price);
        d.saleNum = num;
        d.goodsUnit = Req.text(b.get("goodsUnit"));
        d.homeImage = home;
        String video = r.key(Req.text(b.get("videoUrl")));
        if (video != null && !video.isEmpty()) d.videoUrl = video;
        d.freightTemplateId = freight;
        d.logisticsMode = (int) Req.num(b.get("logisticsMode"), 0);
        d.meanwhileDoveVote = (int) Req.num(b.get("meanwhileDoveVote"), 0);
        d.vaccineDate = Req.text(b.get("vaccineDate"));
        d.vaccineSite = Req.text(b.get("vaccineSite"));
        d.expirationTime = saleMode == 1 ? days : (int) Req.num(b.get("expirationTime"), 0);
    }

    private void images(Req r, Store.Dove d) {
        d.images.clear();
        for (String k : r.strList("imageList")) d.images.add(r.key(k));
    }

    private Map<String, Object> added(Req r, Store.Dove d) {
        return ok("doveInfoId", d.id, "title", d.title, "presentation", d.presentation,
                "homeImage", r.url(d.homeImage), "shareUrl", shareUrl(r, d));
    }

    private Map<String, Object> insert(Req r) {
        Map<String, Object> b = r.bean("doveInfoBean");
        Store.User u = s.liveUser(Req.num(b.get("userInfoId"), 0));
        Store.Dove d = new Store.Dove();
        d.userId = u.id;
        fill(r, d, b);
        d.id = s.nextId();
        d.createTime = s.now();
        d.recommendTime = d.createTime;
        images(r, d);
        s.doves.put(d.id, d);
        if (d.saleMode == 1) openAuction(d);
        return added(r, d);
    }

    private void openAuction(Store.Dove d) {
        Store.Auction a = new Store.Auction();
        a.id = s.nextId();
        a.doveId = d.id;
        a.startAmount = d.bazaarAmount;
        a.createTime = s.now();
        a.endTime = a.createTime + d.expirationTime * 24L * 3600 * 1000;
        s.auctions.put(a.id, a);
    }

    /** 修改：带标题的是整条修改；只带 isUse/status 的是删除、上架、下架 */
    private Map<String, Object> edit(Req r) {
        Map<String, Object> b = r.bean("doveInfoBean");
        Store.Dove d = s.dove(Req.num(b.get("id"), 0));
        if (Req.num(b.get("userInfoId"), 0) != d.userId) throw new Fail("403", "只能修改自己的信鸽");
        Store.Auction a = s.auctionOfDove(d.id);
        boolean bidden = a != null && !a.bids.isEmpty();
        if (b.get("title") != null) {
            if (bidden) throw new Fail("409", a.settled ? "该抢购已成交" : "该产品已有人出价，只能修改期望价格");
            fill(r, d, b);
            images(r, d);
            // 没人出价的抢购按修改后的天数重新开始
            if (a != null) s.auctions.remove(a.id);
            if (d.saleMode == 1) openAuction(d);
            return added(r, d);
        }
        if (Req.num(b.get("isUse"), 1) == 0) {
            if (bidden && !a.settled) throw new Fail("409", "该产品已有人出价，请勿删除");
            d.isUse = 0;
            return added(r, d);
        }
        if (b.get("status") != null) {
            int status = (int) Req.num(b.get("status"), d.status);
            if (d.status == 2) throw new Fail("403", "违规下架的信鸽不能上架");
            if (status == 0 && bidden && !a.settled) throw new Fail("409", "该产品已有人出价，请勿下架");
            if (status == 1 && d.saleNum <= 0) throw new Fail("409", "已售完，请修改数量后再上架");
            d.status = status == 1 ? 1 : 0;
        }
        return added(r, d);
    }

    /** 刷新：重新排到首页前面 */
    private Map<String, Object> refreshTime(Req r) {
        Map<String, Object> b = r.bean("doveInfoBean");
        Store.Dove d = s.dove(Req.num(b.get("id"), 0));
        if (Req.num(b.get("userInfoId"), 0) != d.userId) throw new Fail("403", "只能刷新自己的信鸽");
        if (d.status != 1) throw new Fail("409", "上架中的信鸽才能刷新");
        d.recommendTime = s.now();
        return added(r, d);
    }

    private Map<String, Object> editAmount(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        double price = r.d("bazaarAmount", -1);
        if (price < 0) throw new Fail("400", "输入的价格不能小于0");
        d.bazaarAmount = Store.money(price);
        return ok();
    }

    /** 首页顺序：排名王会员的信鸽在前，其余按刷新（发布）时间从新到旧 */
    private List<Store.Dove> ranked(List<Store.Dove> list) {
        list.sort(Comparator.comparingInt((Store.Dove d) -> {
            Store.User u = s.users.get(d.userId);
            return u == null ? 0 : -u.isRanking;
        }).thenComparing(Comparator.comparingLong((Store.Dove d) -> Math.max(d.recommendTime, d.createTime)).reversed())
                .thenComparing(Comparator.comparingLong((Store.Dove d) -> d.id).reversed()));
        return list;
    }

    private long secondLevel(Store.Dove d) {
        RefData.DoveClass c = s.ref.classes.get(d.classId);
        return c == null ? 0 : c.parentId;
    }

    private Map<String, Object> home(Req r) {
        long viewer = r.lng("userInfoId", 0);
        long two = r.lng("doveClassTwoId", 0), three = r.lng("doveClassId", 0);
        String title = r.str("title");
        int saleMode = r.has("saleMode") ? r.i("saleMode", 9999) : 9999;
        boolean video = r.i("browseMode", 0) == 2;
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values()) {
            if (!onSale(d)) continue;
            if (two > 0 && secondLevel(d) != two) continue;
            if (three > 0 && d.classId != three) continue;
            if (title != null && !title.isEmpty() && !d.title.contains(title) && !nz(d.presentation).contains(title)) continue;
            if (saleMode != 9999 && d.saleMode != saleMode) continue;
            if (video && (d.videoUrl == null || d.videoUrl.isEmpty())) continue;
            list.add(d);
        }
        return ok("doveInfoExpBeanList", doves(r, r.page(ranked(list)), viewer));
    }

    private Map<String, Object> listByClass(Req r) {
        long viewer = r.lng("userInfoId", 0);
        long two = r.lng("doveClassId", 0), three = r.lng("doveClassThreeId", 0);
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values())
            if (onSale(d) && (two == 0 || secondLevel(d) == two) && (three == 0 || d.classId == three)) list.add(d);
        return ok("doveInfoExpBeanList", doves(r, r.page(ranked(list)), viewer));
    }

    private Map<String, Object> auctionItem(Req r, Store.Auction a, Store.Bid b) {
        Store.User u = s.users.get(b.userId);
        return m("id", b.id, "doveAuctionId", String.valueOf(a.id), "userInfoId", String.valueOf(b.userId),
                "offerAmount", String.valueOf(b.amount), "createTime", Store.fmt(b.time), "status", 1, "orderNo", b.orderNo,
                "nickName", u == null ? null : u.nickName, "faceImage", u == null ? null : r.url(u.faceImage));
    }

    private List<Map<String, Object>> comments(Req r, long doveId) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.orders.values()) if (o.doveId == doveId && o.comment != null) list.add(o);
        list.sort(Comparator.comparingLong((Store.Order o) -> (Long) o.comment.get("time")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Order o : list) {
            Store.User u = s.users.get(o.buyerId);
            Map<String, Object> c = o.comment;
            List<Map<String, Object>> imgs = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<String> keys = (List<String>) c.get("images");
            for (int i = 0; i < keys.size(); i++)
                imgs.add(m("id", i + 1, "image", keys.get(i), "imageOss", r.url(keys.get(i)), "resourceId", c.get("id"), "resourceType", 1));
            out.add(m("id", c.get("id"), "userInfoId", String.valueOf(o.buyerId), "score", String.valueOf(c.get("productScore")),
                    "content", c.get("content"), "imageResourceExpBeanList", imgs, "createTime", Store.fmt((Long) c.get("time")),
                    "orderNo", o.orderNo, "nickName", u == null ? null : u.nickName, "faceImage", u == null ? null : r.url(u.faceImage),
                    "homeImage", r.url((String) c.get("homeImage")), "videoUrl", r.url((String) c.get("videoUrl"))));
        }
        return out;
    }

    private Map<String, Object> detail(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        long viewer = r.lng("userInfoId", 0);
        if (viewer != d.userId) d.lookNum++;
        List<Store.Dove> like = new ArrayList<>();
        for (Store.Dove x : s.doves.values()) if (x != d && onSale(x) && secondLevel(x) == secondLevel(d)) like.add(x);
        ranked(like);
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = 0; i < d.images.size(); i++)
            images.add(m("id", i + 1, "image", d.images.get(i), "imageOss", r.url(d.images.get(i)), "resourceId", d.id, "resourceType", 1));
        List<Map<String, Object>> bids = new ArrayList<>();
        Store.Auction a = s.auctionOfDove(d.id);
        if (a != null) for (int i = a.bids.size() - 1; i >= 0; i--) bids.add(auctionItem(r, a, a.bids.get(i)));
        List<Map<String, Object>> comments = comments(r, d.id);
        List<Map<String, Object>> one = new ArrayList<>();
        one.add(dove(r, d, viewer));
        return ok("doveInfoExpBeanList", one,
                "guessLikeList", doves(r, like.subList(0, Math.min(6, like.size())), viewer),
                "imageResourceExpBeanList", images,
                "userFriendStatus", viewer > 0 && s.follow(viewer, d.userId) != null ? 1 : 0,
                "chatId", viewer > 0 && viewer != d.userId ? s.existingChat(viewer, d.userId) : 0,
                "doveInfoTransportationExpBeanList", regions(d.freightTemplateId),
                "baseOrderCommentNum", comments.size(),
                "baseOrderCommentExpBeanList", comments.subList(0, Math.min(3, comments.size())),
                "doveInfoCollectStatus", d.collectors.contains(viewer) ? 1 : 0,
                "baseDoveAuctionItemExpBeanList", bids);
    }

    /** 猜你喜欢：和我收藏、想要、买过的信鸽同类的，按浏览量；没有记录时按浏览量 */
    private Map<String, Object> guessLike(Req r) {
        long viewer = r.lng("userInfoId", 0);
        Set<Long> classes = new HashSet<>();
        for (Store.Dove d : s.doves.values())
            if (d.collectors.contains(viewer) || d.wants.contains(viewer)) classes.add(secondLevel(d));
        for (Store.Order o : s.orders.values())
            if (o.buyerId == viewer && s.doves.get(o.doveId) != null) classes.add(secondLevel(s.doves.get(o.doveId)));
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values())
            if (onSale(d) && d.userId != viewer && (classes.isEmpty() || classes.contains(secondLevel(d)))) list.add(d);
        list.sort(Comparator.comparingInt((Store.Dove d) -> d.lookNum + d.wants.size() + d.collectors.size()).reversed()
                .thenComparing(Comparator.comparingLong((Store.Dove d) -> d.createTime).reversed()));
        return ok("doveInfoExpBeanList", doves(r, r.page(list), viewer));
    }

    /** 某人的信鸽：本人看到全部（已删除的除外），别人只看到上架中的 */
    private Map<String, Object> userDoves(Req r) {
        Store.User owner = s.liveUser(r.needId("userInfoId", "缺少用户"));
        long viewer = r.lng("localUserInfoId", 0);
        if (r.currentPage <= 1) visit(s, owner.id, viewer);
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values())
            if (d.userId == owner.id && d.isUse == 1 && (viewer == owner.id || d.status == 1)) list.add(d);
        list.sort(Comparator.comparingLong((Store.Dove d) -> d.createTime).reversed());
        return ok("userInfoExpBean", user(r, owner, viewer), "doveInfoExpBeanList", doves(r, r.page(list), viewer));
    }

    private Map<String, Object> collect(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        Store.User u = me(r, "userInfoId");
        boolean now = !d.collectors.remove(u.id);
        if (now) d.collectors.add(u.id);
        return ok("doveInfoCollectStatus", now ? 1 : 0);
    }

    private Map<String, Object> myCollects(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values()) if (d.isUse == 1 && d.collectors.contains(u.id)) list.add(d);
        list.sort(Comparator.comparingLong((Store.Dove d) -> d.createTime).reversed());
        return ok("doveInfoExpBeanList", doves(r, r.page(list), u.id));
    }

    private Map<String, Object> want(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        Store.User u = me(r, "userInfoId");
        d.wants.add(u.id);
        return ok("doveInfoId", d.id, "wantBuyNum", String.valueOf(d.wants.size()),
                "respData", m("procRespCode", "200", "doveInfoId", d.id));
    }

    private Map<String, Object> freight(Store.Freight f) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> reg : f.regions) names.add(Req.text(reg.get("provinceName")));
        return m("id", f.id, "templateName", f.name, "areaList", names, "doveInfoTransportationExpBeanList", f.regions,
                "createTime", Store.fmt(f.createTime));
    }

    private Map<String, Object> freightList(Req r) {
        Store.User u = me(r, "userInfoId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Freight f : s.freights) if (f.userId == u.id && !f.deleted) out.add(freight(f));
        return ok("doveInfoFreightTemplateExpBeanList", out);
    }

    /** 运费模板：列出的是不包邮的省份和运费，其余包邮 */
    private Map<String, Object> freightInsert(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Freight f = new Store.Freight();
        f.name = r.need("templateName", "请输入模板名称");
        for (Map<String, Object> b : r.beanList("doveInfoTransportationBeanList")) {
            RefData.Area p = s.ref.areas.get(Req.num(b.get("provinceId"), 0));
            if (p == null || p.levelType != 1) throw new Fail("400", "请选择省份");
            double fee = Req.dbl(b.get("transportationExpense"), -1);
            if (fee < 0) throw new Fail("400", "请输入" + p.name + "的运费");
            f.regions.add(m("provinceId", p.id, "provinceName", p.name, "transportationExpense", Store.money(fee)));
        }
        f.id = s.nextId();
        f.userId = u.id;
        f.createTime = s.now();
        s.freights.add(f);
        return ok("freightTemplateId", f.id);
    }

    private Map<String, Object> freightDelete(Req r) {
        long id = r.needId("freightTemplateId", "缺少模板");
        for (Store.Freight f : s.freights)
            if (f.id == id && !f.deleted) {
                f.deleted = true;
                return ok();
            }
        throw new Fail("404", "模板不存在");
    }

    private Map<String, Object> commentList(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        return ok("baseOrderCommentExpBeanList", r.page(comments(r, d.id)));
    }

    /** 用过的运费设置：最近一个模板的地区和运费 */
    private Map<String, Object> transportationHistory(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Freight last = null;
        for (Store.Freight f : s.freights) if (f.userId == u.id && !f.deleted) last = f;
        return ok("doveInfoTransportationExpBeanList", last == null ? new ArrayList<>() : last.regions);
    }

    private Map<String, Object> homeVideo(Req r) {
        List<Store.Dove> list = new ArrayList<>();
        for (Store.Dove d : s.doves.values()) if (onSale(d) && d.videoUrl != null && !d.videoUrl.isEmpty()) list.add(d);
        ranked(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Dove d : r.page(list)) {
            Store.User u = s.users.get(d.userId);
            out.add(m("id", String.valueOf(d.id), "videoUrl", r.url(d.videoUrl), "homeImage", r.url(d.homeImage),
                    "userInfoId", String.valueOf(d.userId), "nickName", u.nickName, "faceImage", r.url(u.faceImage),
                    "status", d.status, "createTime", Store.fmt(d.createTime)));
        }
        return ok("homeVideoExpBeanList", out);
    }

    /** 举报信鸽 */
    private Map<String, Object> feedback(Req r) {
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        long userId = r.needId("userInfoId", "请先登录");
        Store.Record rec = s.record("doveReport", userId);
        rec.data.put("doveInfoId", d.id);
        rec.data.put("content", r.need("content", "请填写举报内容"));
        rec.data.put("imageList", r.strList("imageList"));
        d.reporters.add(userId);
        return ok();
    }
}
