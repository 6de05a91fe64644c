/*
 * Backend stand-in, the sports games (football pools SFC/RX9/JQS/BQC, single matches DC and BJDC,
 * Jingcai football and basketball): the sale periods, the match lists with their odds, and the
 * Jingcai/Beidan bet (fid=jcast). Data: stubs/server/data/matches_*.json. Match times there are
 * given as a day offset from today and a time of day, so that the lists are always on sale.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MatchesArea {
    private static final String[] ZC_GAMES = {"80", "81", "82", "83"};

    private MatchesArea() {
    }

    static void install(StubServer s) throws Exception {
        // Jingcai football and basketball: one mixed-play file each; the app filters by play.
        s.route("/cpdata/match/jczq/jczq_hh.json", req -> StubServer.Answer.json(matchList(s.state.arr("matches_jczq"), "mt")));
        s.route("/cpdata/match/jclq/jclq_hh.json", req -> StubServer.Answer.json(matchList(s.state.arr("matches_jclq"), "mt")));
        s.route("/cpdata/match/jczq/jczq_count.xml", req -> StubServer.Answer.xml(jczqRecords(s.state.arr("matches_jczq"))));

        // Football pools: periods (s.json) and the matches of each period.
        for (String gid : ZC_GAMES) {
            s.route("/tdata/" + gid + "/last_10.xml", req -> StubServer.Answer.xml(zcHistory(s.state.obj("matches_zc"))));
            s.route("/cpdata/game/" + gid + "/s.json", req -> StubServer.Answer.json(zcPeriods(s.state.obj("matches_zc"))));
            JSONArray periods = s.state.obj("matches_zc").getJSONArray("periods");
            for (int i = 0; i < periods.length(); i++) {
                String pid = periods.getJSONObject(i).getString("pid");
                s.route("/cpdata/match/zc/" + gid + "/" + pid + ".json",
                        req -> StubServer.Answer.json(zcMatches(s.state.obj("matches_zc"), gid)));
            }
        }

        // Beidan (85-89, folder beid) and its win/lose game (84, folder dc): the period on sale and its matches.
        bdRoutes(s, "85", "beid", "matches_bd");
        bdRoutes(s, "84", "dc", "matches_dc");

        // The Jingcai/Beidan bet, and the bonus-optimised one.
        FidRoutes.route(s, "/phpt/t.phpx", "jcast", req -> StubServer.Answer.json(cast(s, req, false)));
        s.route("/phpt/jc/step_5.phpx", req -> StubServer.Answer.json(cast(s, req, true)));
        s.route("/phpt/jjyh.phpx", req -> StubServer.Answer.json(optimize(s.state.arr("matches_jczq"), req)));
    }

    private static void bdRoutes(StubServer s, String periodGame, String folder, String data) throws Exception {
        String pid = s.state.obj(data).getString("period");
        s.route("/cpdata/game/" + periodGame + "/c.json", req -> {
            JSONObject d = s.state.obj(data);
            Calendar end = lastMatchTime(d.getJSONArray("matches"));
            JSONObject row = new JSONObject().put("pid", d.getString("period")).put("et", format(end)).put("flag", 1);
            return StubServer.Answer.json(new JSONObject().put("period", new JSONObject().put("row", row)));
        });
        s.route("/cpdata/match/" + folder + "/" + pid + "/" + pid + ".json",
                req -> StubServer.Answer.json(bdPeriod(s, periodGame, data)));
    }

    /**
     * A Beidan period's file, which both the bet and the match results read: its matches on sale
     * (no result yet) and those that have started (ScoresArea.bdStarted, their sale over), each
     * with the result fields icancel, rs, hms, hss, ms, ss.
     */
    static JSONObject bdPeriod(StubServer s, String game, String data) throws Exception {
        JSONObject d = s.state.obj(data);
        JSONObject list = matchList(d.getJSONArray("matches"), "bt");
        JSONArray rows = list.getJSONObject("match").getJSONArray("row");
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put("icancel", 0).put("rs", "").put("hms", "").put("hss", "").put("ms", "").put("ss", "");
        }
        JSONArray started = ScoresArea.bdStarted(s, game, d.getString("period"));
        for (int i = 0; i < started.length(); i++) {
            rows.put(started.getJSONObject(i));
        }
        return list;
    }

    /**
     * {"match": {"code": 0, "desc": "", "row": [...]}} with each match's start (under START: mt for
     * Jingcai, bt for Beidan) and sale end (et).
     */
    static JSONObject matchList(JSONArray matches, String start) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = new JSONObject(matches.getJSONObject(i).toString());
            Calendar mt = when(m);
            m.put(start, format(mt));
            mt.add(Calendar.MINUTE, -10);
            m.put("et", format(mt));
            rows.put(m);
        }
        return new JSONObject().put("match", ok().put("row", rows));
    }

    /** The head-to-head and recent records of the Jingcai football matches: <r itemid lc hjc gjc/>. */
    static String jczqRecords(JSONArray matches) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            sb.append("<r itemid=\"").append(m.getString("itemid")).append("\" lc=\"").append(m.optString("lc", "0,0,0"))
                    .append("\" hjc=\"").append(m.optString("hjc")).append("\" gjc=\"").append(m.optString("gjc")).append("\"/>");
        }
        return sb.append("</rows>").toString();
    }

    /** {"period": {"row": [{"pid", "et", "at"}]}}: the football pools' periods. */
    static JSONObject zcPeriods(JSONObject zc) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray periods = zc.getJSONArray("periods");
        for (int i = 0; i < periods.length(); i++) {
            JSONObject p = periods.getJSONObject(i);
            Calendar et = when(p);
            Calendar at = (Calendar) et.clone();
            at.add(Calendar.DATE, p.optInt("award", 2) - p.optInt("day"));
            rows.put(new JSONObject().put("pid", p.getString("pid")).put("et", format(et)).put("at", format(at)));
        }
        return new JSONObject().put("period", new JSONObject().put("row", rows));
    }

    /**
     * The last drawn periods: <rows><row cp tm cc cs cm/>...</rows>, newest first (the data keeps
     * them oldest first), as GamesArea answers the number games.
     */
    static String zcHistory(JSONObject zc) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
        JSONArray rows = zc.getJSONArray("history");
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject r = rows.getJSONObject(i);
            GamesArea.drawRow(sb, r.getString("cp"), r.getString("tm"), r.getString("cc"), r.getString("cs"), r.getString("cm"));
        }
        return sb.append("</rows>").toString();
    }

    /** {"rows": {"row": [...]}}: one period's matches of a pools game (BQC: two rows a match). */
    static JSONObject zcMatches(JSONObject zc, String gid) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray matches = zc.getJSONArray(gid);
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = new JSONObject(matches.getJSONObject(i).toString());
            m.put("bt", format(when(m)));
            rows.put(m);
        }
        return new JSONObject().put("rows", new JSONObject().put("row", rows));
    }

    /**
     * The bet: needs a session and a balance that covers the money; the codes must name matches on
     * sale; the money must be 2 yuan a bet times the multiple where the bets can be counted here
     * (m*1 pass types). Stores the project and answers its id.
     */
    static JSONObject cast(StubServer s, StubServer.Req req, boolean optimised) throws Exception {
        JSONObject user = Accounts.bySession(s.state, req.session());
        if (user == null) {
            return resp(6789, "请先登录");
        }
        String gid = optimised ? req.get("lotid") : req.get("gid");
        String codes = req.get("codes");
        int muli = StubServer.intOr(optimised ? req.get("beishu") : req.get("muli"), 1);
        double money = StubServer.numberOr(optimised ? req.get("amoney") : req.get("money"), 0);
        if (gid.isEmpty() || codes.isEmpty()) {
            return resp(1, "投注内容不能为空");
        }
        if (muli < 1) {
            return resp(1, "投注倍数错误");
        }
        List<String> onSale = onSale(s, gid);
        long bets = 0;
        // Own multiples of each pass type (several codes) are not counted here.
        boolean counted = !optimised && !codes.contains(";");
        for (String code : codes.split(";")) {
            String[] parts = code.split("\\|");
            if (parts.length < 3) {
                return resp(1, "投注格式错误");
            }
            String[] danTuo = parts[1].contains("$") ? parts[1].split("\\$", 2) : new String[]{"", parts[1]};
            List<Integer> dans = new ArrayList<>();
            List<Integer> tuos = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                for (String item : danTuo[k].split(",")) {
                    if (item.isEmpty()) {
                        continue;
                    }
                    String id = item.split("[>=]", 2)[0];
                    if (!onSale.contains(id)) {
                        return resp(1, "场次" + id + "已停售");
                    }
                    (k == 0 ? dans : tuos).add(options(item));
                }
            }
            for (String pass : parts[2].split("_")[0].split(",")) {
                String[] mn = pass.split("\\*");
                if (mn.length != 2 || !"1".equals(mn[1])) {
                    counted = false;
                    continue;
                }
                int m = StubServer.intOr(mn[0], 0);
                if (m < 1 || m > dans.size() + tuos.size() || dans.size() > m) {
                    return resp(1, "过关方式" + pass + "与所选场次不符");
                }
                bets += combos(dans, tuos, m);
            }
        }
        if (counted && Math.abs(bets * 2.0 * muli - money) > 0.001) {
            return resp(1, "投注金额不符");
        }
        if (money <= 0) {
            return resp(1, "投注金额错误");
        }
        return created(s, user, optimised ? optimisedParams(req) : req.params);
    }

    /** The bonus-optimised bet's fields, under the names of an ordinary bet. */
    private static Map<String, String> optimisedParams(StubServer.Req req) {
        Map<String, String> p = new HashMap<>(req.params);
        p.put("gid", req.get("lotid"));
        p.put("pid", req.get("expect"));
        p.put("money", req.get("amoney"));
        p.put("muli", req.get("beishu"));
        p.put("type", req.get("ishm"));
        p.put("tnum", req.get("allnum"));
        p.put("bnum", req.get("buynum"));
        p.put("pnum", req.get("baodinum"));
        p.put("wrate", req.get("tcbili"));
        p.put("oflag", req.get("isshow"));
        p.put("name", req.get("title"));
        p.put("desc", req.get("content"));
        return p;
    }

    /** Stores the bet in the shared projects store (which takes the money): its id, or the reason it was refused. */
    static JSONObject created(StubServer s, JSONObject user, Map<String, String> params) throws Exception {
        Object created = Projects.create(s.state, user, params);
        if (created instanceof String) {
            return resp(1, (String) created);
        }
        JSONObject r = resp(0, "投注成功");
        r.getJSONObject("Resp").put("result", new JSONObject().put("projid", ((JSONObject) created).getString("projid"))
                .put("balance", Accounts.balance(user)));
        return r;
    }

    /**
     * A football pools bet (80 SFC, 81 RX9, 82 JQS, 83 BQC), for the fid=pcast handler to hand
     * over: the session, the period on sale, the codes as ZCMatchFragment writes them ("c1,c2,...:1:2",
     * "#" for a match left out, "dan$tuo:1:5" with bankers), the bets counted by the game's rule
     * and the money (2 yuan a bet times the multiple).
     */
    static JSONObject zcCast(StubServer s, StubServer.Req req) throws Exception {
        JSONObject user = Accounts.bySession(s.state, req.session());
        if (user == null) {
            return resp(-1, "请先登录");
        }
        String gid = req.get("gid");
        JSONObject zc = s.state.obj("matches_zc");
        if (!zc.has(gid)) {
            return resp(1, "该彩种暂停销售");
        }
        boolean open = false;
        JSONArray periods = zc.getJSONArray("periods");
        for (int i = 0; i < periods.length(); i++) {
            JSONObject p = periods.getJSONObject(i);
            if (p.getString("pid").equals(req.get("pid")) && when(p).after(Calendar.getInstance())) {
                open = true;
            }
        }
        if (!open) {
            return resp(1, "第" + req.get("pid") + "期已截止销售");
        }
        long bets = zcBets(gid, req.get("codes"));
        if (bets <= 0) {
            return resp(1, "投注号码错误");
        }
        int muli = StubServer.intOr(req.get("muli"), 0);
        if (muli < 1) {
            return resp(1, "投注倍数错误");
        }
        if (Math.abs(bets * 2.0 * muli - StubServer.numberOr(req.get("money"), 0)) > 0.001) {
            return resp(1, "投注金额不符");
        }
        return created(s, user, req.params);
    }

    /** The bets of a pools code, or 0 when it does not fit the game's rule. */
    static long zcBets(String gid, String codes) {
        String body = codes.contains(":") ? codes.substring(0, codes.indexOf(':')) : codes;
        String dan = "";
        if (body.contains("$")) {
            dan = body.substring(0, body.indexOf('$'));
            body = body.substring(body.indexOf('$') + 1);
        }
        String[] parts = body.split(",", -1);
        String[] danParts = dan.isEmpty() ? new String[parts.length] : dan.split(",", -1);
        int need = "82".equals(gid) ? 8 : "83".equals(gid) ? 12 : 14;
        if (parts.length != need || danParts.length != need) {
            return 0;
        }
        if (!"81".equals(gid)) {
            long bets = 1;
            for (String part : parts) {
                if (part.isEmpty() || part.contains("#")) {
                    return 0;
                }
                bets *= part.length();
            }
            return bets;
        }
        // RX9: any 9 of the picked matches, bankers always among them.
        List<Integer> dans = new ArrayList<>();
        List<Integer> tuos = new ArrayList<>();
        for (int i = 0; i < need; i++) {
            if (danParts[i] != null && !danParts[i].isEmpty() && !"#".equals(danParts[i])) {
                dans.add(danParts[i].length());
            } else if (!parts[i].isEmpty() && !"#".equals(parts[i])) {
                tuos.add(parts[i].length());
            }
        }
        if (dans.size() > 8 || dans.size() + tuos.size() < 9) {
            return 0;
        }
        return combos(dans, tuos, 9);
    }

    private static final String[] CBF = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1",
            "5:2", "9:0", "0:0", "1:1", "2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
            "0:5", "1:5", "2:5", "0:9"};

    /**
     * Bonus optimisation (Jingcai football, m*1 passes): the codes ("id=3/1,id=0" or mixed
     * "id>SPF=3+RSPF=0"), the play (pid: spf, rspf, jqs, cbf, bqc, zqhh), the stake in bets (muli),
     * the pass size (pnum) and the way (type 0 smooth: every combination returns about the same;
     * 1 jackpot: each combination gets enough to cover the stake, the rest goes to the one with the
     * highest bonus; 2 bonus: the rest goes to the one with the lowest, the likeliest). Answers one
     * line per single combination: seqno, desc (id=pick,...), code, bonus (for 2 yuan), muli, tbonus.
     */
    static JSONObject optimize(JSONArray matches, StubServer.Req req) throws Exception {
        String play = req.get("pid").toLowerCase(Locale.US);
        int total = StubServer.intOr(req.get("muli"), 0);
        int pass = StubServer.intOr(req.get("pnum"), 0);
        int type = StubServer.intOr(req.get("type"), 0);
        String[] items = req.get("codes").split(",");
        if (total < 1 || pass < 1 || pass > items.length || req.get("codes").isEmpty()) {
            return resp(1, "优化参数错误");
        }
        Map<String, JSONObject> byId = new HashMap<>();
        for (int i = 0; i < matches.length(); i++) {
            byId.put(matches.getJSONObject(i).getString("itemid"), matches.getJSONObject(i));
        }
        // Each match's single picks: {"id=pick" or "id>PLAY=pick", odds}.
        List<List<String[]>> picks = new ArrayList<>();
        JSONArray matchOut = new JSONArray();
        for (String item : items) {
            boolean mixed = item.contains(">");
            String id = item.split("[>=]", 2)[0];
            JSONObject m = byId.get(id);
            if (m == null) {
                return resp(1, "场次" + id + "已停售");
            }
            matchOut.put(new JSONObject().put("name", id).put("hn", m.getString("hn")));
            List<String[]> singles = new ArrayList<>();
            String body = item.substring(id.length() + 1);
            for (String part : body.split("\\+")) {
                String p = mixed ? part.substring(0, part.indexOf('=')).toLowerCase(Locale.US) : play;
                String opts = mixed ? part.substring(part.indexOf('=') + 1) : part;
                for (String o : opts.split("/")) {
                    double sp = odds(m, p, o);
                    if (sp <= 0) {
                        return resp(1, "场次" + id + "无此选项" + o);
                    }
                    singles.add(new String[]{mixed ? id + ">" + p.toUpperCase(Locale.US) + "=" + o : id + "=" + o, String.valueOf(sp), id + "=" + o});
                }
            }
            picks.add(singles);
        }
        // Every single bet of every pass-size subset of the matches.
        List<String[]> combos = new ArrayList<>();
        collect(picks, pass, 0, new ArrayList<>(), combos);
        if (combos.size() > total) {
            return resp(1, "优化金额不能少于" + combos.size() * 2 + "元");
        }
        int n = combos.size();
        double[] bonus = new double[n];
        int[] muli = new int[n];
        for (int i = 0; i < n; i++) {
            bonus[i] = Math.round(Double.parseDouble(combos.get(i)[1]) * 2 * 100) / 100.0;
        }
        if (type == 0) {
            double inv = 0;
            for (double b : bonus) {
                inv += 1 / b;
            }
            int used = 0;
            for (int i = 0; i < n; i++) {
                muli[i] = Math.max(1, (int) Math.floor(total / inv / bonus[i]));
                used += muli[i];
            }
            // What is left goes, one by one, to the combination that returns least.
            while (used < total) {
                int low = 0;
                for (int i = 1; i < n; i++) {
                    if (bonus[i] * muli[i] < bonus[low] * muli[low]) {
                        low = i;
                    }
                }
                muli[low]++;
                used++;
            }
        } else {
            int used = 0;
            for (int i = 0; i < n; i++) {
                muli[i] = Math.max(1, (int) Math.ceil(total * 2 / bonus[i]));
                used += muli[i];
            }
            if (used > total) {
                for (int i = 0; i < n; i++) {
                    muli[i] = 1;
                }
                used = n;
            }
            int target = 0;
            for (int i = 1; i < n; i++) {
                if (type == 1 ? bonus[i] > bonus[target] : bonus[i] < bonus[target]) {
                    target = i;
                }
            }
            muli[target] += total - used;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < n; i++) {
            result.put(new JSONObject().put("seqno", String.valueOf(i + 1)).put("desc", combos.get(i)[2])
                    .put("code", combos.get(i)[0]).put("bonus", bonus[i]).put("muli", muli[i])
                    .put("tbonus", Math.round(bonus[i] * muli[i] * 100) / 100.0));
        }
        JSONObject r = resp(0, "");
        r.getJSONObject("Resp").put("optimize", new JSONObject().put("result", result).put("match", matchOut));
        return r;
    }

    /** Adds {code, odds product, desc} for every single bet over every SIZE-subset of the matches from FROM on. */
    private static void collect(List<List<String[]>> picks, int size, int from, List<Integer> chosen, List<String[]> out) {
        if (chosen.size() == size) {
            expand(picks, chosen, 0, "", 1, "", out);
            return;
        }
        for (int i = from; i < picks.size(); i++) {
            chosen.add(i);
            collect(picks, size, i + 1, chosen, out);
            chosen.remove(chosen.size() - 1);
        }
    }

    private static void expand(List<List<String[]>> picks, List<Integer> chosen, int k, String code, double sp, String desc,
                               List<String[]> out) {
        if (k == chosen.size()) {
            out.add(new String[]{code, String.valueOf(sp), desc});
            return;
        }
        for (String[] single : picks.get(chosen.get(k))) {
            expand(picks, chosen, k + 1, code.isEmpty() ? single[0] : code + "," + single[0],
                    sp * Double.parseDouble(single[1]), desc.isEmpty() ? single[2] : desc + "," + single[2], out);
        }
    }

    /** The odds of one pick of a Jingcai football match in a play, or 0. */
    static double odds(JSONObject m, String play, String pick) throws Exception {
        String field = "zqhh".equals(play) ? "spf" : play;
        if (!m.has(field)) {
            return 0;
        }
        String[] entries = m.getString(field).split(",");
        if ("cbf".equals(field)) {
            for (int i = 0; i < CBF.length && i < entries.length; i++) {
                if (CBF[i].equals(pick)) {
                    return Double.parseDouble(entries[i]);
                }
            }
            return 0;
        }
        String key = "bqc".equals(field) ? pick.replace("-", "") : pick;
        for (String e : entries) {
            String[] kv = e.split(":");
            if (kv.length == 2 && kv[0].equals(key)) {
                return Double.parseDouble(kv[1]);
            }
        }
        return 0;
    }

    /** Number of options picked in one match item, e.g. "id=3/1" gives 2, "id>SPF=3+RSPF=1/0" gives 3. */
    static int options(String item) {
        String picks = item.contains(">") ? item.substring(item.indexOf('>') + 1) : item.substring(item.indexOf('=') + 1);
        int n = 0;
        for (String play : picks.split("\\+")) {
            String p = play.contains("=") && item.contains(">") ? play.substring(play.indexOf('=') + 1) : play;
            n += p.isEmpty() ? 0 : p.split("/").length;
        }
        return n;
    }

    /** Bets of an m*1 pass: every set of m matches holding all bankers, the product of their option counts. */
    static long combos(List<Integer> dans, List<Integer> tuos, int m) {
        long danProduct = 1;
        for (int d : dans) {
            danProduct *= d;
        }
        return danProduct * choose(tuos, 0, m - dans.size());
    }

    private static long choose(List<Integer> items, int from, int k) {
        if (k == 0) {
            return 1;
        }
        long sum = 0;
        for (int i = from; i <= items.size() - k; i++) {
            sum += items.get(i) * choose(items, i + 1, k - 1);
        }
        return sum;
    }

    /** The ids (itemid for Jingcai, mid for Beidan) of the matches still on sale for this game. */
    private static List<String> onSale(StubServer s, String gid) throws Exception {
        String data = gid.startsWith("84") ? "matches_dc" : gid.matches("8[5-9].*") ? "matches_bd"
                : gid.startsWith("71") || gid.matches("9[4-7].*") ? "matches_jclq" : "matches_jczq";
        JSONArray matches = data.startsWith("matches_jc") ? s.state.arr(data) : s.state.obj(data).getJSONArray("matches");
        List<String> ids = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            Calendar end = when(m);
            end.add(Calendar.MINUTE, -10);
            if (end.after(now)) {
                ids.add(data.startsWith("matches_jc") ? m.getString("itemid") : String.valueOf(m.get("mid")));
            }
        }
        return ids;
    }

    private static Calendar lastMatchTime(JSONArray matches) throws Exception {
        Calendar last = null;
        for (int i = 0; i < matches.length(); i++) {
            Calendar c = when(matches.getJSONObject(i));
            if (last == null || c.after(last)) {
                last = c;
            }
        }
        return last;
    }

    /** A data record's moment: today plus "day" days, at "time". */
    static Calendar when(JSONObject record) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, record.optInt("day", 1));
        return GamesArea.at(day, record.optString("time", "20:00:00"));
    }

    static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("desc", "");
    }

    static JSONObject resp(int code, String desc) throws Exception {
        return new JSONObject().put("Resp", new JSONObject().put("code", code).put("desc", desc));
    }
}
