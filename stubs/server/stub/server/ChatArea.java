/*
 * Backend stand-in, the chat room (BBS, "聊吧"): rooms, articles and their replies, praise and tips,
 * the forum's users (their team) and "my messages". Seeded from stubs/server/data/chat.json; what
 * users post, praise and tip is kept in that state. Answers take the {"Resp": {"code", "desc",
 * "count": {"tp", "rc"}, "row": ...}} shape that BBSProtocal and the BBS screens read; lists are
 * paged by "pn" (from 1) and "ps". Writing needs a login (code 6789 otherwise): the forum user of a
 * session is its account (Accounts), by name.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class ChatArea {
    static final int NO_LOGIN = 6789;
    /** The answer of the praise list of an article that nobody has praised. */
    static final int NO_PRAISE = 9000;
    static final String NOTICE_ROOM = "6";
    static final String NOTICE_ADMIN = "139聊吧";
    static final int MAX_CONTENT = 2000;

    private ChatArea() {
    }

    static void install(StubServer s) {
        FidRoutes.route(s, "/phpu/q.phpx", "q_liaoba_room", req -> rooms(s));
        FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_hot_article", req -> hot(s, req));
        FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_my_article", req -> withMe(s, req, me -> myMessages(s, req, me)));
        FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_article", req -> articles(s, req));
        FidRoutes.route(s, "/phpu/p.phpx", "p_liaoba_article", req -> withMe(s, req, me -> post(s, req, me)));
        FidRoutes.route(s, "/phpu/q.phpx", "liaoba_user", req -> userInfo(s, req));
        FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_shang", req -> tips(s, req));
        FidRoutes.route(s, "/phpu/p.phpx", "p_liaoba_shang", req -> withMe(s, req, me -> tip(s, req, me)));
        FidRoutes.route(s, "/phpu/qp.phpx", "liaoba_zans", req -> praisePage(s, req));
        FidRoutes.route(s, "/phpu/q.phpx", "q_liaoba_zans", req -> praiseAll(s, req));
        FidRoutes.route(s, "/phpu/p.phpx", "p_liaoba_zans", req -> withMe(s, req, me -> praise(s, req, me)));
        FidRoutes.route(s, "/phpu/u.phpx", "u_updateteam", req -> withMe(s, req, me -> setTeam(s, req, me)));
    }

    interface MemberRoute {
        StubServer.Answer handle(JSONObject me) throws Exception;
    }

    /** Runs R for the forum user of the session; writing needs a login (code 6789 otherwise). */
    static StubServer.Answer withMe(StubServer s, StubServer.Req req, MemberRoute r) throws Exception {
        JSONObject me = me(s, req);
        return me == null ? fail(NO_LOGIN, "用户未登录") : r.handle(me);
    }

    // ---- answers

    static StubServer.Answer ok(JSONObject resp) throws Exception {
        resp.put("code", 0);
        if (!resp.has("desc")) {
            resp.put("desc", "操作成功");
        }
        return StubServer.Answer.json(new JSONObject().put("Resp", resp));
    }

    static StubServer.Answer fail(int code, String desc) throws Exception {
        return StubServer.Answer.json(new JSONObject().put("Resp", new JSONObject().put("code", code).put("desc", desc)));
    }

    /** Page pn (from 1) of ps rows: count {tp, rc, pn, ps} and, when the page has any, row. */
    static StubServer.Answer page(List<JSONObject> rows, StubServer.Req req, int defaultPs) throws Exception {
        int ps = intParam(req, "ps", defaultPs);
        int pn = intParam(req, "pn", 1);
        if (ps <= 0) {
            ps = defaultPs;
        }
        if (pn <= 0) {
            pn = 1;
        }
        int rc = rows.size();
        int tp = (rc + ps - 1) / ps;
        JSONObject resp = new JSONObject()
                .put("count", new JSONObject().put("tp", tp).put("rc", rc).put("pn", pn).put("ps", ps));
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(rc, pn * ps); i++) {
            page.put(rows.get(i));
        }
        if (page.length() > 0) {
            resp.put("row", page);
        }
        return ok(resp);
    }

    static int intParam(StubServer.Req req, String key, int dflt) {
        return StubServer.intOr(req.get(key), dflt);
    }

    // ---- state

    static JSONObject chat(StubServer s) {
        return s.state.obj("chat");
    }

    static List<JSONObject> list(StubServer s, String key) {
        JSONArray arr = chat(s).optJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            out.add(arr.optJSONObject(i));
        }
        return out;
    }

    /** The forum user of this id: a seeded member, or (made on first use) the account of that name. */
    static JSONObject member(StubServer s, String cuserid) throws Exception {
        for (JSONObject m : list(s, "members")) {
            if (m.optString("cuserid").equals(cuserid)) {
                return m;
            }
        }
        JSONObject account = Accounts.user(s.state, cuserid);
        if (account == null) {
            return null;
        }
        JSONObject m = new JSONObject().put("cuserid", cuserid)
                .put("cnickid", account.optString("nickid", cuserid)).put("team", "").put("faceimg", "");
        chat(s).getJSONArray("members").put(m);
        return m;
    }

    /** The forum user of the request's session, or null when not logged in. */
    static JSONObject me(StubServer s, StubServer.Req req) throws Exception {
        JSONObject account = Accounts.bySession(s.state, req.session());
        return account == null ? null : member(s, account.optString("name"));
    }

    static String nick(StubServer s, String cuserid) throws Exception {
        JSONObject m = member(s, cuserid);
        return m == null ? cuserid : m.optString("cnickid");
    }

    static JSONObject article(StubServer s, String id) {
        for (JSONObject a : list(s, "articles")) {
            if (a.optString("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    static String roomName(StubServer s, String roomId) {
        for (JSONObject r : list(s, "rooms")) {
            if (r.optString("id").equals(roomId)) {
                return r.optString("names");
            }
        }
        return "";
    }

    static List<JSONObject> where(StubServer s, String key, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(s, key)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static String money(double m) {
        return String.valueOf(Math.round(m * 100) / 100.0);
    }

    static double tipSum(List<JSONObject> tips) {
        double sum = 0;
        for (JSONObject t : tips) {
            sum += t.optDouble("money", 0);
        }
        return sum;
    }

    /** An article or reply as the app reads it, its counts worked out from the state. */
    static JSONObject articleRow(StubServer s, JSONObject a) throws Exception {
        String id = a.optString("id");
        String author = a.optString("cuserid");
        JSONObject m = member(s, author);
        String parentId = a.optString("replyid");
        JSONObject parent = parentId.isEmpty() ? null : article(s, parentId);
        List<JSONObject> tips = where(s, "tips", t -> t.optString("articleid").equals(id));
        JSONObject row = new JSONObject()
                .put("id", id)
                .put("roomid", a.optString("roomid"))
                .put("cuserid", author)
                .put("cnickid", nick(s, author))
                .put("faceimg", m == null ? "" : m.optString("faceimg"))
                .put("team", m == null ? "" : m.optString("team"))
                .put("content", a.optString("content"))
                .put("createdate", a.optString("createdate"))
                .put("updatetime", a.optString("createdate"))
                .put("checktime", a.optString("createdate"))
                .put("istate", "0")
                .put("type", parent == null ? 0 : 1)
                .put("replyid", parentId)
                .put("recuserid", parent == null ? "" : parent.optString("cuserid"))
                .put("recnickid", parent == null ? "" : nick(s, parent.optString("cuserid")))
                .put("rec", "")
                .put("ip", "")
                .put("views", a.optInt("views"))
                .put("replys", String.valueOf(where(s, "articles", r -> r.optString("replyid").equals(id)).size()))
                .put("zans", String.valueOf(where(s, "praises", p -> p.optString("articleid").equals(id)).size()))
                .put("shangs", String.valueOf(tips.size()))
                .put("shangsmoney", tips.isEmpty() ? "" : money(tipSum(tips)));
        if (parent != null) {
            row.put("replyscontents", parent.optString("content"));
        }
        row.put("names", roomName(s, a.optString("roomid")));
        return row;
    }

    static List<JSONObject> rows(StubServer s, List<JSONObject> articles) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : articles) {
            out.add(articleRow(s, a));
        }
        return out;
    }

    static final Comparator<JSONObject> NEWEST = (a, b) -> b.optString("createdate").compareTo(a.optString("createdate"));

    // ---- routes

    static StubServer.Answer rooms(StubServer s) throws Exception {
        List<JSONObject> rooms = list(s, "rooms");
        rooms.sort(Comparator.comparingInt(r -> r.optInt("orders")));
        return ok(new JSONObject().put("row", new JSONArray(rooms)));
    }

    /** 神贴: the top-level articles, most replied and praised first. */
    static StubServer.Answer hot(StubServer s, StubServer.Req req) throws Exception {
        List<JSONObject> rows = rows(s, where(s, "articles", a -> a.optString("replyid").isEmpty()));
        rows.sort(Comparator.comparingInt((JSONObject r) -> Integer.parseInt(r.optString("replys")) + Integer.parseInt(r.optString("zans")))
                .reversed().thenComparing(NEWEST));
        return page(rows, req, 7);
    }

    /**
     * One article (pid; views go up by one, "row" missing when it is gone), the replies of one
     * (aid), or the articles of a room (rid) / of a user (owner) / matching a search; qtype "" or
     * "0" newest first, "1" most viewed first, any other text a keyword of the content.
     */
    static StubServer.Answer articles(StubServer s, StubServer.Req req) throws Exception {
        if (req.params.containsKey("pid")) {
            JSONObject a = article(s, req.get("pid"));
            JSONObject resp = new JSONObject();
            if (a != null) {
                a.put("views", a.optInt("views") + 1);
                resp.put("row", articleRow(s, a));
            }
            return ok(resp);
        }
        String aid = req.get("aid");
        if (!aid.isEmpty()) {
            List<JSONObject> replies = where(s, "articles", a -> a.optString("replyid").equals(aid));
            replies.sort(NEWEST.reversed());
            return page(rows(s, replies), req, 7);
        }
        String rid = req.get("rid");
        String owner = req.get("owner");
        String qtype = req.get("qtype");
        boolean keyword = !qtype.isEmpty() && !qtype.equals("0") && !qtype.equals("1");
        List<JSONObject> found = where(s, "articles", a -> a.optString("replyid").isEmpty()
                && (rid.isEmpty() || a.optString("roomid").equals(rid))
                && (owner.isEmpty() || a.optString("cuserid").equals(owner))
                && (!keyword || a.optString("content").contains(qtype)));
        found.sort(NEWEST);
        if (qtype.equals("1")) {
            found.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("views")).reversed());
        }
        return page(rows(s, found), req, 7);
    }

    /** Posts an article to a room (tid 0, rid) or a reply to an article (tid 1, aid); the text is newValue. */
    static StubServer.Answer post(StubServer s, StubServer.Req req, JSONObject me) throws Exception {
        String text = req.get("newValue").trim();
        if (text.isEmpty()) {
            return fail(1, "内容不能为空");
        }
        if (text.length() > MAX_CONTENT) {
            return fail(1, "内容不能超过" + MAX_CONTENT + "字");
        }
        String roomId;
        String parentId = "";
        if ("1".equals(req.get("tid"))) {
            JSONObject parent = article(s, req.get("aid"));
            if (parent == null || !parent.optString("replyid").isEmpty()) {
                return fail(1, "帖子不存在");
            }
            roomId = parent.optString("roomid");
            parentId = parent.optString("id");
        } else {
            roomId = req.get("rid");
            if (roomName(s, roomId).isEmpty()) {
                return fail(1, "版块不存在");
            }
            if (NOTICE_ROOM.equals(roomId) && !NOTICE_ADMIN.equals(me.optString("cnickid"))) {
                return fail(1, "公告吧只有管理员可以发帖");
            }
        }
        int id = 0;
        for (JSONObject a : list(s, "articles")) {
            id = Math.max(id, Integer.parseInt(a.optString("id")));
        }
        JSONObject a = new JSONObject().put("id", String.valueOf(id + 1)).put("roomid", roomId)
                .put("cuserid", me.optString("cuserid")).put("content", text).put("createdate", Projects.now())
                .put("replyid", parentId).put("views", 0);
        chat(s).getJSONArray("articles").put(a);
        return ok(new JSONObject().put("desc", "发帖成功").put("id", a.getString("id")));
    }

    /** A forum user's page: tips received and given, article count and team. */
    static StubServer.Answer userInfo(StubServer s, StubServer.Req req) throws Exception {
        String owner = req.get("owner");
        JSONObject m = member(s, owner);
        if (m == null) {
            return fail(1, "用户不存在");
        }
        List<JSONObject> paid = where(s, "tips", t -> t.optString("cuserid").equals(owner));
        List<JSONObject> got = where(s, "tips", t -> {
            JSONObject a = article(s, t.optString("articleid"));
            return a != null && a.optString("cuserid").equals(owner);
        });
        int articles = where(s, "articles", a -> a.optString("replyid").isEmpty() && a.optString("cuserid").equals(owner)).size();
        return ok(new JSONObject().put("row", new JSONObject()
                .put("cuserid", owner).put("cnickid", m.optString("cnickid"))
                .put("shangoutmoney", paid.isEmpty() ? "" : money(tipSum(paid)))
                .put("shanginmoney", got.isEmpty() ? "" : money(tipSum(got)))
                .put("articles", String.valueOf(articles))
                .put("team", m.optString("team"))));
    }

    static JSONObject tipRow(StubServer s, JSONObject t) throws Exception {
        JSONObject a = article(s, t.optString("articleid"));
        String author = a == null ? "" : a.optString("cuserid");
        JSONObject tipper = member(s, t.optString("cuserid"));
        return new JSONObject()
                .put("id", t.optString("id"))
                .put("articleid", t.optString("articleid"))
                .put("content", a == null ? "" : a.optString("content"))
                .put("cuserid", t.optString("cuserid"))
                .put("cnickid", nick(s, t.optString("cuserid")))
                .put("faceimg", tipper == null ? "" : tipper.optString("faceimg"))
                .put("crecuserid", author)
                .put("recnickid", nick(s, author))
                .put("rec", "")
                .put("money", money(t.optDouble("money", 0)))
                .put("createdate", t.optString("createdate"))
                .put("ip", "");
    }

    /** Tips of an article (aid), given by a user (owner) or received by a user (qtype); newest first. */
    static StubServer.Answer tips(StubServer s, StubServer.Req req) throws Exception {
        String aid = req.get("aid");
        String owner = req.get("owner");
        String receiver = req.get("qtype");
        List<JSONObject> found = where(s, "tips", t -> {
            if (!aid.isEmpty()) {
                return t.optString("articleid").equals(aid);
            }
            if (!owner.isEmpty()) {
                return t.optString("cuserid").equals(owner);
            }
            JSONObject a = article(s, t.optString("articleid"));
            return !receiver.isEmpty() && a != null && a.optString("cuserid").equals(receiver);
        });
        found.sort(NEWEST);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : found) {
            rows.add(tipRow(s, t));
        }
        return page(rows, req, 10);
    }

    /**
     * Tips an article's author: 0.1 to 10 yuan, not one's own article, taken from the tipper's
     * balance and given to the author's account.
     */
    static StubServer.Answer tip(StubServer s, StubServer.Req req, JSONObject me) throws Exception {
        JSONObject a = article(s, req.get("aid"));
        if (a == null) {
            return fail(1, "帖子不存在");
        }
        double money;
        try {
            money = Double.parseDouble(req.get("money"));
        } catch (NumberFormatException e) {
            return fail(1, "打赏金额错误");
        }
        money = Math.round(money * 100) / 100.0;
        if (money < 0.1 || money > 10) {
            return fail(1, "打赏限制0.1~10元");
        }
        if (a.optString("cuserid").equals(me.optString("cuserid"))) {
            return fail(1, "不能打赏自己的帖子");
        }
        JSONObject account = Accounts.user(s.state, me.optString("cuserid"));
        if (!Accounts.take(account, money)) {
            return fail(1, "账户余额不足,请先充值");
        }
        JSONObject author = Accounts.user(s.state, a.optString("cuserid"));
        if (author != null) {
            Accounts.give(author, money);
        }
        JSONArray tips = chat(s).getJSONArray("tips");
        tips.put(new JSONObject().put("id", String.valueOf(tips.length() + 1)).put("articleid", a.optString("id"))
                .put("cuserid", me.optString("cuserid")).put("money", String.valueOf(money))
                .put("content", "").put("createdate", Projects.now()));
        return ok(new JSONObject().put("desc", "打赏成功"));
    }

    static List<JSONObject> praiseRows(StubServer s, String aid) throws Exception {
        List<JSONObject> found = where(s, "praises", p -> p.optString("articleid").equals(aid));
        found.sort(NEWEST);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : found) {
            JSONObject m = member(s, p.optString("cuserid"));
            rows.add(new JSONObject().put("articleid", aid).put("cuserid", p.optString("cuserid"))
                    .put("cnickid", nick(s, p.optString("cuserid")))
                    .put("faceimg", m == null ? "" : m.optString("faceimg"))
                    .put("istate", 1).put("createdate", p.optString("createdate")).put("ip", ""));
        }
        return rows;
    }

    static StubServer.Answer praisePage(StubServer s, StubServer.Req req) throws Exception {
        return page(praiseRows(s, req.get("aid")), req, 25);
    }

    /** Everyone who praised an article (9000 when nobody has). */
    static StubServer.Answer praiseAll(StubServer s, StubServer.Req req) throws Exception {
        List<JSONObject> rows = praiseRows(s, req.get("aid"));
        if (rows.isEmpty()) {
            return fail(NO_PRAISE, "暂无人点赞");
        }
        return ok(new JSONObject().put("row", new JSONArray(rows)));
    }

    /** Praises an article, or takes one's praise back when given already. */
    static StubServer.Answer praise(StubServer s, StubServer.Req req, JSONObject me) throws Exception {
        String aid = req.get("aid");
        if (article(s, aid) == null) {
            return fail(1, "帖子不存在");
        }
        JSONArray praises = chat(s).getJSONArray("praises");
        for (int i = 0; i < praises.length(); i++) {
            JSONObject p = praises.getJSONObject(i);
            if (p.optString("articleid").equals(aid) && p.optString("cuserid").equals(me.optString("cuserid"))) {
                praises.remove(i);
                return ok(new JSONObject().put("desc", "已取消点赞"));
            }
        }
        praises.put(new JSONObject().put("articleid", aid).put("cuserid", me.optString("cuserid")).put("createdate", Projects.now()));
        return ok(new JSONObject().put("desc", "点赞成功"));
    }

    /** Sets the team one supports (newValue). */
    static StubServer.Answer setTeam(StubServer s, StubServer.Req req, JSONObject me) throws Exception {
        String team = req.get("newValue").trim();
        if (team.isEmpty()) {
            return fail(1, "请选择球队");
        }
        me.put("team", team);
        return ok(new JSONObject().put("desc", "修改成功"));
    }

    /** My messages: the replies to my articles and my own replies, newest first. */
    static StubServer.Answer myMessages(StubServer s, StubServer.Req req, JSONObject me) throws Exception {
        String id = me.optString("cuserid");
        List<JSONObject> found = where(s, "articles", a -> {
            if (a.optString("replyid").isEmpty()) {
                return false;
            }
            JSONObject parent = article(s, a.optString("replyid"));
            return a.optString("cuserid").equals(id) || (parent != null && parent.optString("cuserid").equals(id));
        });
        found.sort(NEWEST);
        return page(rows(s, found), req, 7);
    }
}
