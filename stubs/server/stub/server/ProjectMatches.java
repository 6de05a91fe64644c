/*
 * Backend stand-in, the records area: what the detail of a match bet (Jingcai football and
 * basketball, Beidan) shows besides the project row, computed from the stored project and the
 * match data of MatchesArea (matches_*.json): the matches its codes name, the odds file of the
 * project (cpdata/guoguan/GID/PID/proj/PROJID.json) and its tickets (one per single bet).
 *
 * A bonus-optimised bet is uploaded first (its single bets and the way they were optimised, kept
 * in records_uploads) and cast with the uploaded file's name as its codes ("..._n.txt"); its detail
 * reads the optimised file (cpdata/pupload/temp/..._yd.xml) made from the upload.
 *
 * A match bet's codes: "PLAY|ITEMS|PASSES", ITEMS "id=a/b,id=c" (mixed play HH: "id>SPF=3/1+RQSPF=0"),
 * bankers before a "$", PASSES "2*1,3*1" (an "_" suffix is ignored).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProjectMatches {
    /** More single bets than this go out as one ticket of the whole code. */
    private static final int MAX_TICKETS = 1000;

    private ProjectMatches() {
    }

    /** "jczq", "jclq", "bd" (85-89), "dc" (84), or null for a game that is no match bet. */
    static String kind(String gid) {
        switch (gid) {
            case "70": case "72": case "90": case "91": case "92": case "93":
                return "jczq";
            case "71": case "94": case "95": case "96": case "97":
                return "jclq";
            case "85": case "86": case "87": case "88": case "89":
                return "bd";
            case "84":
                return "dc";
            default:
                return null;
        }
    }

    private static JSONArray data(State st, String kind) throws Exception {
        switch (kind) {
            case "jczq":
                return st.arr("matches_jczq");
            case "jclq":
                return st.arr("matches_jclq");
            case "bd":
                return st.obj("matches_bd").getJSONArray("matches");
            default:
                return st.obj("matches_dc").getJSONArray("matches");
        }
    }

    /** A match's id in the codes: the Jingcai item id, the Beidan match number. */
    private static String id(JSONObject m, String kind) {
        return kind.startsWith("jc") ? m.optString("itemid") : m.optString("mid");
    }

    /**
     * Keeps the single bets of a bonus-optimised bet of game GID ("SPF|id=3,id=1|2*1_5;...", the
     * multiple after "_") and its way (TYPE: 0 even, 1 favourites, 2 outsiders, 3 singles): the
     * name of the uploaded file, which the bet then gives as its codes.
     */
    public static synchronized String upload(State st, String gid, String codes, String type) throws Exception {
        JSONArray all = st.arr("records_uploads");
        String file = "yh" + gid + "_" + (all.length() + 1) + "_n.txt";
        all.put(new JSONObject().put("file", file).put("gid", gid).put("codes", codes).put("type", type));
        return file;
    }

    /** The upload that a project's codes name, or null. */
    static synchronized JSONObject uploaded(State st, JSONObject p) throws Exception {
        JSONArray all = st.arr("records_uploads");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("file").equals(p.optString("codes"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The bets of a project: its codes, or the single bets of its upload. */
    static String codes(State st, JSONObject p) throws Exception {
        JSONObject up = uploaded(st, p);
        return up != null ? up.optString("codes") : p.optString("codes");
    }

    /**
     * Publishes the optimised file of a project cast from an upload: <xml><row codes matchs type/></xml>,
     * codes its single bets, matchs each match with all the choices they make of it ("id=3/1", mixed
     * "id>SPF=3+RQSPF=0"), type the way of optimising.
     */
    static void publishOptimised(StubServer s, JSONObject p, JSONObject up) {
        String path = "/cpdata/pupload/temp/" + p.optString("codes").replace("_n.txt", "_yd.xml");
        s.route(path, req -> {
            Map<String, Map<String, Set<String>>> byMatch = new LinkedHashMap<>();
            boolean mixed = false;
            for (String single : up.optString("codes").split(";")) {
                String[] parts = single.split("\\|");
                if (parts.length < 3) {
                    continue;
                }
                for (String item : parts[1].split(",")) {
                    mixed |= item.contains(">");
                    String id = item.split("[>=]", 2)[0];
                    String rest = item.substring(id.length() + 1);
                    String play = item.contains(">") ? rest.split("=", 2)[0] : "";
                    String choice = rest.substring(rest.indexOf('=') + 1);
                    byMatch.computeIfAbsent(id, k -> new LinkedHashMap<>())
                            .computeIfAbsent(play, k -> new LinkedHashSet<>()).add(choice);
                }
            }
            List<String> matchs = new ArrayList<>();
            for (Map.Entry<String, Map<String, Set<String>>> m : byMatch.entrySet()) {
                List<String> plays = new ArrayList<>();
                for (Map.Entry<String, Set<String>> play : m.getValue().entrySet()) {
                    plays.add((mixed ? play.getKey() + "=" : "") + String.join("/", play.getValue()));
                }
                matchs.add(m.getKey() + (mixed ? ">" + String.join("+", plays) : "=" + plays.get(0)));
            }
            return StubServer.Answer.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><row codes=\""
                    + attr(up.optString("codes")) + "\" matchs=\"" + attr(String.join(",", matchs))
                    + "\" type=\"" + attr(up.optString("type")) + "\"/></xml>");
        });
    }

    private static String attr(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The match ids that the project's codes name, in their order, each once. */
    private static List<String> ids(String codes) {
        List<String> ids = new ArrayList<>();
        for (String code : codes.split(";")) {
            String[] parts = code.split("\\|");
            if (parts.length < 3) {
                continue;
            }
            for (String item : parts[1].replace("$", ",").split(",")) {
                String id = item.split("[>=]", 2)[0];
                if (!id.isEmpty() && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /** The matches of a match bet as the detail lists them ("matchs"/"match"); empty for other games. */
    static JSONArray matches(State st, JSONObject p) throws Exception {
        JSONArray out = new JSONArray();
        String kind = kind(p.optString("gid"));
        if (kind == null) {
            return out;
        }
        JSONArray all = data(st, kind);
        for (String id : ids(codes(st, p))) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (!id(m, kind).equals(id)) {
                    continue;
                }
                JSONObject r = new JSONObject();
                r.put("mid", id);
                // Jingcai: its day and number ("周一001"); Beidan: its league
                r.put("cname", kind.startsWith("jc") ? m.optString("name") : m.optString("mname"));
                r.put("hn", m.optString("hn"));
                r.put("vn", m.optString("gn"));
                r.put("close", m.optString("close"));
                r.put("zclose", m.optString("zclose"));
                // no result yet: not audited, not cancelled, no score
                r.put("iaudit", "0");
                r.put("ic", 0);
                r.put("rs", "");
                r.put("hs", "");
                r.put("vs", "");
                r.put("hhs", "");
                r.put("hvs", "");
                out.put(r);
            }
        }
        return out;
    }

    /**
     * When the sale of what project P bets closes, as the matches and periods are served ("et"): the
     * first of its matches' for a match bet, else its period's (GamesArea.end); null when not known.
     */
    static String endtime(State st, JSONObject p) throws Exception {
        String kind = kind(p.optString("gid"));
        if (kind == null) {
            return GamesArea.end(st, p.optString("gid"), p.optString("pid"));
        }
        List<String> ids = ids(codes(st, p));
        JSONArray rows = MatchesArea.matchList(data(st, kind), "mt").getJSONObject("match").getJSONArray("row");
        String first = null;
        for (int i = 0; i < rows.length(); i++) {
            String et = rows.getJSONObject(i).getString("et");
            if (ids.contains(id(rows.getJSONObject(i), kind)) && (first == null || et.compareTo(first) < 0)) {
                first = et;
            }
        }
        return first;
    }

    /**
     * Publishes the odds file of a Jingcai project, which the detail reads after the project:
     * {"items": {"item": [{"id", "spvalue", "lose"}]}}, spvalue football "SPF|CBF|BQC|JQS|RQSPF",
     * basketball "SF|RFSF|SFC|DXF", each part the odds of its choices in the data's order ("1.85,3.40,4.10"),
     * read from the match data when asked.
     */
    static void publishOdds(StubServer s, JSONObject p) {
        String kind = kind(p.optString("gid"));
        if (kind == null || !kind.startsWith("jc")) {
            return;
        }
        String path = ("/cpdata/guoguan/" + p.optString("gid") + "/" + p.optString("pid") + "/proj/"
                + p.optString("projid").toLowerCase() + ".json").replaceAll("/+", "/");
        s.route(path, req -> {
            JSONArray items = new JSONArray();
            JSONArray all = data(s.state, kind);
            List<String> ids = ids(codes(s.state, p));
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (!ids.contains(id(m, kind))) {
                    continue;
                }
                String[] plays = "jczq".equals(kind)
                        ? new String[]{"spf", "cbf", "bqc", "jqs", "rspf"} : new String[]{"sf", "rfsf", "sfc", "dxf"};
                List<String> sp = new ArrayList<>();
                for (String play : plays) {
                    sp.add(odds(m.optString(play)));
                }
                items.put(new JSONObject().put("id", id(m, kind)).put("spvalue", String.join("|", sp)).put("lose", m.optString("close")));
            }
            return StubServer.Answer.json(new JSONObject().put("items", new JSONObject().put("item", items)));
        });
    }

    /**
     * Publishes the content of a shared plan (cpdata/guoguan/GID/PID/proj/PLANID.json), which its
     * 方案内容 page reads: {"items": {"item": [...]}}, the matches its codes name (id, name, teams hn
     * and vn, handicap lose, total line zclose, start bt) with no result yet (iaudit 0); none for a
     * plan of a game that is no match bet.
     */
    static void publishPlan(StubServer s, JSONObject plan) {
        String kind = kind(plan.optString("gid"));
        String path = ("/cpdata/guoguan/" + plan.optString("gid") + "/" + plan.optString("pid") + "/proj/"
                + plan.optString("planid").toLowerCase() + ".json").replaceAll("/+", "/");
        s.route(path, req -> {
            JSONArray items = new JSONArray();
            JSONArray all = kind == null ? new JSONArray() : data(s.state, kind);
            List<String> ids = ids(plan.optString("codes"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (!ids.contains(id(m, kind))) {
                    continue;
                }
                items.put(new JSONObject().put("id", id(m, kind))
                        .put("name", kind.startsWith("jc") ? m.optString("name") : m.optString("mname"))
                        .put("hn", m.optString("hn")).put("vn", m.optString("gn")).put("lose", m.optString("close"))
                        .put("zclose", m.optString("zclose")).put("bt", MatchesArea.format(MatchesArea.when(m)))
                        .put("iaudit", "0").put("cancel", 0).put("result", "")
                        .put("hs", "").put("vs", "").put("hhs", "").put("hvs", ""));
            }
            return StubServer.Answer.json(new JSONObject().put("items", new JSONObject().put("item", items)));
        });
    }

    /** "3:1.85,1:3.40" to "1.85,3.40". */
    private static String odds(String choices) {
        List<String> out = new ArrayList<>();
        for (String c : choices.split(",")) {
            out.add(c.substring(c.indexOf(':') + 1));
        }
        return String.join(",", out);
    }

    /**
     * The tickets of one code of a project: for a match bet with m*1 passes, one ticket per single
     * bet ("PLAY|id=a,id=b|2*1", with "_N" when the code has its own multiple N); otherwise (other games, other passes, too many bets) the code itself.
     */
    static List<String> tickets(State st, JSONObject p, String code) {
        List<String> whole = new ArrayList<>();
        whole.add(code);
        String[] parts = code.split("\\|");
        if (kind(p.optString("gid")) == null || parts.length < 3) {
            return whole;
        }
        String[] danTuo = parts[1].contains("$") ? parts[1].split("\\$", 2) : new String[]{"", parts[1]};
        String[] passMuli = parts[2].split("_");
        String own = passMuli.length > 1 ? "_" + passMuli[1] : "";
        List<List<String>> dans = choices(danTuo[0]);
        List<List<String>> tuos = choices(danTuo[1]);
        List<String> out = new ArrayList<>();
        for (String pass : parts[2].split("_")[0].split(",")) {
            String[] mn = pass.split("\\*");
            int m;
            try {
                m = Integer.parseInt(mn[0]);
            } catch (NumberFormatException e) {
                return whole;
            }
            if (mn.length != 2 || !"1".equals(mn[1]) || m < dans.size() || m > dans.size() + tuos.size()) {
                return whole;
            }
            for (List<List<String>> matches : pick(tuos, m - dans.size())) {
                List<List<String>> all = new ArrayList<>(dans);
                all.addAll(matches);
                for (String single : product(all)) {
                    out.add(parts[0] + "|" + single + "|" + m + "*1" + own);
                    if (out.size() > MAX_TICKETS) {
                        return whole;
                    }
                }
            }
        }
        return out.isEmpty() ? whole : out;
    }

    /** Each match of ITEMS with its single choices ("id=a", or "id>SPF=a" in a mixed bet). */
    private static List<List<String>> choices(String items) {
        Map<String, List<String>> byMatch = new LinkedHashMap<>();
        for (String item : items.split(",")) {
            if (item.isEmpty()) {
                continue;
            }
            List<String> c = new ArrayList<>();
            if (item.contains(">")) {
                String id = item.substring(0, item.indexOf('>'));
                for (String play : item.substring(item.indexOf('>') + 1).split("\\+")) {
                    String[] pc = play.split("=", 2);
                    for (String x : pc.length == 2 ? pc[1].split("/") : new String[0]) {
                        c.add(id + ">" + pc[0] + "=" + x);
                    }
                }
                byMatch.put(id, c);
            } else {
                String[] ic = item.split("=", 2);
                for (String x : ic.length == 2 ? ic[1].split("/") : new String[0]) {
                    c.add(ic[0] + "=" + x);
                }
                byMatch.put(ic[0], c);
            }
        }
        return new ArrayList<>(byMatch.values());
    }

    /** Every way to pick K of the matches, in order. */
    private static List<List<List<String>>> pick(List<List<String>> matches, int k) {
        List<List<List<String>>> out = new ArrayList<>();
        if (k == 0) {
            out.add(new ArrayList<>());
            return out;
        }
        for (int i = 0; i <= matches.size() - k; i++) {
            for (List<List<String>> rest : pick(matches.subList(i + 1, matches.size()), k - 1)) {
                rest.add(0, matches.get(i));
                out.add(rest);
            }
        }
        return out;
    }

    /** One choice of each match, joined by ",", for every combination. */
    private static List<String> product(List<List<String>> matches) {
        List<String> out = new ArrayList<>();
        out.add("");
        for (List<String> c : matches) {
            List<String> next = new ArrayList<>();
            for (String head : out) {
                for (String x : c) {
                    next.add(head.isEmpty() ? x : head + "," + x);
                }
            }
            out = next;
        }
        return out;
    }
}
