/*
 * Backend stand-in, the shared-bets area: plans (recommended bets) that sharers publish, the lists
 * of plans (on sale, history, search, by sharer, mine, my copies), a plan's detail (and its content,
 * the matches its codes name) and who copied it, copying a plan
 * into a bet of one's own (stored with Projects.create), following and the fans and follows lists,
 * a sharer's figures and the rankings. Data: stubs/server/data/share.json (plans, follows, copies;
 * dates there are days from today). User ids are the user names.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShareArea {
    private static final int NO_LOGIN = 6789;
    private static int next = 2000;

    private ShareArea() {
    }

    static void install(StubServer s) {
        State st = s.state;
        String t = "/phpt/t.phpx";
        FidRoutes.route(s, t, "planlist", req -> json(planList(st, req)));
        FidRoutes.route(s, t, "planulist", req -> json(userPlans(st, req)));
        FidRoutes.route(s, t, "planinfo", req -> json(planInfo(s, req)));
        FidRoutes.route(s, t, "planexist", req -> json(planExists(st, req)));
        FidRoutes.route(s, t, "plancreate", req -> withUser(st, req, u -> create(st, u, req)));
        FidRoutes.route(s, t, "plancopy", req -> withUser(st, req, u -> copy(st, u, req)));
        FidRoutes.route(s, t, "planblist", req -> withUser(st, req, u -> myPlans(st, u, req)));
        FidRoutes.route(s, t, "planclist", req -> withUser(st, req, u -> myCopies(st, u, req)));
        FidRoutes.route(s, t, "planjlist", req -> json(followers(st, req)));
        FidRoutes.route(s, t, "planlstv", req -> json(people(st, req, true)));
        FidRoutes.route(s, t, "planlstv2", req -> json(people(st, req, false)));
        FidRoutes.route(s, t, "plansetv", req -> withUser(st, req, u -> toggleFollow(st, u, req.get("bid"))));
        FidRoutes.route(s, "/phpu/q.phpx", "u_isview", req -> withUser(st, req, u -> isFollowing(st, u, req.get("tid"))));
        FidRoutes.route(s, "/phpu/q.phpx", "u_plan", req -> json(sharer(st, req.get("tid"))));
        // custom follows: a user follows every plan of a sharer for a game automatically
        FidRoutes.route(s, "/phpu/p.phpx", "u_addpauto", req -> withUser(st, req, u -> addCustom(st, u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_pauto", req -> withUser(st, req, u -> customs(st, u, req, false)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_mypauto", req -> withUser(st, req, u -> customs(st, u, req, true)));
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_pauto", req -> withUser(st, req, u -> switchCustom(st, u, req)));
        // custom documents: a user follows every joint purchase an initiator starts for a game
        s.route("/phpu/qabuy.phpx", req -> withUser(st, req, u -> docInfo(st, u, req)));
        s.route("/phpu/abuy.phpx", req -> withUser(st, req, u -> saveDoc(st, u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_qauto", req -> withUser(st, req, u -> docs(st, u, req, false)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_myauto", req -> withUser(st, req, u -> docs(st, u, req, true)));
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_auto", req -> withUser(st, req, u -> switchDoc(st, u, req)));
        // experts' picks (ttyq): the list, a pick's detail (its analysis once paid for), paying for it
        FidRoutes.route(s, t, "vplanlist", req -> json(picks(st, req)));
        FidRoutes.route(s, t, "vplanbyu", req -> json(picks(st, req)));
        FidRoutes.route(s, t, "vplaninfo", req -> json(pickInfo(st, req)));
        FidRoutes.route(s, t, "vplanbuy", req -> withUser(st, req, u -> buyPick(st, u, req)));
        // rankings: one file per period, named by its first and last day
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        for (int i = 0; i < 60; i++) {
            String d = day.format(daysFrom(-i));
            rankRoute(s, st, "day", d + "-" + d, -i, -i);
            rankRoute(s, st, "week", day.format(daysFrom(-i - 7)) + "-" + d, -i - 7, -i);
        }
        for (int i = -3; i <= 1; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, i);
            String from = month.format(c.getTime());
            c.set(Calendar.DAY_OF_MONTH, 1);
            int startDays = daysUntil(c);
            c.add(Calendar.MONTH, 1);
            String to = month.format(c.getTime());
            rankRoute(s, st, "month", from + "-" + to, startDays, daysUntil(c) - 1);
        }
        s.route("/cpdata/paihang/all/all.json", req -> StubServer.Answer.json(rank(st, -100000, 100000)));
    }

    private static void rankRoute(StubServer s, State st, String kind, String name, int fromDays, int toDays) {
        s.route("/cpdata/paihang/" + kind + "/" + name + ".json", req -> StubServer.Answer.json(rank(st, fromDays, toDays)));
    }

    interface UserRoute {
        JSONObject handle(JSONObject user) throws Exception;
    }

    private static StubServer.Answer withUser(State st, StubServer.Req req, UserRoute r) throws Exception {
        JSONObject u = Accounts.bySession(st, req.session());
        if (u == null) {
            return json(resp(NO_LOGIN, "请先登录"));
        }
        return json(r.handle(u));
    }

    private static StubServer.Answer json(JSONObject resp) throws JSONException {
        return StubServer.Answer.json(new JSONObject().put("Resp", resp));
    }

    private static JSONObject resp(int code, String desc) throws JSONException {
        return new JSONObject().put("code", code).put("desc", desc);
    }

    // ---- plans ----

    private static JSONObject data(State st) {
        return st.obj("share");
    }

    private static List<JSONObject> plans(State st) throws JSONException {
        JSONArray all = data(st).getJSONArray("plans");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject plan(State st, String planid) throws JSONException {
        for (JSONObject p : plans(st)) {
            if (p.optString("planid").equalsIgnoreCase(planid)) {
                return p;
            }
        }
        return null;
    }

    /** On sale: its end is still ahead. */
    private static boolean onSale(JSONObject p) {
        return p.optInt("endDaysAhead") > 0;
    }

    /** A plan as a row of the lists and of the detail (RecommendBean's keys, both spellings). */
    private static JSONObject row(JSONObject p) throws JSONException {
        int state = onSale(p) ? 1 : 2;
        String add = date(-p.optInt("addDaysAgo")) + " 10:00:00";
        String end = date(p.optInt("endDaysAhead")) + " 20:00:00";
        return new JSONObject()
                .put("planid", p.optString("planid")).put("nickid", p.optString("nickid"))
                .put("userid", p.optString("nickid"))
                .put("gid", p.optString("gid")).put("gameid", p.optString("gid"))
                .put("pid", p.optString("pid")).put("periodid", p.optString("pid"))
                .put("cname", "推荐").put("cdesc", p.optString("cdesc"))
                .put("codes", p.optInt("iopen") == 0 || state == 2 ? p.optString("codes") : "")
                .put("money", String.valueOf(p.optInt("money")))
                .put("iopen", p.optInt("iopen")).put("wrate", p.optInt("wrate") + "%")
                .put("views", String.valueOf(p.optInt("views")))
                .put("xnum", p.optInt("xnum")).put("itype", p.optInt("itype"))
                .put("endtime", end).put("adddate", add)
                .put("preprofit", p.optString("preprofit")).put("ipreprofit", p.optString("preprofit"))
                .put("prebonus", p.optString("prebonus")).put("iprebonus", p.optString("prebonus"))
                .put("state", state).put("istate", state)
                .put("award", p.optInt("award")).put("awarddate", state == 2 ? end : "")
                .put("bonus", p.optString("bonus", "0")).put("tax", "0").put("source", "9999")
                .put("matchs", "");
    }

    /** A page of rows ("pn" from 1, "ps" rows): count {tp, rc} and row (absent when empty). */
    private static JSONObject page(JSONObject resp, List<JSONObject> rows, StubServer.Req req) throws JSONException {
        int ps = Math.max(1, StubServer.intOr(req.get("ps"), 10));
        int pn = Math.max(1, StubServer.intOr(req.get("pn"), 1));
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(rows.size(), pn * ps); i++) {
            page.put(rows.get(i));
        }
        resp.put("count", new JSONObject().put("tp", (rows.size() + ps - 1) / ps).put("rc", rows.size()).put("pn", pn).put("ps", ps));
        if (page.length() > 0) {
            resp.put("row", page);
        }
        return resp;
    }

    /** Plans on sale (state 1) or finished (2), won only (iswin 1), by sharer name (find), sorted by play. */
    private static JSONObject planList(State st, StubServer.Req req) throws JSONException {
        String state = req.get("state");
        String find = req.get("find").trim();
        boolean won = "1".equals(req.get("iswin"));
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject p : plans(st)) {
            if ("1".equals(state) && !onSale(p) || "2".equals(state) && onSale(p)) {
                continue;
            }
            if (won && p.optInt("award") != 2) {
                continue;
            }
            if (!find.isEmpty() && !p.optString("nickid").contains(find) && !p.optString("planid").equalsIgnoreCase(find)) {
                continue;
            }
            picked.add(p);
        }
        String play = req.get("play");
        Comparator<JSONObject> order = Comparator.comparingInt(p -> -p.optInt("views"));
        if ("3".equals(play)) {
            order = Comparator.comparingDouble(p -> -StubServer.numberOr(p.optString("bonus"), 0));
        } else if ("2".equals(play)) {
            order = Comparator.comparingDouble(p -> -StubServer.numberOr(p.optString("preprofit"), 0));
        }
        picked.sort(order);
        return page(resp(0, ""), rows(picked), req);
    }

    private static List<JSONObject> rows(List<JSONObject> plans) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : plans) {
            rows.add(row(p));
        }
        return rows;
    }

    /** A sharer's plans (play = the sharer), newest first; won only with iswin 1. */
    private static JSONObject userPlans(State st, StubServer.Req req) throws JSONException {
        String user = req.get("play");
        boolean won = "1".equals(req.get("iswin"));
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject p : plans(st)) {
            if (p.optString("nickid").equals(user) && (!won || p.optInt("award") == 2)) {
                picked.add(p);
            }
        }
        picked.sort(Comparator.comparingInt(p -> p.optInt("addDaysAgo")));
        return page(resp(0, ""), rows(picked), req);
    }

    /** A plan's detail; its content (the matches its codes name) is published for the page that reads it. */
    private static JSONObject planInfo(StubServer s, StubServer.Req req) throws JSONException {
        JSONObject p = plan(s.state, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        ProjectMatches.publishPlan(s, p);
        return resp(0, "").put("row", row(p));
    }

    private static JSONObject planExists(State st, StubServer.Req req) throws JSONException {
        JSONObject p = plan(st, req.get("hid"));
        return p == null ? resp(1, "方案不存在") : resp(0, "");
    }

    /** Publishes a plan of the user's bet (gid, pid, codes, money, wrate, oflag, desc). */
    private static JSONObject create(State st, JSONObject u, StubServer.Req req) throws JSONException {
        double money = StubServer.numberOr(req.get("money"), 0);
        if (req.get("gid").isEmpty() || req.get("codes").isEmpty() || money <= 0) {
            return resp(1, "推荐内容不完整");
        }
        int wrate = StubServer.intOr(req.get("wrate"), 0);
        if (wrate < 0 || wrate > 10) {
            return resp(1, "提成比例错误");
        }
        String planid = "SP" + (++next);
        JSONObject p = new JSONObject()
                .put("planid", planid).put("nickid", u.optString("name")).put("gid", req.get("gid"))
                .put("pid", req.get("pid")).put("codes", req.get("codes")).put("money", (int) Math.round(money))
                .put("wrate", wrate).put("views", 0).put("preprofit", "0").put("prebonus", "0")
                .put("award", 0).put("bonus", "0").put("iopen", StubServer.intOr(req.get("oflag"), 0) == 0 ? 0 : 1)
                .put("xnum", 0).put("itype", "1".equals(req.get("type")) ? 1 : 0)
                .put("cdesc", req.get("desc")).put("addDaysAgo", 0).put("endDaysAhead", 1).put("copies", 0);
        data(st).getJSONArray("plans").put(p);
        return resp(0, "推荐成功").put("result", new JSONObject().put("planid", planid));
    }

    /** Copies a plan on sale into a bet of the user's own (bnum times its money); the copy is paid. */
    private static JSONObject copy(State st, JSONObject u, StubServer.Req req) throws Exception {
        JSONObject p = plan(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        if (!onSale(p)) {
            return resp(1, "该方案已截止");
        }
        int bnum = StubServer.intOr(req.get("bnum"), 0);
        if (bnum <= 0) {
            return resp(1, "请输入正确的倍数");
        }
        int money = p.optInt("money") * bnum;
        Map<String, String> bet = new HashMap<>();
        bet.put("gid", p.optString("gid"));
        bet.put("pid", p.optString("pid"));
        bet.put("codes", p.optString("codes"));
        bet.put("muli", String.valueOf(bnum));
        bet.put("money", String.valueOf(money));
        bet.put("type", "0");
        bet.put("desc", "复制" + p.optString("planid"));
        Object made = Projects.create(st, u, bet);
        if (made instanceof String) {
            return resp(1, (String) made);
        }
        String projid = ((JSONObject) made).optString("projid");
        p.put("views", p.optInt("views") + money);
        p.put("copies", p.optInt("copies") + 1);
        data(st).getJSONArray("copies").put(new JSONObject().put("user", u.optString("name"))
                .put("planid", p.optString("planid")).put("projid", projid).put("money", money)
                .put("mul", bnum).put("date", Projects.now()));
        return resp(0, "复制成功").put("result", new JSONObject().put("buyid", projid));
    }

    /** The user's own plans (gid filter, won only with iswin 1). */
    private static JSONObject myPlans(State st, JSONObject u, StubServer.Req req) throws JSONException {
        String gid = req.get("gid");
        List<JSONObject> picked = new ArrayList<>();
        for (JSONObject p : plans(st)) {
            if (!p.optString("nickid").equals(u.optString("name"))) {
                continue;
            }
            if (!gid.isEmpty() && !"00".equals(gid) && !gid.equals(p.optString("gid"))) {
                continue;
            }
            picked.add(p);
        }
        picked.sort(Comparator.comparingInt(p -> p.optInt("addDaysAgo")));
        return page(resp(0, ""), rows(picked), req);
    }

    /**
     * The plans the user copied, newest first, each with the project its copy made (projid, buyid),
     * its sharer (onickid), its multiple (mulity) and its place among the copies (rec).
     */
    private static JSONObject myCopies(State st, JSONObject u, StubServer.Req req) throws JSONException {
        String gid = req.get("gid");
        JSONArray copies = data(st).getJSONArray("copies");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = copies.length() - 1; i >= 0; i--) {
            JSONObject c = copies.getJSONObject(i);
            JSONObject p = plan(st, c.optString("planid"));
            if (p == null || !c.optString("user").equals(u.optString("name"))) {
                continue;
            }
            if (!gid.isEmpty() && !"00".equals(gid) && !gid.equals(p.optString("gid"))) {
                continue;
            }
            rows.add(row(p).put("projid", c.optString("projid")).put("money", String.valueOf(c.optInt("money")))
                    .put("adddate", c.optString("date")).put("onickid", p.optString("nickid"))
                    .put("nickid", c.optString("user")).put("mulity", String.valueOf(c.optInt("mul", 1)))
                    .put("rec", String.valueOf(i)).put("buyid", c.optString("projid")));
        }
        return page(resp(0, ""), rows, req);
    }

    /**
     * Who copied the plan hid, in the order they copied it: the copier, its number (rec), the
     * project (buyid), money, multiple (mul), date, and the plan's state, award and the copy's bonus.
     */
    private static JSONObject followers(State st, StubServer.Req req) throws JSONException {
        JSONObject p = plan(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        JSONObject plan = row(p);
        JSONArray copies = data(st).getJSONArray("copies");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < copies.length(); i++) {
            JSONObject c = copies.getJSONObject(i);
            if (!c.optString("planid").equalsIgnoreCase(p.optString("planid"))) {
                continue;
            }
            int mul = c.optInt("mul", 1);
            double bonus = p.optInt("award") == 2 ? StubServer.numberOr(p.optString("bonus"), 0) * mul : 0;
            rows.add(new JSONObject().put("nickid", c.optString("user")).put("rec", String.valueOf(rows.size() + 1))
                    .put("buyid", c.optString("projid")).put("awarddate", plan.optString("awarddate"))
                    .put("state", String.valueOf(plan.optInt("state"))).put("money", String.valueOf(c.optInt("money")))
                    .put("award", String.valueOf(p.optInt("award"))).put("bonus", fmt(bonus))
                    .put("buydate", c.optString("date")).put("mul", String.valueOf(mul)));
        }
        return page(resp(0, ""), rows, req);
    }

    // ---- following ----

    private static boolean follows(State st, String fan, String star) throws JSONException {
        JSONArray f = data(st).getJSONArray("follows");
        for (int i = 0; i < f.length(); i++) {
            JSONObject o = f.getJSONObject(i);
            if (o.optString("fan").equals(fan) && o.optString("star").equals(star)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> fansOf(State st, String star, boolean fans) throws JSONException {
        JSONArray f = data(st).getJSONArray("follows");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < f.length(); i++) {
            JSONObject o = f.getJSONObject(i);
            if (o.optString(fans ? "star" : "fan").equals(star)) {
                out.add(o.optString(fans ? "fan" : "star"));
            }
        }
        return out;
    }

    private static JSONObject isFollowing(State st, JSONObject u, String star) throws JSONException {
        return resp(0, "").put("row", new JSONObject().put("isview", follows(st, u.optString("name"), star) ? 1 : 0));
    }

    /** Follows BID, or stops following when already. */
    private static JSONObject toggleFollow(State st, JSONObject u, String star) throws JSONException {
        String fan = u.optString("name");
        if (star.isEmpty()) {
            return resp(1, "用户不存在");
        }
        if (star.equals(fan)) {
            return resp(1, "不能关注自己");
        }
        JSONArray f = data(st).getJSONArray("follows");
        for (int i = 0; i < f.length(); i++) {
            JSONObject o = f.getJSONObject(i);
            if (o.optString("fan").equals(fan) && o.optString("star").equals(star)) {
                f.remove(i);
                return resp(0, "已取消关注");
            }
        }
        f.put(new JSONObject().put("fan", fan).put("star", star));
        return resp(0, "关注成功");
    }

    /** The fans of bid (FANS) or those bid follows, each with its figures and whether the caller follows it. */
    private static JSONObject people(State st, StubServer.Req req, boolean fans) throws JSONException {
        JSONObject me = Accounts.bySession(st, req.session());
        List<JSONObject> rows = new ArrayList<>();
        for (String name : fansOf(st, req.get("bid"), fans)) {
            JSONObject fig = figures(st, name);
            rows.add(new JSONObject().put("cnickid", name).put("cuserid", name)
                    .put("cfuns", fansOf(st, name, true).size())
                    .put("cviews", fig.optInt("iviews")).put("cbonus", fig.optString("ibonus"))
                    .put("rec", fig.optString("itnums"))
                    .put("isview", me != null && follows(st, me.optString("name"), name) ? 1 : 0));
        }
        return page(resp(0, ""), rows, req);
    }

    /** A sharer's figures: plans published, copy volume, bonus won and hit rate. */
    private static JSONObject figures(State st, String name) throws JSONException {
        int n = 0, ended = 0, won = 0, views = 0;
        double bonus = 0;
        for (JSONObject p : plans(st)) {
            if (!p.optString("nickid").equals(name)) {
                continue;
            }
            n++;
            views += p.optInt("views");
            if (!onSale(p)) {
                ended++;
                if (p.optInt("award") == 2) {
                    won++;
                    bonus += StubServer.numberOr(p.optString("bonus"), 0);
                }
            }
        }
        return new JSONObject().put("cnickid", name).put("itnums", String.valueOf(n))
                .put("iviews", String.valueOf(views)).put("ibonus", String.valueOf(bonus))
                .put("iowins", String.valueOf(won))
                .put("irate", ended == 0 ? "0%" : Math.round(won * 100.0 / ended) + "%").put("itraces", "");
    }

    private static JSONObject sharer(State st, String name) throws JSONException {
        if (name.isEmpty()) {
            return resp(1, "用户不存在");
        }
        return resp(0, "").put("row", figures(st, name));
    }

    /** The ranking of sharers by bonus won on plans that ended within the days (from today). */
    private static JSONObject rank(State st, int fromDays, int toDays) throws JSONException {
        Map<String, double[]> by = new LinkedHashMap<>();
        for (JSONObject p : plans(st)) {
            int end = p.optInt("endDaysAhead");
            if (onSale(p) || end < fromDays || end > toDays) {
                continue;
            }
            double[] f = by.computeIfAbsent(p.optString("nickid"), k -> new double[4]);
            f[0] += p.optInt("award") == 2 ? StubServer.numberOr(p.optString("bonus"), 0) : 0;
            f[1] += p.optInt("views");
            f[2] += 1;
            f[3] += p.optInt("award") == 2 ? 1 : 0;
        }
        List<Map.Entry<String, double[]>> list = new ArrayList<>(by.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        JSONArray row = new JSONArray();
        int i = 0;
        for (Map.Entry<String, double[]> e : list) {
            double[] f = e.getValue();
            row.put(new JSONObject().put("iindex", String.valueOf(++i)).put("cnickid", e.getKey())
                    .put("userid", e.getKey()).put("ibonus", String.valueOf(f[0]))
                    .put("iviews", String.valueOf((int) f[1])).put("itnums", String.valueOf((int) f[2]))
                    .put("iowins", String.valueOf((int) f[3])).put("istart", date(fromDays)).put("iend", date(toDays))
                    .put("itype", 0));
        }
        return new JSONObject().put("rows", new JSONObject().put("row", row));
    }

    // ---- custom follows ----

    /** The list KEY of the share data (customs, docs), made empty on first use. */
    private static JSONArray kept(State st, String key) throws JSONException {
        JSONObject d = data(st);
        if (d.optJSONArray(key) == null) {
            d.put(key, new JSONArray());
        }
        return d.getJSONArray(key);
    }

    /** The entry of ALL that ME set up on OWNER for game GID, or null. */
    private static JSONObject entry(JSONArray all, String me, String owner, String gid) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("nickid").equals(me) && o.optString("owner").equals(owner) && o.optString("gameid").equals(gid)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The entries of ALL that ME set up (or, with ofMe, that others set up on ME), of game GID
     * (all games when empty or "00"), newest first: copies, each with its place in ALL as rec.
     */
    private static List<JSONObject> entries(JSONArray all, String me, String gid, boolean ofMe) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject o = all.getJSONObject(i);
            if (!o.optString(ofMe ? "owner" : "nickid").equals(me)) {
                continue;
            }
            if (!gid.isEmpty() && !"00".equals(gid) && !gid.equals(o.optString("gameid"))) {
                continue;
            }
            rows.add(new JSONObject(o.toString()).put("rec", i));
        }
        return rows;
    }

    /** Sets up (or changes) the user's custom follow of a sharer for a game: the multiple per plan (money), an optional limit on the plans' money. */
    private static JSONObject addCustom(State st, JSONObject u, StubServer.Req req) throws JSONException {
        String owner = req.get("owner");
        String gid = req.get("gid");
        String me = u.optString("name");
        String wrong = owner.isEmpty() || gid.isEmpty() ? "定制信息不完整" : owner.equals(me) ? "不能定制跟单自己" : null;
        if (wrong != null) {
            return resp(1, wrong);
        }
        int money = StubServer.intOr(req.get("money"), 0);
        if (money < 1) {
            return resp(1, "跟单倍数不能少于1倍");
        }
        boolean limit = "1".equals(req.get("limit"));
        double min = StubServer.numberOr(req.get("min"), 0), max = StubServer.numberOr(req.get("max"), 0);
        if (limit && (min < 2 || max < min)) {
            return resp(1, "限制金额设置错误");
        }
        JSONArray all = kept(st, "customs");
        JSONObject c = entry(all, me, owner, gid);
        if (c == null) {
            c = new JSONObject().put("nickid", me).put("owner", owner).put("gameid", gid)
                    .put("adddate", Projects.now()).put("tmoney", "0").put("nums", 0).put("state", 0);
            all.put(c);
        }
        c.put("mul", String.valueOf(money)).put("limit", limit ? 1 : 0)
                .put("minmoney", limit ? String.valueOf(min) : "").put("maxmoney", limit ? String.valueOf(max) : "");
        return resp(0, "定制成功");
    }

    /** The user's custom follows (or, with ofMe, those others set up on the user), filtered by gid. */
    private static JSONObject customs(State st, JSONObject u, StubServer.Req req, boolean ofMe) throws JSONException {
        List<JSONObject> rows = entries(kept(st, "customs"), u.optString("name"), req.get("gid"), ofMe);
        for (JSONObject c : rows) {
            c.put("userid", c.optString("owner")).put("iuserid", c.optString("nickid"));
        }
        return page(resp(0, ""), rows, req);
    }

    /** Pauses a custom follow of the user (state 1), or starts it again (state 0). */
    private static JSONObject switchCustom(State st, JSONObject u, StubServer.Req req) throws JSONException {
        JSONObject c = entry(kept(st, "customs"), u.optString("name"), req.get("owner"), req.get("gid"));
        if (c == null) {
            return resp(1, "定制跟单不存在");
        }
        c.put("state", c.optInt("state") == 1 ? 0 : 1);
        return resp(0, c.optInt("state") == 0 ? "已启用" : "已暂停");
    }

    // ---- custom documents ----

    private static JSONArray docList(State st) throws JSONException {
        return kept(st, "docs");
    }

    private static JSONObject doc(State st, String me, String owner, String gid) throws JSONException {
        return entry(docList(st), me, owner, gid);
    }

    /** How many follow the initiator for the game and with how much, and the user's own document (if any). */
    private static JSONObject docInfo(State st, JSONObject u, StubServer.Req req) throws JSONException {
        String owner = req.get("owner");
        String gid = req.get("gid");
        JSONArray all = docList(st);
        int people = 0;
        double money = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.optString("owner").equals(owner) && o.optString("gameid").equals(gid) && o.optInt("state") == 0) {
                people++;
                money += StubServer.numberOr(o.optString("bmoney"), 0);
            }
        }
        JSONObject resp = resp(0, "").put("count", new JSONObject().put("allc", String.valueOf(people)).put("allm", fmt(money)));
        JSONObject mine = doc(st, u.optString("name"), owner, gid);
        if (mine != null) {
            resp.put("row", new JSONObject().put("itype", mine.optInt("itype")).put("ibuy", mine.optInt("buy"))
                    .put("ilimit", mine.optInt("limit")).put("ibmoney", mine.optString("bmoney"))
                    .put("irate", mine.optString("rate")).put("imaxmoney", mine.optString("maxmoney"))
                    .put("iminmoney", mine.optString("minmoney")));
        }
        return resp;
    }

    /** Creates or changes the user's document: a fixed money (flag 0) or a percentage (flag 1, "gender") per purchase. */
    private static JSONObject saveDoc(State st, JSONObject u, StubServer.Req req) throws JSONException {
        String owner = req.get("owner");
        String gid = req.get("gid");
        String me = u.optString("name");
        String wrong = owner.isEmpty() || gid.isEmpty() ? "定制信息不完整" : owner.equals(me) ? "不能定制跟单自己" : null;
        if (wrong != null) {
            return resp(1, wrong);
        }
        boolean byMoney = !"1".equals(req.get("flag"));
        double amount = StubServer.numberOr(byMoney ? req.get("money") : req.get("gender"), 0);
        if (byMoney ? amount < 1 : amount <= 0 || amount > 100) {
            return resp(1, byMoney ? "每次认购金额不能少于1元" : "认购比例应在1%到100%之间");
        }
        boolean limit = "1".equals(req.get("limit"));
        double min = StubServer.numberOr(req.get("min"), 0), max = StubServer.numberOr(req.get("max"), 0);
        if (limit && (min <= 0 || max < min)) {
            return resp(1, "方案金额限制设置错误");
        }
        JSONObject d = doc(st, me, owner, gid);
        if (d == null) {
            d = new JSONObject().put("nickid", me).put("owner", owner).put("userid", owner).put("gameid", gid)
                    .put("adddate", Projects.now()).put("tmoney", "0").put("nums", 0).put("state", 0)
                    .put("rec", docList(st).length());
            docList(st).put(d);
        }
        d.put("itype", byMoney ? 0 : 1).put("bmoney", byMoney ? fmt(amount) : "0").put("rate", byMoney ? "0" : fmt(amount))
                .put("limit", limit ? 1 : 0).put("minmoney", limit ? fmt(min) : "").put("maxmoney", limit ? fmt(max) : "")
                .put("buy", "1".equals(req.get("source")) ? 1 : 0);
        return resp(0, "定制成功");
    }

    /** The user's documents (or, with ofMe, those others made on the user), filtered by gid. */
    private static JSONObject docs(State st, JSONObject u, StubServer.Req req, boolean ofMe) throws JSONException {
        // (a document's rec, its place in the list, is stored with it too)
        return page(resp(0, ""), entries(docList(st), u.optString("name"), req.get("gid"), ofMe), req);
    }

    /** Pauses (state 1) or restarts (state 0) one of the user's documents. */
    private static JSONObject switchDoc(State st, JSONObject u, StubServer.Req req) throws JSONException {
        JSONObject d = doc(st, u.optString("name"), req.get("owner"), req.get("gid"));
        if (d == null) {
            return resp(1, "定制跟单不存在");
        }
        d.put("state", d.optInt("state") == 0 ? 1 : 0);
        return resp(0, d.optInt("state") == 0 ? "已启用" : "已暂停");
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- experts' picks ----

    private static List<JSONObject> pickList(State st) throws JSONException {
        JSONArray all = data(st).getJSONArray("picks");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static boolean paid(State st, JSONObject user, JSONObject pick) throws JSONException {
        if (StubServer.numberOr(pick.optString("price"), 0) <= 0) {
            return true;
        }
        if (user == null) {
            return false;
        }
        JSONArray bought = data(st).getJSONArray("picksBought");
        for (int i = 0; i < bought.length(); i++) {
            JSONObject b = bought.getJSONObject(i);
            if (b.optString("user").equals(user.optString("name")) && b.optString("planid").equals(pick.optString("planid"))) {
                return true;
            }
        }
        return false;
    }

    /** A pick as a row (CeleBean's and TjDetailBean's keys); its analysis only when SHOW; the expert's picture on HOST. */
    private static JSONObject pickRow(JSONObject p, boolean show, String host) throws JSONException {
        return new JSONObject().put("planid", p.optString("planid")).put("vname", p.optString("vname"))
                .put("tag", p.optString("tag")).put("gameid", p.optString("gameid")).put("pid", p.optString("pid"))
                .put("title", p.optString("title")).put("adesc", p.optString("adesc"))
                .put("advantage", p.optString("advantage")).put("price", p.optString("price"))
                .put("stime", date(-p.optInt("startDaysAgo")) + " 09:00:00")
                .put("etime", date(p.optInt("endDaysAhead")) + " 20:00:00")
                .put("psummary", p.optString("psummary")).put("asummary", p.optString("asummary"))
                .put("headimgurl", "http://" + host + "/cpdata/pupload/face/ttyq/" + p.optString("planid") + ".jpg").put("vrec", p.optString("vrec")).put("rec", p.optString("planid"))
                .put("detail", show ? p.optString("detail") : "").put("code", show ? p.optString("code") : "");
    }

    /** The picks (gid filter, or one expert's by name), newest first. */
    private static JSONObject picks(State st, StubServer.Req req) throws JSONException {
        String gid = req.get("gid");
        String name = req.get("name");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : pickList(st)) {
            if (!gid.isEmpty() && !gid.equals(p.optString("gameid"))) {
                continue;
            }
            if (!name.isEmpty() && !name.equals(p.optString("vname"))) {
                continue;
            }
            rows.add(pickRow(p, false, req.host));
        }
        return page(resp(0, ""), rows, req);
    }

    private static JSONObject pick(State st, String planid) throws JSONException {
        for (JSONObject p : pickList(st)) {
            if (p.optString("planid").equalsIgnoreCase(planid)) {
                return p;
            }
        }
        return null;
    }

    private static JSONObject pickInfo(State st, StubServer.Req req) throws JSONException {
        JSONObject p = pick(st, req.get("hid"));
        if (p == null) {
            return resp(1, "解读不存在");
        }
        JSONObject me = Accounts.bySession(st, req.session());
        JSONObject resp = resp(0, "").put("row", pickRow(p, paid(st, me, p), req.host));
        if (p.optJSONArray("matches") != null) {
            resp.put("matchs", new JSONObject().put("match", p.getJSONArray("matches")));
        }
        return resp;
    }

    /** Pays a pick's price from the balance; its analysis shows from then on. */
    private static JSONObject buyPick(State st, JSONObject u, StubServer.Req req) throws JSONException {
        JSONObject p = pick(st, req.get("hid"));
        if (p == null) {
            return resp(1, "解读不存在");
        }
        if (paid(st, u, p)) {
            return resp(0, "已支付");
        }
        double price = StubServer.numberOr(p.optString("price"), 0);
        if (!Accounts.take(u, price)) {
            return resp(1, "账户余额不足");
        }
        Projects.move(st, u, "200", -price, "查看专家解读" + p.optString("planid"));
        data(st).getJSONArray("picksBought").put(new JSONObject().put("user", u.optString("name")).put("planid", p.optString("planid")));
        return resp(0, "支付成功");
    }

    // ---- helpers ----

    private static java.util.Date daysFrom(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    private static String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(daysFrom(days));
    }

    /** Days from today to the calendar's day (negative in the past). */
    private static int daysUntil(Calendar c) {
        Calendar today = Calendar.getInstance();
        long ms = c.getTimeInMillis() - today.getTimeInMillis();
        return (int) Math.round(ms / 86400000.0);
    }
}
