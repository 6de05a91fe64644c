/*
 * Backend stand-in, the agent (extension) area: an agent's own rebates, its members (subordinates,
 * the whole tree under it), a member's rebates and setting them, the sales and commission lists and
 * their totals, and the promotion links. Data: stubs/server/data/extension.json (agents, members,
 * sales; dates there are days before today). The commission an agent earns on a sale is the sale's
 * money times the agent's rate for the game less the rate of the sub-agent the sale came through.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class ExtensionArea {
    private static final int NO_LOGIN = 6789;

    private ExtensionArea() {
    }

    static void install(StubServer s) {
        State st = s.state;
        FidRoutes.route(s, "/phpu/q.phpx", "u_agentrt", req -> withAgent(st, req, a -> myRebates(st, a)));
        s.route("/phpu/agent_1.phpx", req -> withAgent(st, req, a -> memberRebates(st, a, req)));
        s.route("/phpu/agent_2.phpx", req -> withAgent(st, req, a -> setRebates(st, a, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_agent", req -> withAgent(st, req, a -> members(st, a, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_myagent", req -> withAgent(st, req, a -> salesByMember(st, a, req)));
        FidRoutes.route(s, "/phpu/q.phpx", "u_agentsales", req -> withAgent(st, req, a -> salesSum(st, a, req)));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_agentxl", req -> withAgent(st, req, a -> commissions(st, a, req)));
        FidRoutes.route(s, "/phpu/q.phpx", "u_agentxl", req -> withAgent(st, req, a -> commissionSum(st, a, req)));
        FidRoutes.route(s, "/phpu/p.phpx", "u_agent_tuiguang", req -> withAgent(st, req, a -> link(st, a, req)));
    }

    /** Whether NAME is an agent of the agent area, and its agent id ("" when not). */
    static String agentId(State st, String name) {
        JSONObject a = st.obj("extension").optJSONObject("agents").optJSONObject(name);
        return a == null ? "" : a.optString("cagentid");
    }

    interface AgentRoute {
        JSONObject handle(String agent) throws Exception;
    }

    /** Runs R for the logged-in user (code 6789 when not logged in, 1 when not an agent). */
    private static StubServer.Answer withAgent(State st, StubServer.Req req, AgentRoute r) throws Exception {
        JSONObject u = Accounts.bySession(st, req.session());
        if (u == null) {
            return StubServer.Answer.json(wrap(resp(NO_LOGIN, "请先登录")));
        }
        String name = u.optString("name");
        if (rates(st, name) == null) {
            return StubServer.Answer.json(wrap(resp(1, "您还不是代理用户")));
        }
        return StubServer.Answer.json(wrap(r.handle(name)));
    }

    private static JSONObject wrap(JSONObject resp) throws Exception {
        return new JSONObject().put("Resp", resp);
    }

    private static JSONObject resp(int code, String desc) throws Exception {
        return new JSONObject().put("code", code).put("desc", desc);
    }

    // ---- rebates ----

    /** The rebates of an agent or a sub-agent (game id -> percent), or null when NAME is neither. */
    private static JSONObject rates(State st, String name) {
        JSONObject a = st.obj("extension").optJSONObject("agents").optJSONObject(name);
        if (a != null) {
            return a.optJSONObject("rebates");
        }
        JSONObject m = member(st, name);
        if (m != null && m.optInt("isagent") == 1) {
            if (m.optJSONObject("rebates") == null) {
                try {
                    m.put("rebates", new JSONObject());
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            return m.optJSONObject("rebates");
        }
        return null;
    }

    private static double rate(State st, String name, String gid) {
        JSONObject r = rates(st, name);
        return r == null ? 0 : r.optDouble(gid, 0);
    }

    private static JSONArray rateRows(JSONObject rates) throws Exception {
        JSONArray rows = new JSONArray();
        for (Iterator<String> it = rates.keys(); it.hasNext(); ) {
            String gid = it.next();
            rows.put(new JSONObject().put("cgameid", gid).put("irate", rates.optDouble(gid)));
        }
        return rows;
    }

    private static JSONObject myRebates(State st, String agent) throws Exception {
        return resp(0, "").put("row", rateRows(rates(st, agent)));
    }

    /** A direct member's rebates: code 1 when none are set yet. */
    private static JSONObject memberRebates(State st, String agent, StubServer.Req req) throws Exception {
        JSONObject m = member(st, req.get("user_id"));
        if (m == null || !agent.equals(m.optString("fuser"))) {
            return resp(2, "该用户不是您的直属下级");
        }
        JSONObject rebates = m.optJSONObject("rebates");
        if (rebates == null || rebates.length() == 0) {
            return resp(1, "尚未设置返点");
        }
        return resp(0, "").put("rows", new JSONObject().put("isdl", m.optString("isdl", "0")).put("row", rateRows(rebates)));
    }

    /** Sets a direct member's rebates (fid: game ids, tid: rates, comma separated); none may exceed the agent's own. */
    private static JSONObject setRebates(State st, String agent, StubServer.Req req) throws Exception {
        JSONObject m = member(st, req.get("user_id"));
        if (m == null || !agent.equals(m.optString("fuser"))) {
            return resp(2, "该用户不是您的直属下级");
        }
        if (m.optString("idcard").isEmpty()) {
            return resp(3, "该用户未实名认证，暂不可设置");
        }
        String[] gids = req.get("fid").split(",");
        String[] tids = req.get("tid").split(",");
        if (req.get("fid").isEmpty() || gids.length != tids.length) {
            return resp(4, "返点参数错误");
        }
        JSONObject set = new JSONObject();
        for (int i = 0; i < gids.length; i++) {
            double r;
            try {
                r = Double.parseDouble(tids[i].trim());
            } catch (NumberFormatException e) {
                return resp(4, "返点参数错误");
            }
            double own = rate(st, agent, gids[i].trim());
            if (r < 0 || r > own) {
                return resp(5, "返点不能高于您自己的返点（" + gameName(gids[i].trim()) + " " + fmt(own) + "%）");
            }
            set.put(gids[i].trim(), r);
        }
        JSONObject rebates = m.optJSONObject("rebates");
        if (rebates == null) {
            rebates = new JSONObject();
            m.put("rebates", rebates);
        }
        for (Iterator<String> it = set.keys(); it.hasNext(); ) {
            String gid = it.next();
            rebates.put(gid, set.optDouble(gid));
        }
        m.put("isagent", 1);
        m.put("isdl", "1".equals(req.get("qtype")) ? "1" : "0");
        return resp(0, "设置成功");
    }

    // ---- members ----

    private static JSONObject member(State st, String name) {
        JSONArray ms = st.obj("extension").optJSONArray("members");
        for (int i = 0; i < ms.length(); i++) {
            if (ms.optJSONObject(i).optString("name").equals(name)) {
                return ms.optJSONObject(i);
            }
        }
        return null;
    }

    /** The members under ROOT, depth first, in the data's order. */
    private static List<JSONObject> tree(State st, String root) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ms = st.obj("extension").optJSONArray("members");
        for (int i = 0; i < ms.length(); i++) {
            JSONObject m = ms.optJSONObject(i);
            if (root.equals(m.optString("fuser"))) {
                out.add(m);
                out.addAll(tree(st, m.optString("name")));
            }
        }
        return out;
    }

    private static boolean inTree(State st, String agent, String name) {
        for (JSONObject m : tree(st, agent)) {
            if (m.optString("name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The nearest agent above or at a member (itself when it is a sub-agent). */
    private static String zjuser(State st, JSONObject m) {
        if (m.optInt("isagent") == 1) {
            return m.optString("name");
        }
        String parent = m.optString("fuser");
        JSONObject pm = member(st, parent);
        return pm == null ? parent : zjuser(st, pm);
    }

    /** The members of the agent's tree (or of "forward"'s, within it), filtered by "owner"; sums over stime..etime. */
    private static JSONObject members(State st, String agent, StubServer.Req req) throws Exception {
        String forward = req.get("forward").isEmpty() ? req.get("newValue") : req.get("forward");
        String root = agent;
        if (!forward.isEmpty() && !forward.equals(agent)) {
            if (!inTree(st, agent, forward)) {
                return resp(1, "该用户不是您的下级");
            }
            root = forward;
        }
        String owner = req.get("owner");
        long[] window = window(req);
        JSONArray rows = new JSONArray();
        for (JSONObject m : tree(st, root)) {
            String name = m.optString("name");
            if (!owner.isEmpty() && !name.contains(owner)) {
                continue;
            }
            double daigou = 0, join = 0, hemai = 0, zhuihao = 0, award = 0;
            for (JSONObject sale : sales(st, window)) {
                if (!sale.optString("user").equals(name)) {
                    continue;
                }
                double money = sale.optDouble("money");
                switch (sale.optString("type")) {
                    case "合买": hemai += money; break;
                    case "参与合买": join += money; break;
                    case "追号": zhuihao += money; break;
                    default: daigou += money; break;
                }
                award += sale.optDouble("award", 0);
            }
            rows.put(new JSONObject()
                    .put("cnickid", name)
                    .put("fuser", m.optString("fuser"))
                    .put("zjuser", zjuser(st, m))
                    .put("cagentid", m.optInt("isagent") == 1 ? "A" + Math.abs(name.hashCode() % 10000) : "")
                    .put("cidcard", mask(m.optString("idcard")))
                    .put("ibalance", m.optDouble("balance"))
                    .put("cadddate", date(m.optInt("regDaysAgo")) + " 10:00:00")
                    .put("cactivedate", date(m.optInt("activeDaysAgo")) + " 09:30:00")
                    .put("idaigou", daigou).put("ijoin", join).put("ihemai", hemai).put("izhuihao", zhuihao)
                    .put("iaward", award));
        }
        return page(resp(0, ""), rows, req);
    }

    // ---- sales and commission ----

    /** The commission AGENT earns on a sale: money x (own rate - rate of the sub-agent it came through). */
    private static double commission(State st, String agent, JSONObject sale) {
        String gid = sale.optString("gid");
        String via = null;
        JSONObject m = member(st, sale.optString("user"));
        while (m != null && !m.optString("name").equals(agent)) {
            if (m.optInt("isagent") == 1) {
                via = m.optString("name");
            }
            m = member(st, m.optString("fuser"));
        }
        double rate = rate(st, agent, gid) - (via == null ? 0 : rate(st, via, gid));
        return Math.round(sale.optDouble("money") * Math.max(rate, 0)) / 100.0;
    }

    /** The sales in the window made in the agent's tree. */
    private static List<JSONObject> treeSales(State st, String agent, long[] window) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sale : sales(st, window)) {
            if (inTree(st, agent, sale.optString("user"))) {
                out.add(sale);
            }
        }
        return out;
    }

    /** Whether a sale was made by NAME or under it. */
    private static boolean under(State st, String name, JSONObject sale) {
        String user = sale.optString("user");
        return user.equals(name) || inTree(st, name, user);
    }

    /** Sales and commission per member of the tree (filtered by "owner", or under "newValue"). */
    private static JSONObject salesByMember(State st, String agent, StubServer.Req req) throws Exception {
        String owner = req.get("owner");
        String under = req.get("newValue");
        long[] window = window(req);
        List<JSONObject> sales = treeSales(st, agent, window);
        JSONArray rows = new JSONArray();
        for (JSONObject m : tree(st, agent)) {
            String name = m.optString("name");
            if (!owner.isEmpty() && !name.contains(owner)) {
                continue;
            }
            if (!under.isEmpty() && !inTree(st, under, name)) {
                continue;
            }
            double xl = 0, yj = 0;
            for (JSONObject sale : sales) {
                if (sale.optString("user").equals(name)) {
                    xl += sale.optDouble("money");
                    yj += commission(st, agent, sale);
                }
            }
            rows.put(new JSONObject().put("cnickid", name).put("xl", xl).put("yj", Math.round(yj * 100) / 100.0));
        }
        return page(resp(0, ""), rows, req);
    }

    private static JSONObject salesSum(State st, String agent, StubServer.Req req) throws Exception {
        String owner = req.get("owner");
        String under = req.get("newValue");
        double s = 0, yj = 0;
        for (JSONObject sale : treeSales(st, agent, window(req))) {
            if (!owner.isEmpty() && !sale.optString("user").contains(owner)) {
                continue;
            }
            if (!under.isEmpty() && !inTree(st, under, sale.optString("user"))) {
                continue;
            }
            s += sale.optDouble("money");
            yj += commission(st, agent, sale);
        }
        return resp(0, "").put("row", new JSONObject().put("s", fmt(s)).put("yj", fmt(Math.round(yj * 100) / 100.0)));
    }

    /** The agent's commission records, newest first, filtered by the buyer ("newValue"). */
    private static JSONObject commissions(State st, String agent, StubServer.Req req) throws Exception {
        String user = req.get("newValue");
        JSONArray rows = new JSONArray();
        List<JSONObject> sales = treeSales(st, agent, window(req));
        sales.sort((a, b) -> Integer.compare(a.optInt("daysAgo"), b.optInt("daysAgo")));
        for (JSONObject sale : sales) {
            if (!user.isEmpty() && !under(st, user, sale)) {
                continue;
            }
            rows.put(new JSONObject()
                    .put("cnickid", sale.optString("user"))
                    .put("cadddate", date(sale.optInt("daysAgo")) + " 12:00:00")
                    .put("cgameid", gameName(sale.optString("gid")))
                    .put("cprojid", sale.optString("proj"))
                    .put("imoney", commission(st, agent, sale))
                    .put("iopertype", sale.optString("type"))
                    .put("itmoney", sale.optInt("money"))
                    .put("rec", "返佣"));
        }
        return page(resp(0, ""), rows, req);
    }

    private static JSONObject commissionSum(State st, String agent, StubServer.Req req) throws Exception {
        String user = req.get("newValue");
        String gid = req.get("gid");
        double sum = 0;
        for (JSONObject sale : treeSales(st, agent, window(req))) {
            if (!user.isEmpty() && !under(st, user, sale)) {
                continue;
            }
            if (!gid.isEmpty() && !gid.equals(sale.optString("gid"))) {
                continue;
            }
            sum += commission(st, agent, sale);
        }
        return resp(0, "").put("row", new JSONObject().put("imoney", fmt(Math.round(sum * 100) / 100.0)));
    }

    /** A promotion link: what follows the app's link root, in desc. */
    private static JSONObject link(State st, String agent, StubServer.Req req) throws Exception {
        String back = req.get("backurl");
        if (back.isEmpty()) {
            return resp(1, "网址不能为空");
        }
        if (!back.matches("(?i)(https?://)?[\\w.-]+\\.[a-z]{2,}(/\\S*)?")) {
            return resp(1, "网址格式不正确");
        }
        return resp(0, agentId(st, agent) + "?backurl=" + URLEncoder.encode(back, "UTF-8"));
    }

    // ---- helpers ----

    /** The sales whose day lies within the request's stime..etime (all when none given). */
    private static List<JSONObject> sales(State st, long[] window) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.obj("extension").optJSONArray("sales");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sale = all.optJSONObject(i);
            long day = dayStart(sale.optInt("daysAgo"));
            if (day >= window[0] && day <= window[1]) {
                out.add(sale);
            }
        }
        return out;
    }

    private static long[] window(StubServer.Req req) {
        return new long[]{parse(req.get("stime"), Long.MIN_VALUE), parse(req.get("etime"), Long.MAX_VALUE)};
    }

    private static long parse(String day, long otherwise) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.trim()).getTime();
        } catch (Exception e) {
            return otherwise;
        }
    }

    private static long dayStart(int daysAgo) {
        return parse(date(daysAgo), 0);
    }

    private static String date(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** One page of ROWS ("pn" from 1, "ps" rows): row (absent when empty) and count {tp, rc}. */
    private static JSONObject page(JSONObject resp, JSONArray rows, StubServer.Req req) throws Exception {
        int ps = Math.max(1, StubServer.intOr(req.get("ps"), 10));
        int pn = Math.max(1, StubServer.intOr(req.get("pn"), 1));
        int tp = (rows.length() + ps - 1) / ps;
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * ps; i < Math.min(rows.length(), pn * ps); i++) {
            page.put(rows.get(i));
        }
        resp.put("count", new JSONObject().put("tp", tp).put("rc", rows.length()).put("pn", pn).put("ps", ps));
        if (page.length() > 0) {
            resp.put("row", page);
        }
        return resp;
    }

    private static String mask(String idcard) {
        return idcard.length() < 8 ? idcard : idcard.substring(0, 4) + "**********" + idcard.substring(idcard.length() - 4);
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static final String[][] GAMES = {
            {"80", "胜负彩"}, {"81", "任选九"}, {"82", "进球彩"}, {"83", "半全场"},
            {"84", "胜负过关"}, {"85", "北单胜平负"}, {"86", "北单猜比分"}, {"87", "北单半全场"}, {"88", "北单上下单双"}, {"89", "北单进球数"},
            {"70", "竞足混合"}, {"72", "竞足让球胜平负"}, {"90", "竞足胜平负"}, {"91", "竞足猜比分"}, {"92", "竞足半全场"}, {"93", "竞足进球数"},
            {"98", "竞猜冠军"}, {"99", "竞猜冠亚军"},
            {"71", "竞篮混合"}, {"94", "竞篮胜负"}, {"95", "竞篮让分胜负"}, {"96", "竞篮胜分差"}, {"97", "竞篮大小分"},
            {"01", "双色球"}, {"03", "福彩3D"}, {"07", "七乐彩"}, {"50", "大乐透"}, {"51", "七星彩"}, {"52", "排列五"}, {"53", "排列三"},
            {"54", "多乐彩"}, {"56", "11运夺金"}, {"12", "幸运赛车"}, {"08", "湖北快3"}, {"06", "江苏快3"}, {"66", "快3"},
            {"05", "快乐扑克3"}, {"57", "11选5(XJ)"}, {"55", "11选5(GD)"}};

    private static String gameName(String gid) {
        for (String[] g : GAMES) {
            if (g[0].equals(gid)) {
                return g[1];
            }
        }
        return gid;
    }
}
