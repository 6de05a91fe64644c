/*
 * Backend stand-in, the records and joint-purchase area: bet records, a project's detail and its
 * buyers, the account statement, chases (list, detail, cancel), red packets, messages, points,
 * the joint-purchase hall (hot list, search, by game), joining a project (a joint purchase is
 * started through the cast endpoint of the games, which stores it with Projects.create), cancelling
 * a buy, and the initiator's cancel, guarantee and guarantee-to-buy.
 * Answers are computed from the projects, chases and money movements of Projects and from the
 * records_* data files.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class RecordsArea {
    private static final int NO_LOGIN = 6789;

    private RecordsArea() {
    }

    static void install(StubServer s) {
        State st = s.state;
        // user centre records
        FidRoutes.route(s, "/phpu/qp.phpx", "u_buy", req -> withUser(s, req, u -> buyRecords(st, u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_charge", req -> withUser(s, req, u -> statement(st, u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_zh", req -> withUser(s, req, u -> chaseList(st, u, req)));
        FidRoutes.route(s, "/phpu/q.phpx", "u_zhdetail", req -> withUser(s, req, u -> chaseDetail(st, u, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "czhall", req -> withUser(s, req, u -> cancelChase(st, u, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "zcl", req -> withUser(s, req, u -> cancelChasePeriod(st, u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_jifen", req -> withUser(s, req, u -> usersRows(st, "records_points", "nickid", u, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_notice", req -> withUser(s, req, u -> usersRows(st, "records_msgs", "rec", u, req)));
        FidRoutes.route(s, "/phpu/q.phpx", "u_ninfo", req -> withUser(s, req, u -> message(st, u, req, false)));
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_notice", req -> withUser(s, req, u -> message(st, u, req, true)));
        for (String fid : new String[]{"u_user_card", "u_user_card_1", "u_user_card_2", "u_user_card_3", "u_user_card_4"}) {
            FidRoutes.route(s, "/phpu/qp.phpx", fid, req -> withUser(s, req, u -> redPackets(st, u, req)));
        }
        FidRoutes.route(s, "/phpt/t.phpx", "ucl", req -> withUser(s, req, u -> usableRedPackets(st, u, req)));
        // projects
        FidRoutes.route(s, "/phpt/t.phpx", "pinfo", req -> withUser(s, req, u -> projectInfo(s, u, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "ai", req -> withUser(s, req, u -> tickets(st, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "jlist", req -> withUser(s, req, u -> projectBuyers(st, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "join", req -> withUser(s, req, u -> join(st, u, req)));
        // the initiator's actions on a joint purchase (gid, hid): cancel it, guarantee shares, turn
        // guaranteed shares into bought ones (bnum); a buyer's cancel of one buy (bid)
        FidRoutes.route(s, "/phpt/t.phpx", "pcl", req -> withUser(s, req, u -> act(st, u, req, "撤销成功",
                p -> Projects.cancel(st, u, p))));
        FidRoutes.route(s, "/phpt/t.phpx", "jcl", req -> withUser(s, req, u -> act(st, u, req, "撤销成功",
                p -> Projects.cancelJoin(st, u, p, req.get("bid")))));
        FidRoutes.route(s, "/phpt/t.phpx", "bd", req -> withUser(s, req, u -> act(st, u, req, "保底成功",
                p -> Projects.guarantee(st, u, p, (int) Projects.num(req.get("bnum"))))));
        FidRoutes.route(s, "/phpt/t.phpx", "b2g", req -> withUser(s, req, u -> act(st, u, req, "保底转认购成功",
                p -> Projects.guaranteeToBuy(st, u, p, (int) Projects.num(req.get("bnum"))))));
        // an initiator's record (func award: the won projects; jp: recommended ones; tjp: level)
        // (public: the app asks without a session)
        FidRoutes.route(s, "/phpt/t.phpx", "q", req -> StubServer.Answer.json(wrap(initiatorRecord(st, req))));
        // the joint-purchase hall
        FidRoutes.route(s, "/phpt/t.phpx", "ps", req -> hall(st, req));
        FidRoutes.route(s, "/phpt/t.phpx", "hs", req -> hot(st, req, req.get("find"), "code"));
        for (int pn = 1; pn <= 5; pn++) {
            final int page = pn;
            s.route("/cpdata/phot/" + pn + ".json", req -> {
                req.params.put("pn", String.valueOf(page));
                return hot(st, req, "", "errcode");
            });
        }
    }

    interface ProjectAction {
        /** Null when done, else the reason. */
        String act(JSONObject project) throws Exception;
    }

    /** An action on project hid: Resp with DONE and result {projid, balance}, or the reason it was refused. */
    private static JSONObject act(State st, JSONObject user, StubServer.Req req, String done, ProjectAction action) throws Exception {
        JSONObject p = Projects.project(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        String err = action.act(p);
        if (err != null) {
            return resp(1, err);
        }
        return resp(0, done).put("result", new JSONObject().put("projid", p.optString("projid"))
                .put("balance", money(Accounts.balance(user))));
    }

    interface UserRoute {
        JSONObject handle(JSONObject user) throws Exception;
    }

    private static StubServer.Answer withUser(StubServer s, StubServer.Req req, UserRoute r) throws Exception {
        JSONObject user = Accounts.bySession(s.state, req.session());
        if (user == null) {
            return StubServer.Answer.json(wrap(resp(NO_LOGIN, "用户未登录")));
        }
        return StubServer.Answer.json(wrap(r.handle(user)));
    }

    static JSONObject resp(int code, String desc) throws Exception {
        JSONObject r = new JSONObject();
        r.put("code", String.valueOf(code));
        r.put("desc", desc);
        return r;
    }

    static JSONObject wrap(JSONObject resp) throws Exception {
        return new JSONObject().put("Resp", resp);
    }

    /** The rows of page pn (1-based, ps a page) with their count; "row" left out when there are none. */
    private static JSONObject page(JSONObject r, List<JSONObject> rows, StubServer.Req req) throws Exception {
        int ps = Math.max(1, (int) Projects.num(req.get("ps")) == 0 ? 10 : (int) Projects.num(req.get("ps")));
        int pn = Math.max(1, (int) Projects.num(req.get("pn")));
        int tp = (rows.size() + ps - 1) / ps;
        JSONObject count = new JSONObject();
        count.put("rc", rows.size());
        count.put("tp", tp);
        count.put("pn", pn);
        count.put("ps", ps);
        r.put("count", count);
        JSONArray out = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(rows.size(), pn * ps); i++) {
            out.put(rows.get(i));
        }
        if (out.length() > 0) {
            r.put("row", out);
        }
        return r;
    }

    private static List<JSONObject> list(JSONArray arr) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            l.add(arr.getJSONObject(i));
        }
        return l;
    }

    // ---- bet records ----

    /** The user's bets, newest first: one row per project that the user bought into. aid=1: won only. */
    private static JSONObject buyRecords(State st, JSONObject user, StubServer.Req req) throws Exception {
        String nick = user.optString("name");
        boolean wonOnly = "1".equals(req.get("aid"));
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = list(Projects.projects(st));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject p = all.get(i);
            // a cancelled project stays in its buyers' records
            int shares = Projects.sharesOf(p, nick, p.optInt("istate") >= 3);
            if (shares == 0 || (wonOnly && p.optInt("award") != 2)) {
                continue;
            }
            double price = p.optDouble("price", 1);
            JSONObject r = new JSONObject();
            r.put("gid", p.optString("gid"));
            r.put("pid", p.optString("pid"));
            r.put("projid", p.optString("projid"));
            r.put("nickid", nick);
            r.put("fqnickid", p.optString("nickid"));
            r.put("money", money(p.optDouble("money")));
            r.put("amoney", money(price * shares));
            r.put("bnum", String.valueOf(shares));
            r.put("award", p.optInt("award"));
            r.put("cancel", p.optInt("istate") >= 3 ? 1 : 0);
            double bonus = p.optDouble("bonus", 0);
            r.put("rmoney", money(p.optInt("tnum", 1) == 0 ? 0 : bonus * shares / p.optInt("tnum", 1)));
            r.put("ireturn", p.optInt("award") == 2 ? 2 : 0);
            r.put("buydate", p.optString("adddate"));
            r.put("retdate", p.optString("retdate"));
            rows.add(r);
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    // ---- account statement ----

    private static JSONObject statement(State st, JSONObject user, StubServer.Req req) throws Exception {
        String tid = req.get("tid");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = list(Projects.moves(st));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = all.get(i);
            if (!m.optString("nickid").equals(user.optString("name"))
                    || (!tid.isEmpty() && !tid.equals(m.optString("biztype")))) {
                continue;
            }
            JSONObject r = new JSONObject();
            r.put("ichargeid", m.optString("id"));
            r.put("cnickid", m.optString("nickid"));
            r.put("itype", m.optInt("itype"));
            r.put("ibiztype", m.optString("biztype"));
            r.put("imoney", money(m.optDouble("money")));
            r.put("ioldmoney", money(m.optDouble("old")));
            r.put("ibalance", money(m.optDouble("balance")));
            r.put("cadddate", m.optString("date"));
            r.put("cmemo", m.optString("memo"));
            rows.add(r);
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    // ---- chases ----

    private static JSONObject chase(State st, JSONObject user, String zid) throws Exception {
        for (JSONObject c : list(Projects.chases(st))) {
            if (zhid(c).equals(zid) && c.optString("nickid").equals(user.optString("name"))) {
                return c;
            }
        }
        return null;
    }

    /** A chase's id ("zhid", or "id" as the chase endpoint stores it). */
    private static String zhid(JSONObject c) throws Exception {
        return c.optString("zhid", c.optString("id"));
    }

    private static JSONObject chaseList(State st, JSONObject user, StubServer.Req req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = list(Projects.chases(st));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject c = all.get(i);
            if (!c.optString("nickid").equals(user.optString("name"))) {
                continue;
            }
            JSONArray periods = c.getJSONArray("periods");
            int casts = 0;
            int failure = 0;
            double tmoney = 0;
            double bonus = 0;
            for (int k = 0; k < periods.length(); k++) {
                JSONObject p = periods.getJSONObject(k);
                tmoney += p.optDouble("money");
                bonus += p.optDouble("bonus", 0);
                if (p.optInt("state") == 1) {
                    casts++;
                } else if (p.optInt("state") == 2) {
                    failure++;
                }
            }
            JSONObject r = new JSONObject();
            r.put("zhid", zhid(c));
            r.put("gameid", c.optString("gid"));
            r.put("nickid", c.optString("nickid"));
            r.put("codes", c.optString("codes"));
            r.put("adddate", c.optString("adddate"));
            r.put("zhflag", c.optInt("zflag"));
            r.put("pnums", periods.length());
            r.put("casts", casts);
            r.put("failure", failure);
            r.put("success", casts);
            r.put("tmoney", money(tmoney));
            r.put("bonus", money(bonus));
            r.put("finish", c.optInt("finish"));
            r.put("reason", c.optInt("reason"));
            rows.add(r);
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    private static JSONObject chaseDetail(State st, JSONObject user, StubServer.Req req) throws Exception {
        JSONObject c = chase(st, user, req.get("tid"));
        if (c == null) {
            return resp(1, "追号记录不存在");
        }
        JSONArray rows = new JSONArray();
        JSONArray periods = c.getJSONArray("periods");
        for (int k = 0; k < periods.length(); k++) {
            JSONObject p = periods.getJSONObject(k);
            JSONObject r = new JSONObject();
            r.put("idetailid", zhid(c) + "-" + (k + 1));
            r.put("cperiodid", p.optString("pid"));
            r.put("imulity", String.valueOf(p.optInt("muli", 1)));
            // icmoney: what the period costs; iamoney: what it won (before tax), itax: after tax
            r.put("icmoney", money(p.optDouble("money")));
            r.put("iamoney", money(p.optDouble("bonus", 0)));
            // the app's period states: 0 not bought, 2 bought (ticket out), 4 cancelled by the user
            int state = p.optInt("state");
            r.put("istate", state == 1 ? 2 : state == 2 ? 4 : 0);
            r.put("ccastdate", p.optString("castdate"));
            r.put("cawardcode", p.optString("awardcode"));
            r.put("iaward", p.optDouble("bonus", 0) > 0 ? 2 : p.optString("awardcode").isEmpty() ? 0 : 1);
            r.put("isreturn", p.optDouble("bonus", 0) > 0 ? 2 : 0);
            r.put("itax", money(p.optDouble("bonus", 0)));
            rows.put(r);
        }
        return resp(0, "查询成功").put("row", rows);
    }

    /** Stops a chase: its periods not yet bought are cancelled and their money goes back. */
    private static JSONObject cancelChase(State st, JSONObject user, StubServer.Req req) throws Exception {
        JSONObject c = chase(st, user, req.get("zid"));
        if (c == null) {
            return resp(1, "追号记录不存在");
        }
        if (c.optInt("finish") == 1) {
            return resp(1, "该追号已经结束");
        }
        double back = 0;
        JSONArray periods = c.getJSONArray("periods");
        for (int k = 0; k < periods.length(); k++) {
            JSONObject p = periods.getJSONObject(k);
            if (p.optInt("state") == 0) {
                p.put("state", 2);
                back += p.optDouble("money");
            }
        }
        c.put("finish", 1);
        c.put("reason", 3);
        if (back > 0) {
            Accounts.give(user, Projects.round(back));
            Projects.move(st, user, "102", Projects.round(back), "追号撤销返款" + zhid(c));
        }
        return resp(0, "撤销成功,返还" + money(back) + "元");
    }

    /** Cancels one period of a chase (did: zhid-N), not bought yet: its money goes back. */
    private static JSONObject cancelChasePeriod(State st, JSONObject user, StubServer.Req req) throws Exception {
        JSONObject c = chase(st, user, req.get("zid"));
        String did = req.get("did");
        int dash = did.lastIndexOf('-');
        int k = dash < 0 ? -1 : (int) Projects.num(did.substring(dash + 1)) - 1;
        if (c == null || k < 0 || k >= c.getJSONArray("periods").length()) {
            return resp(1, "追号记录不存在");
        }
        JSONObject p = c.getJSONArray("periods").getJSONObject(k);
        if (p.optInt("state") != 0) {
            return resp(1, "该期已投注或已撤销");
        }
        p.put("state", 2);
        double back = p.optDouble("money");
        Accounts.give(user, Projects.round(back));
        Projects.move(st, user, "102", Projects.round(back), "追号撤销返款" + zhid(c) + "第" + p.optString("pid") + "期");
        boolean open = false;
        for (int i = 0; i < c.getJSONArray("periods").length(); i++) {
            open |= c.getJSONArray("periods").getJSONObject(i).optInt("state") == 0;
        }
        if (!open) {
            c.put("finish", 1);
            c.put("reason", 3);
        }
        return resp(0, "撤销成功,返还" + money(back) + "元");
    }

    // ---- points, messages, red packets ----

    /** The rows of the data file FILE whose KEY names the user, a page of them. */
    private static JSONObject usersRows(State st, String file, String key, JSONObject user, StubServer.Req req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(st.arr(file))) {
            if (r.optString(key).equals(user.optString("name"))) {
                rows.add(r);
            }
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    /** One message (rid); marking (mark) or reading it sets it read. */
    private static JSONObject message(State st, JSONObject user, StubServer.Req req, boolean mark) throws Exception {
        for (JSONObject m : list(st.arr("records_msgs"))) {
            if (m.optString("imsgid").equals(req.get("rid")) && m.optString("rec").equals(user.optString("name"))) {
                m.put("istate", "1");
                if (mark) {
                    return resp(0, "已读");
                }
                JSONObject row = new JSONObject();
                row.put("imsgid", m.optString("imsgid"));
                row.put("ctitle", m.optString("ctitle"));
                row.put("ccontents", m.optString("ccontents"));
                row.put("csendnickid", m.optString("csendnickid"));
                row.put("cadddate", m.optString("cadddate"));
                return resp(0, "查询成功").put("row", row);
            }
        }
        return resp(1, "消息不存在");
    }

    /** The user's red packets; u_user_card_1.._4 keep those in state -1, 0, 1, 2. */
    private static JSONObject redPackets(State st, JSONObject user, StubServer.Req req) throws Exception {
        String fid = req.get("fid");
        Integer state = null;
        if (fid.startsWith("u_user_card_")) {
            state = Integer.parseInt(fid.substring("u_user_card_".length())) - 2;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : list(st.arr("records_hongbao"))) {
            if (h.optString("nickid").equals(user.optString("name")) && (state == null || h.optInt("istate") == state)) {
                rows.add(h);
            }
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    /** The red packets the user may pay a bet of game gid with: usable ones, for all games or that one. */
    private static JSONObject usableRedPackets(State st, JSONObject user, StubServer.Req req) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject h : list(st.arr("records_hongbao"))) {
            if (Projects.usable(h, user, req.get("gid"))) {
                JSONObject r = new JSONObject();
                r.put("cardid", h.optInt("icardid"));
                r.put("gid", h.optInt("cgameid"));
                r.put("type", h.optInt("itype"));
                r.put("money", h.optDouble("imoney"));
                r.put("balance", h.optDouble("ibalance"));
                r.put("max", h.optInt("imax"));
                r.put("start", h.optString("istartdate"));
                r.put("end", h.optString("ienddate"));
                rows.put(r);
            }
        }
        JSONObject r = resp(0, "查询成功");
        if (rows.length() > 0) {
            r.put("row", rows);
        }
        return r;
    }

    // ---- projects ----

    /** The detail of a project (gid, hid): its row, and the user's own shares. */
    private static JSONObject projectInfo(StubServer s, JSONObject user, StubServer.Req req) throws Exception {
        State st = s.state;
        JSONObject p = Projects.project(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        JSONObject r = resp(0, "查询成功");
        JSONObject row = new JSONObject();
        int tnum = p.optInt("tnum", 1);
        row.put("gameid", p.optString("gid"));
        row.put("periodid", p.optString("pid"));
        row.put("projid", p.optString("projid"));
        row.put("cnickid", p.optString("nickid"));
        row.put("cuserid", p.optString("nickid"));
        row.put("itype", p.optInt("type"));
        row.put("tmoney", money(p.optDouble("money")));
        row.put("mulity", String.valueOf(p.optInt("muli", 1)));
        row.put("nums", tnum);
        row.put("lnum", p.optInt("lnum"));
        row.put("pnum", p.optInt("pnum"));
        row.put("jindu", Projects.progress(p));
        row.put("wrate", String.valueOf(p.optInt("wrate")));
        row.put("cdesc", p.optString("name"));
        row.put("views", String.valueOf(Projects.joiners(p)));
        row.put("aunum", p.optInt("aunum"));
        row.put("award", p.optInt("award"));
        row.put("icast", p.optInt("icast"));
        row.put("istate", p.optInt("istate"));
        row.put("ireturn", p.optInt("award") == 2 ? 2 : 0);
        row.put("iopen", p.optInt("oflag"));
        // a bonus-optimised bet: its codes name the uploaded file (source 9)
        JSONObject upload = ProjectMatches.uploaded(st, p);
        row.put("source", upload != null ? "9" : "0");
        row.put("ifile", upload != null ? "1" : "0");
        row.put("upload", "1");
        row.put("ccodes", p.optString("codes"));
        row.put("adddate", p.optString("adddate"));
        row.put("castdate", p.optString("castdate"));
        row.put("awarddate", p.optString("awarddate"));
        row.put("retdate", p.optString("retdate"));
        row.put("endtime", p.optString("endtime", p.optString("adddate")));
        row.put("tax", p.optDouble("bonus", 0));
        row.put("bonus", money(p.optDouble("bonus", 0)));
        r.put("row", row);
        if (!p.optString("awardcode").isEmpty()) {
            r.put("award", new JSONObject().put("cawardcode", p.optString("awardcode")));
        }
        // the user's own buys of this project
        JSONArray mine = new JSONArray();
        JSONArray joins = p.getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            JSONObject j = joins.getJSONObject(i);
            if (j.optString("nickid").equals(user.optString("name"))) {
                mine.put(buyer(p, j));
            }
        }
        r.put("myjoins", new JSONObject().put("myjoin", mine));
        // a match bet (Jingcai, Beidan): the matches it names, and the file of their odds
        JSONArray matches = ProjectMatches.matches(st, p);
        if (matches.length() > 0) {
            r.put("matchs", new JSONObject().put("match", matches));
            ProjectMatches.publishOdds(s, p);
        }
        if (upload != null) {
            ProjectMatches.publishOptimised(s, p, upload);
        }
        return r;
    }

    private static JSONObject buyer(JSONObject p, JSONObject j) throws Exception {
        JSONObject b = new JSONObject();
        b.put("buyid", j.optString("buyid"));
        b.put("nickid", j.optString("nickid"));
        b.put("bmoney", money(j.optDouble("money")));
        b.put("amoney", money(j.optDouble("money")));
        b.put("buydate", j.optString("buydate"));
        b.put("cancel", j.optInt("cancel"));
        b.put("award", p.optInt("award"));
        int tnum = Math.max(1, p.optInt("tnum", 1));
        b.put("rmoney", money(p.optDouble("bonus", 0) * j.optInt("bnum") / tnum));
        b.put("ccmoney", "0");
        return b;
    }

    /** A project's tickets: one per ";"-separated code, at the project's multiple, with its share of the bonus. */
    private static JSONObject tickets(State st, StubServer.Req req) throws Exception {
        JSONObject p = Projects.project(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        List<String> codes = new ArrayList<>();
        for (String c : ProjectMatches.codes(st, p).split(";")) {
            if (!c.trim().isEmpty()) {
                // a match bet goes out as one ticket per single bet
                codes.addAll(ProjectMatches.tickets(st, p, c.trim()));
            }
        }
        double bonus = p.optDouble("bonus", 0);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < codes.size(); i++) {
            JSONObject t = new JSONObject();
            t.put("num", String.valueOf(i + 1));
            // a single bet of an optimised bet keeps its own multiple ("..|2*1_5")
            String code = codes.get(i);
            int muli = p.optInt("muli", 1);
            if (code.matches(".*\\|\\d+\\*\\d+_\\d+$")) {
                muli *= Integer.parseInt(code.substring(code.lastIndexOf('_') + 1));
                code = code.substring(0, code.lastIndexOf('_'));
            }
            t.put("mul", String.valueOf(muli));
            t.put("code", code);
            t.put("bonus", money(bonus / codes.size()));
            t.put("tax", money(bonus / codes.size()));
            rows.put(t);
        }
        JSONObject r = resp(0, "查询成功");
        if (rows.length() > 0) {
            r.put("rows", new JSONObject().put("row", rows));
        }
        return r;
    }

    /** The buyers of a project (gid, hid), a page of them. */
    private static JSONObject projectBuyers(State st, StubServer.Req req) throws Exception {
        JSONObject p = Projects.project(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        JSONArray joins = p.getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            rows.add(buyer(p, joins.getJSONObject(i)));
        }
        return page(resp(0, "查询成功"), rows, req);
    }

    /** Joins a project: bnum shares of hid. */
    private static JSONObject join(State st, JSONObject user, StubServer.Req req) throws Exception {
        JSONObject p = Projects.project(st, req.get("hid"));
        if (p == null) {
            return resp(1, "方案不存在");
        }
        String err = Projects.join(st, user, p, (int) Projects.num(req.get("bnum")), req.get("cardId"));
        if (err != null) {
            return resp(1, err);
        }
        return resp(0, "认购成功").put("result", new JSONObject().put("projid", p.optString("projid"))
                .put("balance", money(Accounts.balance(user))));
    }

    // ---- an initiator's record ----

    private static boolean sameGame(JSONObject p, String gid) {
        return gid.isEmpty() || Projects.num(p.optString("gid")) == Projects.num(gid);
    }

    /** The joint purchases that the user (uid) started in game gid. */
    private static List<JSONObject> started(State st, String uid, String gid) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : list(Projects.projects(st))) {
            if (p.optInt("type") == 1 && p.optString("nickid").equals(uid) && sameGame(p, gid)) {
                rows.add(p);
            }
        }
        return rows;
    }

    private static JSONObject initiatorRecord(State st, StubServer.Req req) throws Exception {
        String uid = req.get("uid");
        List<JSONObject> mine = started(st, uid, req.get("gid"));
        JSONObject rows = new JSONObject();
        if ("tjp".equals(req.get("func"))) {
            // the level: one step per won project
            int won = 0;
            for (JSONObject p : mine) {
                won += p.optInt("award") == 2 ? 1 : 0;
            }
            rows.put("row", new JSONObject().put("aunum", won));
            return resp(0, "查询成功").put("rows", rows);
        }
        boolean recommended = "jp".equals(req.get("func"));
        List<JSONObject> out = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject p = mine.get(i);
            if (recommended ? p.optInt("recommend") != 1 : p.optInt("award") != 2) {
                continue;
            }
            JSONObject r = new JSONObject();
            r.put("irecid", p.optString("projid"));
            r.put("cprojid", p.optString("projid"));
            r.put("cgameid", p.optString("gid"));
            r.put("cperiodid", p.optString("pid"));
            r.put("cnickid", p.optString("nickid"));
            r.put("cuserid", p.optString("nickid"));
            r.put("ipmoney", p.optDouble("money"));
            r.put("iwmoney", p.optDouble("bonus", 0));
            r.put("iaunum", p.optInt("aunum"));
            r.put("iagnum", "0");
            r.put("isuccess", p.optInt("istate") == 2 ? "1" : "0");
            r.put("iplay", "1");
            r.put("cadddate", p.optString("adddate"));
            r.put("rec", String.valueOf(p.optInt("recommend")));
            out.add(r);
        }
        int ps = (int) Projects.num(req.get("ps")) == 0 ? 10 : (int) Projects.num(req.get("ps"));
        int pn = Math.max(1, (int) Projects.num(req.get("pn")));
        rows.put("tp", (out.size() + ps - 1) / ps);
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(out.size(), pn * ps); i++) {
            page.put(out.get(i));
        }
        if (page.length() > 0) {
            rows.put("row", page);
        }
        return resp(0, "查询成功").put("rows", rows);
    }

    // ---- the joint-purchase hall ----

    /** Open joint purchases, selling, optionally of some games (gid list) and with a nickname (find). */
    private static List<JSONObject> selling(State st, String gids, String find) throws Exception {
        List<String> games = gids == null || gids.isEmpty() ? null : Arrays.asList(gids.split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : list(Projects.projects(st))) {
            if (p.optInt("type") != 1 || p.optInt("istate") != 1) {
                continue;
            }
            if (games != null && !games.contains(p.optString("gid"))
                    && !games.contains(String.valueOf((int) Projects.num(p.optString("gid"))))) {
                continue;
            }
            if (find != null && !find.isEmpty() && !p.optString("nickid").contains(find)) {
                continue;
            }
            rows.add(p);
        }
        return rows;
    }

    private static double sortValue(JSONObject p, String field) {
        switch (field) {
            case "money":
                return p.optDouble("money");
            case "views":
                return Projects.joiners(p);
            case "aunum":
                return p.optInt("aunum");
            default:
                return Projects.progress(p);
        }
    }

    private static JSONObject recordCount(int records, int ps) throws Exception {
        JSONObject c = new JSONObject();
        c.put("records", records);
        c.put("pagesize", ps);
        c.put("eachnum", ps);
        c.put("tp", (records + ps - 1) / ps);
        return c;
    }

    interface HallRow {
        JSONObject make(JSONObject project, int i) throws Exception;
    }

    /** Page pn (from 1) of the projects, ps a page (30 unless given): recordcount, and row (left out when empty) with each project as ROW makes it (i its index). */
    private static void hallPage(JSONObject into, List<JSONObject> rows, StubServer.Req req, HallRow row) throws Exception {
        int ps = Math.max(1, (int) Projects.num(req.get("ps")) == 0 ? 30 : (int) Projects.num(req.get("ps")));
        int pn = Math.max(1, (int) Projects.num(req.get("pn")));
        into.put("recordcount", recordCount(rows.size(), ps));
        JSONArray out = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(rows.size(), pn * ps); i++) {
            out.put(row.make(rows.get(i), i));
        }
        if (out.length() > 0) {
            into.put("row", out);
        }
    }

    /** By game: gid list, fsort (jindu, money, views, aunum), dsort "descending" or ascending, find. */
    private static StubServer.Answer hall(State st, StubServer.Req req) throws Exception {
        String fsort = req.get("fsort").isEmpty() ? "jindu" : req.get("fsort");
        List<JSONObject> rows = selling(st, req.get("gid"), req.get("find"));
        Comparator<JSONObject> by = Comparator.comparingDouble(p -> sortValue(p, fsort));
        rows.sort("descending".equals(req.get("dsort")) ? by.reversed() : by);
        JSONObject xml = new JSONObject();
        hallPage(xml, rows, req, (p, i) -> {
            JSONObject r = new JSONObject();
            r.put("gid", p.optString("gid"));
            r.put("cnickid", p.optString("nickid"));
            r.put("cuserid", p.optString("nickid"));
            r.put("istate", p.optInt("istate"));
            r.put("iorder", i + 1);
            r.put("cprojid", p.optString("projid"));
            r.put("iopen", p.optInt("oflag"));
            r.put("nid", i + 1);
            r.put("aunum", p.optInt("aunum"));
            r.put("iplay", 1);
            r.put("iupload", 1);
            r.put("ifile", 0);
            r.put("iwrate", p.optInt("wrate"));
            r.put("agnum", 0);
            r.put("jindu", Projects.progress(p));
            r.put("pnum", p.optInt("pnum"));
            r.put("views", Projects.joiners(p));
            r.put("nums", p.optInt("tnum"));
            r.put("money", (int) p.optDouble("money"));
            r.put("lnum", p.optInt("lnum"));
            return r;
        });
        JSONObject r = resp(0, "查询成功");
        r.put("xml", xml);
        return StubServer.Answer.json(wrap(r));
    }

    /** The hot list (most sold first) or a search by nickname; status under codeKey. */
    private static StubServer.Answer hot(State st, StubServer.Req req, String find, String codeKey) throws Exception {
        List<JSONObject> rows = selling(st, null, find);
        rows.sort(Comparator.comparingDouble((JSONObject p) -> Projects.progress(p)).reversed());
        JSONObject r = new JSONObject();
        r.put(codeKey, 0);
        r.put("desc", "查询成功");
        hallPage(r, rows, req, (p, i) -> {
            JSONObject o = new JSONObject();
            o.put("gid", p.optString("gid"));
            o.put("nickid", p.optString("nickid"));
            o.put("userid", p.optString("nickid"));
            o.put("state", p.optInt("istate"));
            o.put("iorder", i + 1);
            o.put("hid", p.optString("projid"));
            o.put("open", p.optInt("oflag"));
            o.put("aunum", p.optInt("aunum"));
            o.put("play", 1);
            o.put("wrate", p.optInt("wrate"));
            o.put("agnum", 0);
            o.put("upload", 1);
            o.put("lnum", p.optInt("lnum"));
            o.put("money", (int) p.optDouble("money"));
            o.put("nums", p.optInt("tnum"));
            o.put("pnum", p.optInt("pnum"));
            o.put("jindu", Projects.progress(p));
            o.put("views", Projects.joiners(p));
            return o;
        });
        return StubServer.Answer.json(wrap(r));
    }

    static String money(double v) {
        double r = Projects.round(v);
        return r == Math.floor(r) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
