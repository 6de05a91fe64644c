/*
 * Backend stand-in, live scores, match details and draw results: the football and basketball
 * live lists (ongoing, finished, the live-change feeds, one match's state), a football match's
 * events, statistics, line-ups, record and odds (on the fixed score hosts mobile.9188.com and
 * 5.9188.com that ProtocolConfig names), a basketball match's live data, strength, analysis and
 * odds, the live-score web page, the draw results of every game, a number game's or a pool's draw
 * detail, and the Beidan matches of a period that have started (with their results).
 *
 * Data: stubs/server/data/scores.json (the matches and their state; kick-off times are minutes
 * from the server's clock), scores_detail.json (per match: events, statistics, odds ...),
 * scores_draws.json (the games listed among the latest draws; their draws are those that the
 * games' own areas answer in tdata/{gid}/last_10.xml), games.json (the prizes of the number
 * games' and pools' draw details). The answers are XML (read by the
 * app's pull parsers and its Xml reader) or JSON (the draw list), built from that data: an object
 * becomes an element whose plain values are attributes, whose arrays and objects are child
 * elements named by their key; a JSON array row gives its values as attributes v0, v1 ... in
 * order (the app reads some rows by attribute position); "_text" is an element's text.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ScoresArea {
    /** The fixed hosts of the football score data. */
    static final String SCORE_HOST = "mobile.9188.com";
    static final String SCORE_HOST_ALL = "5.9188.com";

    private ScoresArea() {
    }

    static void install(StubServer s) throws Exception {
        // Live lists.
        s.route("/zlk/footMatch.go", req -> StubServer.Answer.xml(footMatch(s, req)));
        s.route("/trade/changeRound.go", req -> StubServer.Answer.xml(footChange(s, req.get("gid"))));
        s.route("/zlk-spider-1-SNAPSHOT/roundInfo.do", req -> StubServer.Answer.xml(roundInfo(s, req)));
        s.route("/zlk/basketMatch.go", req -> StubServer.Answer.xml(basketList(s, false)));
        s.route("/lqzlk/data/mobile/score/finish.xml", req -> StubServer.Answer.xml(basketList(s, true)));
        s.route("/lqjsbf/change/change.xml", req -> StubServer.Answer.xml(basketChange(s)));
        s.route("/zlk/basketScore.go", req -> basketScore(s, req.get("id")));

        // A football match's detail pages, by the match's id (jc: roundItemId; bd: qc_sort): those
        // with data, and every match of the live lists (a page it has no data for is empty).
        List<String> ids = keys(s.state.obj("scores_detail").getJSONObject("football"));
        JSONArray live = football(s);
        for (int i = 0; i < live.length(); i++) {
            if (!ids.contains(footId(live.getJSONObject(i)))) {
                ids.add(footId(live.getJSONObject(i)));
            }
        }
        for (String id : ids) {
            footDetailRoutes(s, id);
        }
        // A basketball match's detail pages, by its zid.
        JSONObject basket = s.state.obj("scores_detail").getJSONObject("basketball");
        for (String id : keys(basket)) {
            basketDetailRoutes(s, id);
        }

        // Draw results: the latest of every game, and a game's last periods.
        // A game's own periods (tdata/{gid}/last_10.xml) are answered by the area that keeps the
        // game's draws (GamesArea: number games; MatchesArea: pools); the list of latest draws is
        // made from those answers, so both show the same draws.
        s.route("/cpdata/game/aopencode.json", req -> StubServer.Answer.json(allOpenCodes(s)));

        // Match results of Jingcai football and basketball: the days with results, and each day's
        // finished matches (the days around the server's start are served).
        for (String sport : new String[]{"jczq", "jclq"}) {
            s.route("/cpdata/match/" + sport + "/award/day.json", req -> StubServer.Answer.json(awardDays(s, sport)));
            for (int d = -10; d <= 1; d++) {
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(minutes(d * 24 * 60));
                s.route("/cpdata/match/" + sport + "/award/" + day + "/" + day + ".json",
                        req -> StubServer.Answer.json(awardMatches(s, sport, day)));
            }
        }

        // The live-score web page (ScoreLiveH5Activity).
        s.route("/app/mbhtml/jsbf/index.html", req -> StubServer.Answer.html(liveScorePage(s)));
    }

    /**
     * The draw detail of a number game's or a pool's period (cpdata/guoguan/GID/PID/PID.json), for
     * the games and pools of games.json with prizes: each period that the game's draw list
     * (tdata/GID/last_10.xml, as GamesArea or MatchesArea answers it) names gets its detail when the
     * list is answered. Installed after the areas that keep the games' draws.
     */
    static void installDrawDetails(StubServer s) throws Exception {
        installDrawDetails(s, s.state.obj("games").getJSONObject("games"), false);
        installDrawDetails(s, s.state.obj("games").getJSONObject("pools"), true);
    }

    private static void installDrawDetails(StubServer s, JSONObject games, boolean pools) throws Exception {
        for (String gid : keys(games)) {
            String path = "/tdata/" + gid + "/last_10.xml";
            StubServer.Route list = s.routeFor(path);
            if (!games.getJSONObject(gid).has("prizes") || list == null) {
                continue;
            }
            s.route(path, req -> {
                StubServer.Answer answer = list.handle(req);
                if (answer.status == 200) {
                    publishDrawDetails(s, gid, games.getJSONObject(gid).getString("prizes"),
                            new String(answer.body, java.nio.charset.StandardCharsets.UTF_8), pools);
                }
                return answer;
            });
        }
    }

    /**
     * {"rows": {pid, gsale, gpool, ninfo, ginfo}} for each row (cp, cs, cm) of a draw list: the
     * period, its sales and pool, and per prize level the winners (derived from the game and
     * period, as the draw is) and the prize. A pool's detail adds "row", its matches (those of
     * matches_zc.json) with their result of the draw (cc) and a score that gives that result.
     */
    private static void publishDrawDetails(StubServer s, String gid, String prizes, String xml, boolean pool) throws Exception {
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("<row\\s([^>]*)/?>").matcher(xml);
        while (row.find()) {
            String pid = attr(row.group(1), "cp");
            java.util.Random r = new java.util.Random((gid + ":" + pid + ":winners").hashCode());
            List<String> winners = new ArrayList<>();
            for (int i = 0; i < prizes.split(",").length; i++) {
                winners.add(String.valueOf((i * i * 50 + 1) * (1 + r.nextInt(9))));
            }
            JSONObject detail = new JSONObject().put("rows", new JSONObject().put("pid", pid)
                    .put("gsale", attr(row.group(1), "cs")).put("gpool", attr(row.group(1), "cm"))
                    .put("ninfo", String.join(",", winners)).put("ginfo", prizes));
            if (pool) {
                JSONArray matches = s.state.obj("matches_zc").getJSONArray(gid), rows = new JSONArray();
                String[] results = attr(row.group(1), "cc").split(",");
                for (int i = 0; i < matches.length() && i < results.length; i++) {
                    int goals = r.nextInt(3);
                    rows.put(new JSONObject().put("result", results[i]).put("hn", matches.getJSONObject(i).getString("hn"))
                            .put("vn", matches.getJSONObject(i).getString("gn"))
                            .put("hs", String.valueOf(goals + ("3".equals(results[i]) ? 1 : 0)))
                            .put("vs", String.valueOf(goals + ("0".equals(results[i]) ? 1 : 0))));
                }
                detail.getJSONObject("rows").put("row", rows);
            }
            s.route("/cpdata/guoguan/" + gid + "/" + pid + "/" + pid + ".json", req -> StubServer.Answer.json(detail));
        }
    }

    // ------------------------------------------------------------------ football live

    private static JSONArray football(StubServer s) throws Exception {
        return s.state.obj("scores").getJSONArray("football");
    }

    private static JSONArray basketball(StubServer s) throws Exception {
        return s.state.obj("scores").getJSONArray("basketball");
    }

    /** Football type: 17 not started, 1, 2, 3, 7, 8, 9 in play, anything else finished. */
    static int footState(String type) {
        if ("17".equals(type)) {
            return 1;
        }
        switch (type) {
            case "1": case "2": case "3": case "7": case "8": case "9":
                return 0;
            default:
                return 2;
        }
    }

    /** Basketball status: 100/110 finished, 13-16 and 30-40 in play, anything else not started. */
    static int basketState(String status) {
        if ("100".equals(status) || "110".equals(status)) {
            return 2;
        }
        switch (status) {
            case "13": case "14": case "15": case "16": case "30": case "31": case "32":
            case "33": case "34": case "35": case "40":
                return 0;
            default:
                return 1;
        }
    }

    /** The id the app knows a football match by: roundItemId for Jingcai, qc_sort for Beidan. */
    static String footId(JSONObject m) throws Exception {
        return "85".equals(m.getString("game")) ? m.getString("qc") + "_" + m.getString("sort") : m.getString("roundItemId");
    }

    /** ftype 0: the matches not finished; ftype 1: the finished ones; of the game gameid (70 or 85). */
    private static String footMatch(StubServer s, StubServer.Req req) throws Exception {
        String game = "85".equals(req.get("gameid")) ? "85" : "70";
        boolean done = "1".equals(req.get("ftype"));
        Map<String, List<JSONObject>> days = new LinkedHashMap<>();
        JSONArray all = football(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (!game.equals(m.getString("game")) || (footState(m.getString("type")) == 2) != done) {
                continue;
            }
            String day = dayDesc(kickoff(m));
            days.computeIfAbsent(day, d -> new ArrayList<>()).add(m);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<stage time=\"").append(esc(now())).append("\">");
        for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
            xml.append("<rows desc=\"").append(esc(day.getKey())).append("\">");
            for (JSONObject m : day.getValue()) {
                xml.append(footRow(m));
            }
            xml.append("</rows>");
        }
        xml.append("</stage>");
        return xml.toString();
    }

    private static String footRow(JSONObject m) throws Exception {
        Map<String, String> a = new LinkedHashMap<>();
        for (String k : new String[]{"rid", "sid", "ln", "hn", "gn", "hid", "gid", "hsc", "asc", "halfsc", "type"}) {
            a.put(k, m.optString(k));
        }
        a.put("time", fmt(kickoff(m)));
        a.put("htime", m.has("halfStart") ? fmt(minutes(m.getInt("halfStart"))) : "");
        if ("85".equals(m.getString("game"))) {
            a.put("qc", m.getString("qc"));
            a.put("sort", m.getString("sort"));
        } else {
            a.put("roundItemId", m.getString("roundItemId"));
            a.put("jn", m.getString("jn"));
        }
        return element("row", a);
    }

    /** The live feed: the clock, and the score and state of each match in play. */
    private static String footChange(StubServer s, String gid) throws Exception {
        String game = "85".equals(gid) ? "85" : "70";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<rows time=\"").append(esc(now())).append("\">");
        JSONArray all = football(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (game.equals(m.getString("game")) && footState(m.getString("type")) == 0) {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("sid", m.getString("sid"));
                a.put("hg", m.getString("hsc"));
                a.put("ag", m.getString("asc"));
                a.put("time", m.has("halfStart") ? fmt(minutes(m.getInt("halfStart"))) : "");
                a.put("type", m.getString("type"));
                xml.append(element("row", a));
            }
        }
        xml.append("</rows>");
        return xml.toString();
    }

    /**
     * One or more matches by id: ids=roundItemId[,roundItemId...] for Jingcai; with flag=1 the
     * Beidan form ids=qc,sort[,sort...] (one period).
     */
    private static String roundInfo(StubServer s, StubServer.Req req) throws Exception {
        List<String> wanted = new ArrayList<>();
        String[] ids = req.get("ids").split(",");
        if ("1".equals(req.get("flag"))) {
            for (int i = 1; i < ids.length; i++) {
                wanted.add(ids[0] + "_" + ids[i]);
            }
        } else {
            for (String id : ids) {
                wanted.add(id);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
        JSONArray all = football(s);
        for (String id : wanted) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if ("1".equals(req.get("flag")) != "85".equals(m.getString("game")) || !id.equals(footId(m))) {
                    continue;
                }
                Map<String, String> a = new LinkedHashMap<>();
                a.put("serverTime", now());
                a.put("id", id);
                for (String k : new String[]{"hn", "gn", "hsc", "asc", "halfsc", "type", "ln"}) {
                    a.put(k, m.optString(k));
                }
                a.put("time", fmt(kickoff(m)));
                a.put("htime", m.has("halfStart") ? fmt(minutes(m.getInt("halfStart"))) : "");
                xml.append(element("row", a));
            }
        }
        xml.append("</rows>");
        return xml.toString();
    }

    // ------------------------------------------------------------------ basketball live

    private static final String[] BASKET_ATTRS = {"zid", "mid", "expect", "jcn", "mn", "hn", "gn", "hid", "gid",
            "hfn", "gfn", "hsc", "gsc", "status", "down", "st", "live", "visits", "sort", "follow"};

    /** The basketball matches not finished (done false) or finished (done true), grouped by day. */
    private static String basketList(StubServer s, boolean done) throws Exception {
        Map<String, List<JSONObject>> days = new LinkedHashMap<>();
        JSONArray all = basketball(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if ((basketState(m.getString("status")) == 2) == done) {
                days.computeIfAbsent(dayDesc(kickoff(m)), d -> new ArrayList<>()).add(m);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>");
        for (Map.Entry<String, List<JSONObject>> day : days.entrySet()) {
            xml.append("<rows name=\"").append(esc(day.getKey())).append("\">");
            for (JSONObject m : day.getValue()) {
                xml.append(element("row", basketAttrs(m)));
            }
            xml.append("</rows>");
        }
        xml.append("</xml>");
        return xml.toString();
    }

    private static Map<String, String> basketAttrs(JSONObject m) throws Exception {
        Map<String, String> a = new LinkedHashMap<>();
        for (String k : BASKET_ATTRS) {
            a.put(k, m.optString(k));
        }
        // read as it comes in the lists, and its last five characters as HH:mm in the detail's header
        a.put("mtime", new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(kickoff(m)));
        return a;
    }

    /** The basketball live feed: score, status code and clock of each match in play. */
    private static String basketChange(StubServer s) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
        JSONArray all = basketball(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (basketState(m.getString("status")) == 0) {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("mid", m.getString("mid"));
                a.put("hsc", m.getString("hsc"));
                a.put("gsc", m.getString("gsc"));
                a.put("code", m.getString("status"));
                a.put("time", m.optString("down"));
                xml.append(element("row", a));
            }
        }
        xml.append("</rows>");
        return xml.toString();
    }

    /** One basketball match by zid, with its team logos; an unknown id answers no row. */
    private static StubServer.Answer basketScore(StubServer s, String zid) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows>");
        JSONArray all = basketball(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("zid").equals(zid)) {
                Map<String, String> a = basketAttrs(m);
                a.put("hlogo", "");
                a.put("glogo", "");
                xml.append(element("row", a));
            }
        }
        xml.append("</rows>");
        return StubServer.Answer.xml(xml.toString());
    }

    // ------------------------------------------------------------------ details

    /** The football detail files of one match on the fixed score hosts (jc or bd folder). */
    private static void footDetailRoutes(StubServer s, String id) throws Exception {
        String folder = id.contains("_") ? "bd" : "jc";
        String base = "/zlk/jsbf/" + folder + "/";
        // data key -> file folders that serve it
        detail(s, SCORE_HOST, base + "onerounddata/" + id + ".xml", "football", id, "info");
        detail(s, SCORE_HOST, base + "oneroundeventdata/" + id + ".xml", "football", id, "events");
        detail(s, SCORE_HOST, base + "oneroundjstjdata/" + id + ".xml", "football", id, "stats");
        detail(s, SCORE_HOST, base + "roundPlayerdata/" + id + ".xml", "football", id, "players");
        detail(s, SCORE_HOST, base + "zjdata/" + id + ".xml", "football", id, "history");
        detail(s, SCORE_HOST_ALL, base + "zjdata/" + id + ".xml", "football", id, "history");
        detail(s, SCORE_HOST, base + "oudata/" + id + ".xml", "football", id, "euro");
        detail(s, SCORE_HOST_ALL, base + "oudata/" + id + ".xml", "football", id, "euro");
        detail(s, SCORE_HOST, base + "yadata/" + id + ".xml", "football", id, "ya");
        detail(s, SCORE_HOST_ALL, base + "yadata/" + id + ".xml", "football", id, "ya");
    }

    /** The basketball detail files of one match (zid). */
    private static void basketDetailRoutes(StubServer s, String id) throws Exception {
        String base = "/lqzlk/data/mobile/";
        detail(s, null, base + "score/count/" + id + ".xml", "basketball", id, "live");
        detail(s, null, base + "zj/" + id + ".xml", "basketball", id, "analysis");
        detail(s, null, base + "score/pk/" + id + ".xml", "basketball", id, "pk");
        detail(s, null, base + "ya/" + id + ".xml", "basketball", id, "rf");
        detail(s, null, base + "dx/" + id + ".xml", "basketball", id, "dx");
        detail(s, null, base + "ou/" + id + ".xml", "basketball", id, "sf");
        // Each company's odds history: detail/{yz|dx|ou}/{zid}_{pid}.xml
        JSONObject m = s.state.obj("scores_detail").getJSONObject("basketball").getJSONObject(id);
        JSONObject history = m.optJSONObject("oddsHistory");
        if (history != null) {
            for (String kind : keys(history)) {
                JSONObject byCompany = history.getJSONObject(kind);
                for (String pid : keys(byCompany)) {
                    s.route(base + "detail/" + kind + "/" + id + "_" + pid + ".xml", req -> StubServer.Answer.xml(
                            document(s.state.obj("scores_detail").getJSONObject("basketball").getJSONObject(id)
                                    .getJSONObject("oddsHistory").getJSONObject(kind).getJSONObject(pid))));
                }
            }
        }
    }

    /**
     * Serves one part of a match's detail data as an XML document; when the match has none, a
     * football page in the shape the app reads without rows (emptyPart), else 404.
     */
    private static void detail(StubServer s, String host, String path, String sport, String id, String part) throws Exception {
        StubServer.Route route = req -> {
            JSONObject m = s.state.obj("scores_detail").getJSONObject(sport).optJSONObject(id);
            if (m == null || !m.has(part)) {
                JSONObject empty = "football".equals(sport) ? emptyPart(s, id, part) : null;
                return empty == null ? StubServer.Answer.notFound() : StubServer.Answer.xml(document(empty));
            }
            return StubServer.Answer.xml(document(m.getJSONObject(part)));
        };
        if (host == null) {
            s.route(path, route);
        } else {
            s.route(host, path, route);
        }
    }

    /**
     * A football page with no rows, for a match of the live lists that has no data for PART: the
     * record names the two teams ("hid-name"), which the app reads from its root; null for the
     * match info (not a page) or a match that is not listed.
     */
    private static JSONObject emptyPart(StubServer s, String id, String part) throws Exception {
        JSONArray all = football(s);
        for (int i = 0; i < all.length() && !"info".equals(part); i++) {
            JSONObject m = all.getJSONObject(i);
            if (footId(m).equals(id)) {
                JSONObject rows = new JSONObject();
                if ("history".equals(part)) {
                    rows.put("hidAndName", m.getString("hid") + "-" + m.getString("hn"))
                            .put("gidAndName", m.getString("gid") + "-" + m.getString("gn"));
                }
                return new JSONObject().put("rows", rows);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ draw results

    /**
     * The latest draw of each game: the number games and pools listed in scores_draws.json (their
     * newest drawn period), the
     * Jingcai football/basketball and Beidan from their latest finished match ("host VS guest|score"),
     * named by the period their results list it under (Jingcai: its day; Beidan: its period).
     */
    private static JSONObject allOpenCodes(StubServer s) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray games = s.state.obj("scores_draws").getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.getJSONObject(i);
            String[] latest = latestDraw(s, g.getString("gid"));
            if (latest != null) {
                rows.put(new JSONObject().put("gid", g.getString("gid")).put("gname", g.getString("gname"))
                        .put("pid", latest[0]).put("codes", latest[1]).put("auditdate", latest[2]));
            }
        }
        JSONObject jczq = latestFinished(football(s), "70", "type");
        if (jczq != null) {
            rows.put(matchResult("jczq", "竞彩足球", awardDay(jczq), jczq, jczq.getString("hsc") + ":" + jczq.getString("asc")));
        }
        JSONObject bd = latestFinished(football(s), "85", "type");
        if (bd != null) {
            rows.put(matchResult("bjdc", "北京单场", bd.getString("qc"), bd, bd.getString("hsc") + ":" + bd.getString("asc")));
        }
        JSONObject jclq = latestFinished(basketball(s), null, "status");
        if (jclq != null) {
            // Basketball names the guest first.
            JSONObject swapped = new JSONObject().put("hn", jclq.getString("gn")).put("gn", jclq.getString("hn"));
            swapped.put("kickoff", jclq.getInt("kickoff"));
            rows.put(matchResult("jclq", "竞彩篮球", awardDay(jclq), swapped, jclq.getString("gsc") + ":" + jclq.getString("hsc")));
        }
        return new JSONObject().put("rows", new JSONObject().put("row", rows));
    }

    private static JSONObject latestFinished(JSONArray matches, String game, String stateKey) throws Exception {
        JSONObject best = null;
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            if (game != null && !game.equals(m.getString("game"))) {
                continue;
            }
            boolean finished = "type".equals(stateKey) ? footState(m.getString("type")) == 2
                    : basketState(m.getString("status")) == 2;
            if (finished && (best == null || m.getInt("kickoff") > best.getInt("kickoff"))) {
                best = m;
            }
        }
        return best;
    }

    private static JSONObject matchResult(String gid, String gname, String pid, JSONObject m, String score) throws Exception {
        return new JSONObject().put("gid", gid).put("gname", gname).put("pid", pid)
                .put("codes", m.getString("hn") + "VS" + m.getString("gn") + "|" + score)
                .put("auditdate", fmt(kickoff(m)));
    }

    /** The finished Jingcai matches of one sport (jczq: football 70; jclq: basketball). */
    private static List<JSONObject> finished(StubServer s, String sport) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = "jczq".equals(sport) ? football(s) : basketball(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            boolean done = "jczq".equals(sport) ? "70".equals(m.getString("game")) && footState(m.getString("type")) == 2
                    : basketState(m.getString("status")) == 2;
            if (done) {
                list.add(m);
            }
        }
        return list;
    }

    private static String awardDay(JSONObject m) throws Exception {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(kickoff(m));
    }

    /** day.json: {"rows": {"row": [{"did": "yyyyMMdd"}...]}}, the days that have results. */
    private static JSONObject awardDays(StubServer s, String sport) throws Exception {
        List<String> days = new ArrayList<>();
        for (JSONObject m : finished(s, sport)) {
            if (!days.contains(awardDay(m))) {
                days.add(awardDay(m));
            }
        }
        JSONArray rows = new JSONArray();
        for (String d : days) {
            rows.put(new JSONObject().put("did", d));
        }
        return new JSONObject().put("rows", new JSONObject().put("row", rows));
    }

    /**
     * A day's results: {"rows": {"row": [...]}} with the league, ids, time, teams (mn host, sn
     * guest), handicap, total-points line (zclose, basketball), result (3 host wins, 1 draw, 0
     * guest wins) and half/full scores.
     */
    private static JSONObject awardMatches(StubServer s, String sport, String day) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject m : finished(s, sport)) {
            if (!day.equals(awardDay(m))) {
                continue;
            }
            boolean foot = "jczq".equals(sport);
            String hs = foot ? m.getString("hsc") : m.getString("hsc");
            String gs = foot ? m.getString("asc") : m.getString("gsc");
            String[] half = foot && m.optString("halfsc").contains(":") ? m.getString("halfsc").split(":") : new String[]{"", ""};
            int diff = Integer.parseInt(hs) - Integer.parseInt(gs);
            rows.put(new JSONObject()
                    .put("mname", foot ? m.getString("ln") : m.getString("mn"))
                    .put("cid", foot ? m.getString("rid") : m.getString("mid"))
                    .put("tid", foot ? m.getString("roundItemId") : m.getString("zid"))
                    .put("ic", 0)
                    .put("mt", fmt(kickoff(m)))
                    .put("mn", m.getString("hn"))
                    .put("sn", m.getString("gn"))
                    .put("lose", "0")
                    .put("zclose", m.optString("zclose"))
                    .put("rs", diff > 0 ? "3" : diff == 0 ? "1" : "0")
                    .put("hms", half[0]).put("hss", half[1])
                    .put("ms", hs).put("ss", gs));
        }
        return new JSONObject().put("rows", new JSONObject().put("row", rows));
    }

    /**
     * The Beidan matches of PERIOD (game GAME) that have started, as rows of the period's file
     * (MatchesArea.bdPeriod): mid (their sort), league, teams, start and sale end, and once
     * finished their result: rs (3, 1, 0 with the handicap), half (hms, hss) and full (ms, ss) scores.
     */
    static JSONArray bdStarted(StubServer s, String game, String period) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = football(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (!game.equals(m.getString("game")) || !period.equals(m.optString("qc")) || footState(m.getString("type")) == 1) {
                continue;
            }
            boolean done = footState(m.getString("type")) == 2;
            String[] half = done && m.optString("halfsc").contains(":") ? m.getString("halfsc").split(":") : new String[]{"", ""};
            double diff = Integer.parseInt(m.getString("hsc")) + StubServer.numberOr(m.optString("close"), 0)
                    - Integer.parseInt(m.getString("asc"));
            rows.put(new JSONObject().put("mid", Integer.parseInt(m.getString("sort"))).put("mname", m.getString("ln"))
                    .put("hn", m.getString("hn")).put("gn", m.getString("gn")).put("close", m.optString("close", "0"))
                    .put("bt", fmt(kickoff(m))).put("et", fmt(minutes(m.getInt("kickoff") - 10)))
                    .put("icancel", 0).put("rs", !done ? "" : diff > 0 ? "3" : diff == 0 ? "1" : "0")
                    .put("hms", half[0]).put("hss", half[1])
                    .put("ms", done ? m.getString("hsc") : "").put("ss", done ? m.getString("asc") : ""));
        }
        return rows;
    }

    /**
     * The newest drawn period of a game, {pid, codes, draw time}, from the game's last_10.xml as
     * the server answers it (rows with cp, cc, tm); null when the game has none.
     */
    static String[] latestDraw(StubServer s, String gid) throws Exception {
        StubServer.Answer answer = answer(s, "/tdata/" + gid + "/last_10.xml");
        if (answer == null || answer.status != 200) {
            return null;
        }
        String xml = new String(answer.body, java.nio.charset.StandardCharsets.UTF_8);
        String[] best = null;
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("<row\\s([^>]*)/?>").matcher(xml);
        while (row.find()) {
            String cp = attr(row.group(1), "cp");
            String cc = attr(row.group(1), "cc");
            if (cp.isEmpty() || cc.isEmpty()) {
                continue;
            }
            if (best == null || cp.compareTo(best[0]) > 0) {
                best = new String[]{cp, cc, attr(row.group(1), "tm")};
            }
        }
        return best;
    }

    private static String attr(String attrs, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|\\s)" + name + "=\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    /** The server's own answer to a GET of PATH (any host), as the area that routes it gives it. */
    private static StubServer.Answer answer(StubServer s, String path) throws Exception {
        StubServer.Route route = s.routeFor(path);
        return route == null ? null : route.handle(new StubServer.Req("GET", "", path, "", ""));
    }

    // ------------------------------------------------------------------ web page

    private static String liveScorePage(StubServer s) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>比分直播</title></head><body>");
        html.append("<h3>足球</h3><ul>");
        JSONArray f = football(s);
        for (int i = 0; i < f.length(); i++) {
            JSONObject m = f.getJSONObject(i);
            item(html, m.getString("ln"), m.getString("hn"),
                    footState(m.getString("type")) == 1 ? "VS" : m.getString("hsc") + ":" + m.getString("asc"), m.getString("gn"));
        }
        html.append("</ul><h3>篮球</h3><ul>");
        JSONArray b = basketball(s);
        for (int i = 0; i < b.length(); i++) {
            JSONObject m = b.getJSONObject(i);
            // basketball names the guest first
            item(html, m.getString("mn"), m.getString("gn"),
                    basketState(m.getString("status")) == 1 ? "VS" : m.getString("gsc") + ":" + m.getString("hsc"), m.getString("hn"));
        }
        html.append("</ul></body></html>");
        return html.toString();
    }

    /** One match of the page: league, first team, score (or VS), second team. */
    private static void item(StringBuilder html, String league, String first, String score, String second) {
        html.append("<li>").append(esc(league)).append(' ').append(esc(first)).append(' ').append(score)
                .append(' ').append(esc(second)).append("</li>");
    }

    // ------------------------------------------------------------------ XML and time helpers

    /** A document from {"tag": {...}}: its single key names the root element. */
    static String document(JSONObject doc) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        for (String k : keys(doc)) {
            render(xml, k, doc.get(k));
        }
        return xml.toString();
    }

    private static void render(StringBuilder xml, String tag, Object value) throws Exception {
        if (value instanceof JSONArray && !(((JSONArray) value).length() > 0 && ((JSONArray) value).get(0) instanceof JSONObject)
                && !(((JSONArray) value).length() > 0 && ((JSONArray) value).get(0) instanceof JSONArray)) {
            // An array of plain values: one element, its values as attributes v0, v1 ... in order.
            JSONArray arr = (JSONArray) value;
            xml.append('<').append(tag);
            for (int i = 0; i < arr.length(); i++) {
                xml.append(" v").append(i).append("=\"").append(esc(String.valueOf(arr.get(i)))).append('"');
            }
            xml.append("/>");
            return;
        }
        JSONObject o = (JSONObject) value;
        xml.append('<').append(tag);
        List<String> children = new ArrayList<>();
        for (String k : keys(o)) {
            Object v = o.get(k);
            if (k.equals("_text") || v instanceof JSONObject || v instanceof JSONArray) {
                children.add(k);
            } else {
                xml.append(' ').append(k).append("=\"").append(esc(String.valueOf(v))).append('"');
            }
        }
        xml.append('>');
        for (String k : children) {
            Object v = o.get(k);
            if (k.equals("_text")) {
                xml.append(esc(String.valueOf(v)));
            } else if (v instanceof JSONArray && ((JSONArray) v).length() > 0
                    && (((JSONArray) v).get(0) instanceof JSONObject || ((JSONArray) v).get(0) instanceof JSONArray)) {
                JSONArray arr = (JSONArray) v;
                for (int i = 0; i < arr.length(); i++) {
                    render(xml, k, arr.get(i));
                }
            } else if (v instanceof JSONObject) {
                render(xml, k, v);
            }
        }
        xml.append("</").append(tag).append('>');
    }

    private static String element(String tag, Map<String, String> attrs) {
        StringBuilder xml = new StringBuilder("<").append(tag);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            xml.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        }
        return xml.append("/>").toString();
    }

    private static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_comment")) {
                keys.add(k);
            }
        }
        return keys;
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Date kickoff(JSONObject m) throws Exception {
        return minutes(m.getInt("kickoff"));
    }

    private static Date minutes(int fromNow) {
        return new Date(System.currentTimeMillis() / 60000 * 60000 + fromNow * 60000L);
    }

    private static String now() {
        return fmt(new Date());
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }

    private static String dayDesc(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(d);
    }
}
