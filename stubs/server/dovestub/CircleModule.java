// Stand-in backend: DoveGroup (the dove-friend circle: feed, posts, shares, praise, comments, replies, hiding posts from people) and UserReport.
package dovestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CircleModule extends Module {

    public CircleModule(Store s) {
        super(s);
    }

    @Override
    public void register(Map<String, Op> ops) {
        ops.put("DoveGroup.doveGroupList", this::list);
        ops.put("DoveGroup.insert", this::insert);
        ops.put("DoveGroup.doveGroupShare", this::h5Share);
        ops.put("DoveGroup.doveshare", this::doveShare);
        ops.put("DoveGroup.dovePurchaseshare", this::purchaseShare);
        ops.put("DoveGroup.praise", this::praise);
        ops.put("DoveGroup.comment", r -> comment(r, false));
        ops.put("DoveGroup.reply", r -> comment(r, true));
        ops.put("DoveGroup.deleteDoveGroup", this::deletePost);
        ops.put("DoveGroup.deleteComment", this::deleteComment);
        ops.put("DoveGroup.doveGroupBlack", this::block);
        ops.put("DoveGroup.doveGroupBlackList", this::blockList);
        ops.put("DoveGroup.removeDoveGroupBlack", this::unblock);
        ops.put("UserReport.report", this::report);
    }

    private Store.Post post(long id) {
        Store.Post p = s.posts.get(id);
        if (p == null || p.deleted) throw new Fail("404", "该动态已删除");
        return p;
    }

    /** 动态的主人把看的人屏蔽了，或看的人把主人拉黑了，就看不到 */
    private boolean visible(Store.Post p, long viewer) {
        Store.User owner = s.users.get(p.userId);
        if (p.deleted || owner == null || owner.closed) return false;
        if (viewer <= 0 || viewer == p.userId) return true;
        for (Store.GroupBlack b : s.groupBlacks) if (b.userId == p.userId && b.blackUserId == viewer) return false;
        Store.User v = s.users.get(viewer);
        return v == null || !v.blacklist.containsKey(p.userId);
    }

    private Map<String, Object> item(Req r, Store.Post p, long viewer) {
        Store.User u = s.users.get(p.userId);
        List<Map<String, Object>> images = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++)
            images.add(m("id", i + 1, "image", p.images.get(i), "imageOss", r.url(p.images.get(i)), "resourceId", p.id, "resourceType", 2));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Store.Comment c : p.comments) {
            if (c.deleted) continue;
            Store.User cu = s.users.get(c.userId), to = s.users.get(c.toUserId);
            comments.add(m("id", c.id, "doveGroupId", p.id, "userInfoId", c.userId, "toUserInfoId", c.toUserId,
                    "nickName", cu == null ? null : cu.nickName, "faceImage", cu == null ? null : r.url(cu.faceImage),
                    "toNickName", c.reply && to != null ? to.nickName : null,
                    "content", c.content, "createTime", Store.fmt(c.time)));
        }
        List<Map<String, Object>> praises = new ArrayList<>();
        boolean praised = false;
        for (Store.Praise pr : p.praises) {
            Store.User pu = s.users.get(pr.userId);
            if (pr.userId == viewer) praised = true;
            praises.add(m("id", pr.id, "doveGroupId", p.id, "userInfoId", pr.userId, "nickName", pu == null ? null : pu.nickName,
                    "faceImage", pu == null ? null : r.url(pu.faceImage), "createTime", Store.fmt(pr.time)));
        }
        Store.Dove d = p.doveInfoId > 0 ? s.doves.get(p.doveInfoId) : null;
        return m("id", p.id, "userInfoId", p.userId, "nickName", u.nickName, "faceImage", r.url(u.faceImage),
                "content", p.content, "createTime", Store.fmt(p.createTime), "address", p.address, "type", p.type,
                "videoUrl", r.url(p.videoUrl), "homeImage", r.url(p.homeImage),
                "voiceUrl", r.url(p.voiceUrl), "voiceAuthenticationSecond", p.voiceSeconds,
                "imageResourceExpBeanList", images, "doveGroupCommentExpBeanList", comments, "doveGroupPraiseExpBeanList", praises,
                "isPraise", praised ? 1 : 0,
                // 1 可以举报，0 已举报过
                "groupReportState", p.reporters.contains(viewer) ? 0 : 1,
                "doveInfoId", d == null ? null : String.valueOf(d.id),
                "presentation", d == null ? null : d.presentation,
                "doveInfoHomeImage", d == null ? null : r.url(d.homeImage),
                "shareUrl", p.shareUrl, "expendData", p.expendData);
    }

    /** 鸽友圈：自己和自己关注的人的动态（没登录时是全部），或某人的动态，新的在前；看自己的动态时，别人的新评论算已读 */
    private Map<String, Object> list(Req r) {
        long viewer = r.lng("userInfoId", 0);
        long whose = r.lng("localUserInfoId", 0);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            boolean inFeed = whose == 0 ? viewer <= 0 || p.userId == viewer || s.follow(viewer, p.userId) != null : p.userId == whose;
            if (inFeed && visible(p, viewer)) list.add(p);
        }
        list.sort(Comparator.comparingLong((Store.Post p) -> p.createTime).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Post p : r.page(list)) out.add(item(r, p, viewer));
        Store.User v = s.users.get(viewer);
        if (v != null && r.currentPage <= 1) v.commentsSeenAt = s.now();
        return ok("doveGroupExpBeanList", out);
    }

    private Store.Post newPost(Req r, Store.User u) {
        Store.Post p = new Store.Post();
        p.id = s.nextId();
        p.userId = u.id;
        p.createTime = s.now();
        p.address = r.str("address");
        p.content = r.str("content");
        return p;
    }

    /** 发动态：文字、最多 9 张图或一段视频、语音、位置 */
    private Map<String, Object> insert(Req r) {
        Map<String, Object> b = r.bean("doveGroupBean");
        Store.User u = s.liveUser(Req.num(b.get("userInfoId"), 0));
        Store.Post p = new Store.Post();
        p.id = s.nextId();
        p.userId = u.id;
        p.createTime = s.now();
        p.type = (int) Req.num(b.get("type"), 0);
        p.content = Req.text(b.get("content"));
        p.address = Req.text(b.get("address"));
        p.videoUrl = r.key(Req.text(b.get("videoUrl")));
        p.homeImage = r.key(Req.text(b.get("homeImage")));
        p.voiceUrl = r.key(Req.text(b.get("voiceUrl")));
        p.voiceSeconds = (int) Req.num(b.get("voiceAuthenticationSecond"), 0);
        p.doveInfoId = Req.num(b.get("doveInfoId"), 0);
        for (String k : r.strList("imageList")) p.images.add(r.key(k));
        if (p.images.size() > 9) throw new Fail("400", "最多只能发9张图片");
        if (nz(p.content).trim().isEmpty() && p.images.isEmpty() && nz(p.videoUrl).isEmpty() && nz(p.voiceUrl).isEmpty())
            throw new Fail("400", "说点什么吧~");
        s.posts.put(p.id, p);
        return ok("doveGroupId", p.id);
    }

    /** 分享到鸽友圈（H5 或信鸽）：doveGroupType 3 表示分享的是信鸽（发布成功页和分享窗都这样发），h5ShareId 是信鸽 id */
    private Map<String, Object> h5Share(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Post p = newPost(r, u);
        p.type = r.i("doveGroupType", 0);
        p.expendData = r.str("expendData");
        p.homeImage = r.key(r.str("homeImage"));
        if (p.type == 3) {
            Store.Dove d = s.dove(r.needId("h5ShareId", "缺少分享内容"));
            p.doveInfoId = d.id;
            p.shareUrl = shareUrl(r, d) + u.id;
            if (p.homeImage == null || p.homeImage.isEmpty()) p.homeImage = d.homeImage;
        }
        s.posts.put(p.id, p);
        return ok("doveGroupId", p.id);
    }

    private Map<String, Object> doveShare(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Dove d = s.dove(r.needId("doveInfoId", "缺少信鸽"));
        Store.Post p = newPost(r, u);
        p.type = 1;
        p.doveInfoId = d.id;
        p.homeImage = d.homeImage;
        p.expendData = d.title;
        p.shareUrl = shareUrl(r, d) + u.id;
        s.posts.put(p.id, p);
        return ok("doveGroupId", p.id);
    }

    /** 分享求购 */
    private Map<String, Object> purchaseShare(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.Post p = newPost(r, u);
        p.type = 2;
        p.homeImage = r.key(r.str("homeImage"));
        p.expendData = r.need("dovePurchaseContent", "缺少求购内容");
        s.posts.put(p.id, p);
        return ok("doveGroupId", p.id);
    }

    /** 点赞，再点一次取消 */
    private Map<String, Object> praise(Req r) {
        Store.Post p = post(r.needId("doveGroupId", "缺少动态"));
        Store.User u = me(r, "userInfoId");
        for (Store.Praise pr : p.praises)
            if (pr.userId == u.id) {
                p.praises.remove(pr);
                return ok("isPraise", 0);
            }
        Store.Praise pr = new Store.Praise();
        pr.id = s.nextId();
        pr.postId = p.id;
        pr.userId = u.id;
        pr.time = s.now();
        p.praises.add(pr);
        return ok("isPraise", 1);
    }

    private Map<String, Object> comment(Req r, boolean reply) {
        Store.Post p = post(r.needId("doveGroupId", "缺少动态"));
        Store.User u = me(r, "userInfoId");
        Store.Comment c = new Store.Comment();
        c.id = s.nextId();
        c.postId = p.id;
        c.userId = u.id;
        c.content = r.need("content", "请输入评论内容");
        c.reply = reply;
        c.toUserId = reply ? s.liveUser(r.needId("toUserInfoId", "缺少回复对象")).id : p.userId;
        c.time = s.now();
        p.comments.add(c);
        return ok("doveGroupCommentId", c.id);
    }

    private Map<String, Object> deletePost(Req r) {
        post(r.needId("doveGroupId", "缺少动态")).deleted = true;
        return ok();
    }

    private Map<String, Object> deleteComment(Req r) {
        long id = r.needId("doveGroupCommentId", "缺少评论");
        for (Store.Post p : s.posts.values())
            for (Store.Comment c : p.comments)
                if (c.id == id && !c.deleted) {
                    c.deleted = true;
                    return ok();
                }
        throw new Fail("404", "该评论已删除");
    }

    /** 不让某人看我的鸽友圈 */
    private Map<String, Object> block(Req r) {
        Store.User u = me(r, "userInfoId");
        Store.User other = s.liveUser(r.needId("blackUserInfoId", "缺少用户"));
        for (Store.GroupBlack b : s.groupBlacks) if (b.userId == u.id && b.blackUserId == other.id) return ok("doveGroupBlackId", b.id);
        Store.GroupBlack b = new Store.GroupBlack();
        b.id = s.nextId();
        b.userId = u.id;
        b.blackUserId = other.id;
        b.createTime = s.now();
        s.groupBlacks.add(b);
        return ok("doveGroupBlackId", b.id);
    }

    /** 我屏蔽的人；请求里的 doveGroupBlackId 是屏蔽人自己的用户 id */
    private Map<String, Object> blockList(Req r) {
        long owner = r.needId("doveGroupBlackId", "缺少用户");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.GroupBlack b : s.groupBlacks) {
            Store.User o = s.users.get(b.blackUserId);
            if (b.userId == owner && o != null)
                out.add(m("id", b.id, "doveGroupBlackId", b.id, "userInfoId", b.userId, "blackUserInfoId", b.blackUserId,
                        "nickName", o.nickName, "faceImage", r.url(o.faceImage), "createTime", Store.fmt(b.createTime)));
        }
        return ok("doveGroupBlackExpBeanList", out);
    }

    private Map<String, Object> unblock(Req r) {
        long id = r.needId("doveGroupBlackId", "缺少屏蔽记录");
        if (!s.groupBlacks.removeIf(b -> b.id == id)) throw new Fail("404", "没有这条屏蔽记录");
        return ok();
    }

    /** 举报：sourceType 0 动态，1 用户 */
    private Map<String, Object> report(Req r) {
        long userId = r.needId("userInfoId", "请先登录");
        int type = r.i("sourceType", 0);
        long source = r.needId("sourceId", "缺少举报对象");
        if (type == 0) post(source).reporters.add(userId);
        else s.liveUser(source);
        Store.Record rec = s.record("report", userId);
        rec.data.put("sourceType", type);
        rec.data.put("sourceId", source);
        rec.data.put("content", r.need("content", "请填写举报内容"));
        rec.data.put("imageList", r.strList("imageList"));
        return ok();
    }
}
