/*
 * Backend stand-in, the number games (SSQ, DLT, 3D, P3, P5, QLC, QXC) and the high-frequency ones
 * (11-choose-5, K3, SSC, PK3, racing): the periods on sale (s.json, c.json), the last draws
 * (last_10.xml), the miss values (hmyl.json, miss.xml) and the bet (fid=pcast) and chase
 * (fid=zcast). Data: stubs/server/data/games.json.
 *
 * Periods come from the server's clock: an MP game sells one period a day (id yyyy + day of year,
 * closing at the game's "close" time), a KP game one every "minutes" (or "seconds") from midnight
 * (id yyMMdd + the period's number in the day, 3 digits: the app parses it into an int). Draws of
 * closed periods are derived from the game and period id (the same period always has the same
 * draw), and the miss values are counted from those draws. A bet checks the session, the period, the money and the balance, takes
 * the money and is stored through Projects (shared with the records), as is a chase.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class GamesArea {
    /** How many draws the miss values are counted over. */
    private static final int MISS_DRAWS = 100;
    /** How many periods s.json lists (the chase screens pick from these: MPZhuiHaoActivity offers up to 30). */
    private static final int SALE_PERIODS = 30;

    private GamesArea() {
    }

    static void install(StubServer s) throws Exception {
        JSONObject games = s.state.obj("games").getJSONObject("games");
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            String gid = it.next();
            s.route("/cpdata/game/" + gid + "/s.json", req -> StubServer.Answer.json(salePeriods(game(s, gid))));
            s.route("/cpdata/game/" + gid + "/c.json", req -> StubServer.Answer.json(salePeriods(game(s, gid))));
            s.route("/tdata/" + gid + "/last_10.xml", req -> StubServer.Answer.xml(lastDraws(s, gid)));
            s.route("/cpdata/omi/" + gid + "/yilou/hmyl.json", req -> StubServer.Answer.json(mpMiss(s, gid)));
            s.route("/cpdata/omi/" + gid + "/yilou/miss.xml", req -> StubServer.Answer.xml(kpMiss(s, gid)));
            s.route("/cpdata/omi/" + gid + "/miss.xml", req -> StubServer.Answer.xml(kpMiss(s, gid)));
        }
        s.route("/cpdata/omi/01/yilou/hmyl_red_all.xml", req -> StubServer.Answer.xml(rowMiss(s, "01", 0)));
        s.route("/cpdata/omi/01/yilou/hmyl_blue_all.xml", req -> StubServer.Answer.xml(rowMiss(s, "01", 1)));
        FidRoutes.route(s, "/phpt/t.phpx", "pcast", req -> StubServer.Answer.json(cast(s, req)));
        FidRoutes.route(s, "/phpt/t.phpx", "zcast", req -> StubServer.Answer.json(chase(s, req)));
    }

    // ---- periods --------------------------------------------------------------------------

    /** One period of a game: its id, the end of its sale and its draw time. */
    static final class Period {
        final String pid;
        final Calendar end;
        final Calendar draw;

        Period(String pid, Calendar end, Calendar draw) {
            this.pid = pid;
            this.end = end;
            this.draw = draw;
        }
    }

    private static JSONObject game(StubServer s, String gid) throws Exception {
        return s.state.obj("games").getJSONObject("games").optJSONObject(gid);
    }

    private static boolean isKP(JSONObject game) {
        return game.has("minutes") || game.has("seconds");
    }

    /** The period that is on sale at NOW (the first one whose sale ends after it), then the next ones. */
    static List<Period> periodsFrom(JSONObject game, Calendar now, int count) throws Exception {
        List<Period> list = new ArrayList<>();
        if (isKP(game)) {
            int len = game.has("seconds") ? game.getInt("seconds") : game.getInt("minutes") * 60;
            Calendar day = midnight(now);
            long secs = (now.getTimeInMillis() - day.getTimeInMillis()) / 1000;
            int n = (int) (secs / len) + 1;
            for (int i = 0; i < count; i++) {
                list.add(kpPeriod(day, n, len));
                n++;
                if ((long) n * len > 24 * 3600) {
                    day.add(Calendar.DATE, 1);
                    n = 1;
                }
            }
        } else {
            Calendar day = midnight(now);
            if (!at(day, game.getString("close")).after(now)) {
                day.add(Calendar.DATE, 1);
            }
            for (int i = 0; i < count; i++) {
                list.add(mpPeriod(game, day));
                day.add(Calendar.DATE, 1);
            }
        }
        return list;
    }

    /** The COUNT periods closed before NOW, the latest first. */
    static List<Period> closedBefore(JSONObject game, Calendar now, int count) throws Exception {
        List<Period> list = new ArrayList<>();
        Period current = periodsFrom(game, now, 1).get(0);
        if (isKP(game)) {
            int len = game.has("seconds") ? game.getInt("seconds") : game.getInt("minutes") * 60;
            Calendar day = midnight(current.end);
            long secs = (current.end.getTimeInMillis() - day.getTimeInMillis()) / 1000;
            int n = (int) (secs / len);
            for (int i = 0; i < count; i++) {
                n--;
                if (n < 1) {
                    day.add(Calendar.DATE, -1);
                    n = 24 * 3600 / len;
                }
                list.add(kpPeriod(day, n, len));
            }
        } else {
            Calendar day = midnight(current.end);
            for (int i = 0; i < count; i++) {
                day.add(Calendar.DATE, -1);
                list.add(mpPeriod(game, day));
            }
        }
        return list;
    }

    private static Period kpPeriod(Calendar day, int n, int len) {
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.SECOND, n * len);
        Calendar draw = (Calendar) end.clone();
        draw.add(Calendar.SECOND, Math.min(60, len / 2));
        String pid = new SimpleDateFormat("yyMMdd", Locale.US).format(day.getTime()) + String.format(Locale.US, "%03d", n);
        return new Period(pid, end, draw);
    }

    private static Period mpPeriod(JSONObject game, Calendar day) throws Exception {
        String pid = day.get(Calendar.YEAR) + String.format(Locale.US, "%03d", day.get(Calendar.DAY_OF_YEAR));
        return new Period(pid, at(day, game.getString("close")), at(day, game.getString("draw_time")));
    }

    private static Calendar midnight(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }

    /** DAY at TIME ("HH:mm" or "HH:mm:ss"). */
    static Calendar at(Calendar day, String time) {
        String[] hms = time.split(":");
        Calendar c = midnight(day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        return c;
    }

    /** s.json / c.json: {"period": {"row": [{"pid", "et", "at"}...]}}, the period on sale first. */
    private static JSONObject salePeriods(JSONObject game) throws Exception {
        JSONArray rows = new JSONArray();
        for (Period p : periodsFrom(game, Calendar.getInstance(), SALE_PERIODS)) {
            rows.put(new JSONObject().put("pid", p.pid).put("et", MatchesArea.format(p.end)).put("at", MatchesArea.format(p.draw)));
        }
        return new JSONObject().put("period", new JSONObject().put("row", rows));
    }

    /** The end of the sale ("et") of period PID of number game or pool GID as its s.json serves it, or null when not on sale. */
    static String end(State st, String gid, String pid) throws Exception {
        JSONObject game = st.obj("games").getJSONObject("games").optJSONObject(gid);
        if (game == null && !gid.matches("8[0-3]")) {
            return null;
        }
        JSONObject periods = game != null ? salePeriods(game) : MatchesArea.zcPeriods(st.obj("matches_zc"));
        JSONArray rows = periods.getJSONObject("period").getJSONArray("row");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("pid").equals(pid)) {
                return rows.getJSONObject(i).getString("et");
            }
        }
        return null;
    }

    // ---- draws ----------------------------------------------------------------------------

    /**
     * The draw of a closed period, as the game's code reads it: "01,05,..|07" (SSQ, DLT, QLC),
     * "1,2,3" (3D, P3, K3 dice, PK3 cards as suit+rank, racing cars), "01,02,03,04,05" (11-choose-5).
     */
    static String draw(JSONObject game, String gid, String pid) throws Exception {
        Random r = new Random((gid + ":" + pid).hashCode());
        switch (game.getString("draw")) {
            case "ssq":
                return join(pick(r, 1, 33, 6, true), true) + "|" + join(pick(r, 1, 16, 1, true), true);
            case "dlt":
                return join(pick(r, 1, 35, 5, true), true) + "|" + join(pick(r, 1, 12, 2, true), true);
            case "qlc": {
                List<Integer> all = pick(r, 1, 30, 8, false);
                List<Integer> base = new ArrayList<>(all.subList(0, 7));
                Collections.sort(base);
                return join(base, true) + "|" + join(all.subList(7, 8), true);
            }
            case "d3":
                return join(digits(r, 3, 0, 9), false);
            case "d5":
                return join(digits(r, 5, 0, 9), false);
            case "d7":
                return join(digits(r, 7, 0, 9), false);
            case "x11x5":
                return join(pick(r, 1, 11, 5, false), true);
            case "k3": {
                List<Integer> dice = digits(r, 3, 1, 6);
                Collections.sort(dice);
                return join(dice, false);
            }
            case "pk3": {
                List<Integer> cards = pick(r, 0, 51, 3, false);
                StringBuilder sb = new StringBuilder();
                for (int card : cards) {
                    sb.append(sb.length() > 0 ? "," : "").append(card / 13 + 1).append(card % 13 + 1);
                }
                return sb.toString();
            }
            case "car":
                return join(pick(r, 1, 12, 3, false), true);
            default:
                throw new IllegalArgumentException(game.getString("draw"));
        }
    }

    /** COUNT different numbers from LO..HI, sorted when SORT. */
    private static List<Integer> pick(Random r, int lo, int hi, int count, boolean sort) {
        List<Integer> pool = new ArrayList<>();
        for (int i = lo; i <= hi; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool, r);
        List<Integer> picked = new ArrayList<>(pool.subList(0, count));
        if (sort) {
            Collections.sort(picked);
        }
        return picked;
    }

    private static List<Integer> digits(Random r, int count, int lo, int hi) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(lo + r.nextInt(hi - lo + 1));
        }
        return list;
    }

    private static String join(List<Integer> nums, boolean pad) {
        StringBuilder sb = new StringBuilder();
        for (int n : nums) {
            sb.append(sb.length() > 0 ? "," : "").append(pad && n < 10 ? "0" + n : String.valueOf(n));
        }
        return sb.toString();
    }

    /**
     * last_10.xml: the draws of the closed periods, one row each (cp period, tm draw time, cc
     * draw, cs sales, cm pool), ten rows for the last ten draws.
     */
    private static String lastDraws(StubServer s, String gid) throws Exception {
        JSONObject game = game(s, gid);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n");
        for (Period p : closedBefore(game, Calendar.getInstance(), 10)) {
            drawRow(xml, p.pid, MatchesArea.format(p.draw), draw(game, gid, p.pid), game.optString("sale", "0"), game.optString("pool", "0"));
        }
        return xml.append("</xml>\n").toString();
    }

    /** One row of last_10.xml: cp period, tm draw time, cc draw, cs sales, cm pool (also the pools' rows). */
    static void drawRow(StringBuilder xml, String cp, String tm, String cc, String cs, String cm) {
        xml.append("<row cp=\"").append(cp).append("\" tm=\"").append(tm).append("\" cc=\"").append(cc)
                .append("\" cs=\"").append(cs).append("\" cm=\"").append(cm).append("\"/>\n");
    }

    // ---- miss values ----------------------------------------------------------------------

    /** The draws of the last MISS_DRAWS closed periods, the latest first. */
    private static List<String> history(JSONObject game, String gid) throws Exception {
        List<String> draws = new ArrayList<>();
        for (Period p : closedBefore(game, Calendar.getInstance(), MISS_DRAWS)) {
            draws.add(draw(game, gid, p.pid));
        }
        return draws;
    }

    /** A test on one draw: whether the value counted by a miss list came up. */
    interface Hit {
        boolean in(String draw, int value);
    }

    /** For each value LO..HI: how many draws since HIT last held (MISS_DRAWS when never). */
    static List<Integer> misses(List<String> draws, int lo, int hi, Hit hit) {
        List<Integer> list = new ArrayList<>();
        for (int v = lo; v <= hi; v++) {
            int miss = draws.size();
            for (int i = 0; i < draws.size(); i++) {
                if (hit.in(draws.get(i), v)) {
                    miss = i;
                    break;
                }
            }
            list.add(miss);
        }
        return list;
    }

    private static List<Integer> nums(String part) {
        List<Integer> list = new ArrayList<>();
        for (String n : part.split(",")) {
            if (!n.trim().isEmpty()) {
                list.add(Integer.parseInt(n.trim()));
            }
        }
        return list;
    }

    /** The numbers of area TAG of a draw (areas split by "|"). */
    private static List<Integer> area(String draw, int tag) {
        String[] parts = draw.split("\\|");
        return tag < parts.length ? nums(parts[tag]) : new ArrayList<>();
    }

    private static int sum(String draw) {
        int sum = 0;
        for (int n : nums(draw)) {
            sum += n;
        }
        return sum;
    }

    private static int distinct(String draw) {
        return (int) nums(draw).stream().distinct().count();
    }

    private static JSONArray strings(List<Integer> values) {
        JSONArray a = new JSONArray();
        for (int v : values) {
            a.put(String.valueOf(v));
        }
        return a;
    }

    /**
     * hmyl.json of the MP games, as their YiLou beans read it: red/blue for SSQ and DLT, red for
     * QLC (1..30), P5 and QXC (each digit 0..9 by position), fs_red (digits 0..9 by position) and
     * the sum misses zx_hz (0..27), z3_hz, z6_hz for 3D and P3.
     */
    private static JSONObject mpMiss(StubServer s, String gid) throws Exception {
        JSONObject game = game(s, gid);
        List<String> draws = history(game, gid);
        JSONObject json = new JSONObject();
        switch (game.getString("draw")) {
            case "ssq":
                json.put("red", strings(misses(draws, 1, 33, (d, v) -> area(d, 0).contains(v))));
                json.put("blue", strings(misses(draws, 1, 16, (d, v) -> area(d, 1).contains(v))));
                break;
            case "dlt":
                json.put("red", strings(misses(draws, 1, 35, (d, v) -> area(d, 0).contains(v))));
                json.put("blue", strings(misses(draws, 1, 12, (d, v) -> area(d, 1).contains(v))));
                break;
            case "qlc":
                json.put("red", strings(misses(draws, 1, 30, (d, v) -> area(d, 0).contains(v))));
                break;
            case "d5":
            case "d7": {
                JSONArray red = new JSONArray();
                int len = nums(draws.get(0)).size();
                for (int pos = 0; pos < len; pos++) {
                    final int p = pos;
                    for (int miss : misses(draws, 0, 9, (d, v) -> nums(d).get(p) == v)) {
                        red.put(String.valueOf(miss));
                    }
                }
                json.put("red", red);
                break;
            }
            case "d3": {
                JSONArray red = new JSONArray();
                for (int pos = 0; pos < 3; pos++) {
                    final int p = pos;
                    for (int miss : misses(draws, 0, 9, (d, v) -> nums(d).get(p) == v)) {
                        red.put(String.valueOf(miss));
                    }
                }
                json.put("fs_red", red);
                json.put("zx_hz", strings(misses(draws, 0, 27, (d, v) -> sum(d) == v)));
                json.put("z3_hz", strings(misses(draws, 1, 26, (d, v) -> distinct(d) == 2 && sum(d) == v)));
                json.put("z6_hz", strings(misses(draws, 3, 24, (d, v) -> distinct(d) == 3 && sum(d) == v)));
                break;
            }
            default:
                break;
        }
        return json;
    }

    /**
     * miss.xml of the KP games: one &lt;p&gt; with the lists m0..m9 (comma-separated misses). For
     * 11-choose-5: m0 each number anywhere, m1 first place, m2 in the first two, m3 in the first
     * three, m4 second place, m5 third place. For K3: m4 the sums 3..18, m5 each triple, m6 each
     * pair, m7 each number anywhere, m8 each number twice or more, m9 each number once. For other
     * draws each list is the misses of each number anywhere.
     */
    private static String kpMiss(StubServer s, String gid) throws Exception {
        JSONObject game = game(s, gid);
        List<String> draws = history(game, gid);
        List<List<Integer>> m = new ArrayList<>();
        String kind = game.getString("draw");
        if ("x11x5".equals(kind)) {
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).contains(v)));
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).get(0) == v));
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).subList(0, 2).contains(v)));
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).subList(0, 3).contains(v)));
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).get(1) == v));
            m.add(misses(draws, 1, 11, (d, v) -> nums(d).get(2) == v));
        } else if ("k3".equals(kind)) {
            for (int i = 0; i < 4; i++) {
                m.add(misses(draws, 1, 6, (d, v) -> nums(d).contains(v)));
            }
            m.add(misses(draws, 3, 18, (d, v) -> sum(d) == v));
            m.add(misses(draws, 1, 6, (d, v) -> distinct(d) == 1 && nums(d).get(0) == v));
            m.add(misses(draws, 1, 6, (d, v) -> nums(d).stream().filter(n -> n == v).count() == 2));
            m.add(misses(draws, 1, 6, (d, v) -> nums(d).contains(v)));
            m.add(misses(draws, 1, 6, (d, v) -> nums(d).stream().filter(n -> n == v).count() >= 2));
            m.add(misses(draws, 1, 6, (d, v) -> nums(d).stream().filter(n -> n == v).count() == 1));
        } else {
            for (int i = 0; i < 10; i++) {
                m.add(misses(draws, 0, 12, (d, v) -> nums(d.replace('|', ',')).contains(v)));
            }
        }
        while (m.size() < 10) {
            m.add(m.get(0));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n<p");
        for (int i = 0; i < 10; i++) {
            StringBuilder list = new StringBuilder();
            for (int v : m.get(i)) {
                list.append(list.length() > 0 ? "," : "").append(v);
            }
            xml.append(" m").append(i).append("=\"").append(list).append('"');
        }
        return xml.append("/>\n</xml>\n").toString();
    }

    /** The miss rows of one area of a red/blue game (object, curyl, yuchu, count, cycle). */
    private static String rowMiss(StubServer s, String gid, int tag) throws Exception {
        JSONObject game = game(s, gid);
        List<String> draws = history(game, gid);
        int hi = tag == 0 ? 33 : 16;
        List<Integer> miss = misses(draws, 1, hi, (d, v) -> area(d, tag).contains(v));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n");
        for (int v = 1; v <= hi; v++) {
            final int value = v;
            long count = draws.stream().filter(d -> area(d, tag).contains(value)).count();
            int cycle = count == 0 ? draws.size() : (int) (draws.size() / count);
            xml.append("<row object=\"").append(v < 10 ? "0" + v : "" + v).append("\" curyl=\"").append(miss.get(v - 1))
                    .append("\" yuchu=\"").append(cycle == 0 ? 0 : miss.get(v - 1) / (double) cycle)
                    .append("\" count=\"").append(count).append("\" cycle=\"").append(cycle).append("\"/>\n");
        }
        return xml.append("</xml>\n").toString();
    }

    // ---- bets -----------------------------------------------------------------------------

    static JSONObject resp(int code, String desc) throws Exception {
        return new JSONObject().put("Resp", new JSONObject().put("code", code).put("desc", desc));
    }

    private static boolean onSale(StubServer s, String gid, String pid) throws Exception {
        JSONObject game = game(s, gid);
        for (Period p : periodsFrom(game, Calendar.getInstance(), SALE_PERIODS)) {
            if (p.pid.equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * fid=pcast, a bet on one period of a number game: checks the session, the period on sale, the
     * codes, the multiple and the money, then stores the project through Projects.create (type 0
     * own buy, type 1 joint purchase), which takes what the user pays. Answer: Resp.result
     * {projid, balance}.
     */
    private static JSONObject cast(StubServer s, StubServer.Req req) throws Exception {
        JSONObject user = Accounts.bySession(s.state, req.session());
        if (user == null) {
            return resp(-1, "请先登录");
        }
        String gid = req.get("gid");
        if (gid.matches("8[0-3]")) {
            // the football pools share fid=pcast; their periods and matches are MatchesArea's
            return MatchesArea.zcCast(s, req);
        }
        if (game(s, gid) == null) {
            return resp(1, "该彩种暂停销售");
        }
        String pid = req.get("pid");
        if (!onSale(s, gid, pid)) {
            return resp(1, "第" + pid + "期已截止销售");
        }
        String codes = req.get("codes");
        if (codes.isEmpty()) {
            return resp(1, "投注号码不能为空");
        }
        int muli = StubServer.intOr(req.get("muli"), 0);
        if (muli < 1) {
            return resp(1, "投注倍数错误");
        }
        double money = StubServer.numberOr(req.get("money"), -1);
        if (money <= 0 || money % (2 * muli) != 0 && money % (3 * muli) != 0) {
            return resp(1, "投注金额错误");
        }
        return MatchesArea.created(s, user, req.params);
    }

    /**
     * fid=zcast, a chase: the periods (pid, comma-separated) and their multiples (mulitys), the
     * codes, the whole money and zflag (stop when won). The periods must all be on sale and the
     * money must match the multiples; a red packet (cardId) pays what it may. The period on sale is
     * bet at once. Answer: Resp.zhuihao {id, balance}.
     */
    private static JSONObject chase(StubServer s, StubServer.Req req) throws Exception {
        JSONObject user = Accounts.bySession(s.state, req.session());
        if (user == null) {
            return resp(-1, "请先登录");
        }
        String gid = req.get("gid");
        if (game(s, gid) == null) {
            return resp(1, "该彩种暂停销售");
        }
        String[] pids = req.get("pid").split(",");
        String[] muls = req.get("mulitys").split(",");
        if (pids.length != muls.length || req.get("pid").isEmpty()) {
            return resp(1, "追号期次与倍数不符");
        }
        int totalMul = 0;
        for (int i = 0; i < pids.length; i++) {
            if (!onSale(s, gid, pids[i].trim())) {
                return resp(1, "第" + pids[i] + "期不在销售期内");
            }
            int mul = StubServer.intOr(muls[i], 0);
            if (mul < 1) {
                return resp(1, "追号倍数错误");
            }
            totalMul += mul;
        }
        String codes = req.get("codes");
        if (codes.isEmpty()) {
            return resp(1, "投注号码不能为空");
        }
        double money = StubServer.numberOr(req.get("money"), -1);
        if (money <= 0 || money % totalMul != 0) {
            return resp(1, "追号金额错误");
        }
        Object paid = Projects.take(s.state, user, money, money, req.get("cardId"), gid);
        if (paid instanceof String) {
            return resp(1, (String) paid);
        }
        double off = (Double) paid;
        JSONArray chases = Projects.chases(s.state);
        String id = "ZH" + gid + String.format(Locale.US, "%06d", chases.length() + 1);
        JSONArray periods = new JSONArray();
        // the period on sale is bet now (state 1); the later ones wait for their turn (state 0)
        String onSale = periodsFrom(game(s, gid), Calendar.getInstance(), 1).get(0).pid;
        for (int i = 0; i < pids.length; i++) {
            boolean now = pids[i].trim().equals(onSale);
            periods.put(new JSONObject().put("pid", pids[i].trim()).put("muli", StubServer.intOr(muls[i], 0))
                    .put("money", money / totalMul * StubServer.intOr(muls[i], 0)).put("state", now ? 1 : 0)
                    .put("castdate", now ? Projects.now() : ""));
        }
        chases.put(new JSONObject().put("id", id).put("gid", gid).put("nickid", user.getString("name"))
                .put("codes", codes).put("money", money).put("zflag", StubServer.intOr(req.get("zflag"), 0))
                .put("periods", periods).put("adddate", Projects.now()).put("istate", 0));
        Projects.move(s.state, user, "102", -Projects.round(money - off), "追号" + id);
        JSONObject r = resp(0, "追号成功");
        r.getJSONObject("Resp").put("zhuihao", new JSONObject().put("id", id).put("balance", Accounts.balance(user)));
        return r;
    }
}
