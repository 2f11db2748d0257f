// Stand-in backend: BaseParam, City, H5Location, DoveClass and operationLog, answered from the shipped reference data and the store.
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BaseModule extends Module {

    public BaseModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("BaseParam.list", this::baseList);
        ops.put("BaseParam.homeInform", this::homeInform);
        ops.put("City.list", this::cityList);
        ops.put("City.listAll", this::cityListAll);
        ops.put("H5Location.list", this::h5List);
        ops.put("DoveClass.list", this::classList);
        ops.put("DoveClass.listByParams", this::classListByParams);
        ops.put("operationLog.insertByPage", this::operationLog);
    }

    private String page(Req r, Object page) {
        return r.base + "/h5/" + page + ".html";
    }

    /** 基础参数：链接、提醒文字、抢购规则、会员与保证金、开关、版本、OSS */
    private Map<String, Object> baseList(Req r) {
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> l : s.ref.list("links"))
            links.add(m("name", l.get("name"), "category", Req.num(l.get("category"), 0), "linkUrl", page(r, l.get("page"))));
        List<Map<String, Object>> homeLinks = new ArrayList<>();
        for (Map<String, Object> l : s.ref.list("homeLinks"))
            homeLinks.add(m("name", l.get("name"), "category", Req.num(l.get("category"), 0), "linkUrl", page(r, l.get("page")),
                    "homeImage", r.url((String) l.get("homeImage"))));
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Map<String, Object> a : s.ref.list("accounts"))
            accounts.add(m("category", Req.num(a.get("category"), 0), "name", a.get("name"), "content", a.get("content"),
                    "starLevel", Req.num(a.get("starLevel"), 0), "amount", Req.num(a.get("amount"), 0), "state", Req.num(a.get("state"), 0)));
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map<String, Object> o : s.ref.list("options"))
            options.add(m("optionType", Req.num(o.get("optionType"), 0), "name", o.get("name"), "isUse", Req.num(o.get("isUse"), 0)));
        @SuppressWarnings("unchecked")
        Map<String, Object> version = (Map<String, Object>) s.ref.base.get("version");
        return ok("textList", texts("texts"),
                "baseLinkBeanList", links,
                "baseTextBeanList", texts("ruleTexts"),
                "homeLinkList", homeLinks,
                "baseTextBean", m("doveAuctionInfoText", s.ref.base.get("doveAuctionInfoText")),
                "baseAccountBeanList", accounts,
                "baseOptionBeanList", options,
                "baseVersionBean", version,
                // this server checks no OSS signature; the keys only let the SDK sign
                "baseParamOssBean", m("endPoint", r.base, "bucketName", "dove", "ossUrl", r.base + "/dove/",
                        "accessKeyId", "dovestub", "accessKeySecret", "dovestub"));
    }

    private List<Map<String, Object>> texts(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.ref.list(key))
            out.add(m("category", Req.num(t.get("category"), 0), "name", t.get("name"), "content", t.get("content")));
        return out;
    }

    /** 首页滚动公告：平台公告加上最近的成交和新发布 */
    private Map<String, Object> homeInform(Req r) {
        List<String> list = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<String> notices = (List<String>) s.ref.base.get("notices");
        list.addAll(notices);
        List<Store.Order> paid = new ArrayList<>();
        for (Store.Order o : s.orders.values()) if (o.payTime > 0) paid.add(o);
        paid.sort(Comparator.comparingLong((Store.Order o) -> o.payTime).reversed());
        for (Store.Order o : paid.subList(0, Math.min(5, paid.size()))) {
            Store.User u = s.users.get(o.buyerId);
            list.add("鸽友" + (u == null ? "" : nz(u.nickName)) + (o.saleMode == 1 ? "抢购成功《" : "购买了《") + o.title + "》");
        }
        List<Store.Dove> fresh = new ArrayList<>();
        for (Store.Dove d : s.doves.values()) if (onSale(d)) fresh.add(d);
        fresh.sort(Comparator.comparingLong((Store.Dove d) -> d.createTime).reversed());
        for (Store.Dove d : fresh.subList(0, Math.min(5, fresh.size()))) {
            Store.User u = s.users.get(d.userId);
            list.add("鸽友" + (u == null ? "" : nz(u.nickName)) + "发布了《" + d.title + "》");
        }
        return ok("informList", list);
    }

    private Map<String, Object> area(RefData.Area a) {
        return m("id", a.id, "name", a.name, "parentId", a.parentId, "levelType", a.levelType);
    }

    private Map<String, Object> cityList(Req r) {
        long parentId = r.lng("parentId", 0);
        int level = r.i("levelType", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (RefData.Area a : s.ref.areas.values())
            if ((parentId == 0 || a.parentId == parentId) && (level == 0 || a.levelType == level)) out.add(area(a));
        return ok("cityExpBeanList", out);
    }

    private Map<String, Object> cityListAll(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (RefData.Area a : s.ref.areas.values()) out.add(area(a));
        return ok("cityExpBeanList", out);
    }

    private Map<String, Object> h5List(Req r) {
        int location = r.i("location", 0);
        String title = r.str("title");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : s.ref.list("h5Locations")) {
            if (location != 0 && Req.num(h.get("location"), 0) != location) continue;
            if (title != null && !title.isEmpty() && !String.valueOf(h.get("title")).contains(title)) continue;
            out.add(m("id", Req.num(h.get("id"), 0), "h5Url", page(r, h.get("page")), "isShow", Req.num(h.get("isShow"), 0),
                    "content", r.url((String) h.get("content")), "type", Req.num(h.get("type"), 0)));
        }
        return ok("h5LocationExpBeanList", out);
    }

    private Map<String, Object> doveClass(Req r, RefData.DoveClass c, boolean deep) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (deep) for (RefData.DoveClass i : c.items) items.add(doveClass(r, i, true));
        return m("id", c.id, "name", c.name, "icon", c.icon == null || c.icon.isEmpty() ? "" : r.url(c.icon),
                "level", c.level, "parentId", c.parentId, "items", items);
    }

    /** 全部分类，三级嵌套 */
    private Map<String, Object> classList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (RefData.DoveClass c : s.ref.topClasses) out.add(doveClass(r, c, true));
        return ok("doveClassExpBeanList", out);
    }

    /** 某一级的分类，可按上级筛选 */
    private Map<String, Object> classListByParams(Req r) {
        int level = r.i("level", 0);
        long parentId = r.lng("parentId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (RefData.DoveClass c : s.ref.classes.values())
            if ((level == 0 || c.level == level) && (parentId == 0 || c.parentId == parentId)) out.add(doveClass(r, c, false));
        return ok("doveClassExpBeanList", out);
    }

    private Map<String, Object> operationLog(Req r) {
        Store.Record rec = s.record("operationLog", r.lng("operationer", 0));
        rec.data.put("module", r.str("module"));
        rec.data.put("method", r.str("method"));
        return ok();
    }
}
