/*
 * Backend stand-in, shared by the areas: the projects (bets) that users store, their joins
 * (shares bought in a joint purchase), the chases, and each user's money movements. Seeded from
 * stubs/server/data/projects.json (+ the seeds of records_projects.json), records_chases.json and records_moves.json; kept in
 * memory per State. Any area that takes a bet should store it here, so that the records list it:
 *
 *     Object r = Projects.create(s.state, user, req.params);  // a project (JSONObject), or the error text
 *     Projects.move(s.state, user, "100", -money, "自购");      // a money movement
 *
 * A project: projid ("DG..." for a user's own buy, "HM..." for a joint purchase), gid, pid,
 * codes, muli, type (0 own buy, 1 joint), nickid (the initiator), money (its total), tnum (its
 * shares), price (money per share), bnum (the initiator's own shares), pnum (the shares the
 * initiator guarantees), lnum (shares left), wrate (commission %), oflag (openness), name,
 * desc, adddate, endtime (when the sale of what it bets closes, ProjectMatches.endtime), istate
 * (1 selling, 2 full, 3 cancelled by the system, 4 by its initiator), award (0 not drawn, 1 lost,
 * 2 won), bonus, icast (3 once its tickets are out, when it is full: the tickets are its codes,
 * RecordsArea fid=ai), castdate, joins [{nickid, bnum, money, buydate, buyid, cancel}].
 *
 * A red packet (records_hongbao) given as cardId pays what it may of a payment: its balance, at most
 * the part that it may pay (the own shares, not the guarantee); it is used up by what it pays.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Projects {
    private static int next = 1000;
    private static final Map<State, Boolean> SEEDED = new WeakHashMap<>();

    private Projects() {
    }

    /**
     * All projects: the data file "projects" (which other areas also fill), with the seeds of
     * records_projects added once. Each is completed with the fields this store reads.
     */
    public static synchronized JSONArray projects(State st) throws JSONException {
        JSONArray all = st.arr("projects");
        if (SEEDED.put(st, Boolean.TRUE) == null) {
            JSONArray seeds = st.arr("records_projects");
            for (int i = 0; i < seeds.length(); i++) {
                all.put(seeds.getJSONObject(i));
            }
        }
        for (int i = 0; i < all.length(); i++) {
            complete(all.getJSONObject(i));
        }
        return all;
    }

    /** Fills what a project stored by another area may lack: an own buy of its user, whole. */
    private static void complete(JSONObject p) throws JSONException {
        if (p.has("joins")) {
            return;
        }
        String nick = p.optString("nickid", p.optString("user"));
        double money = p.optDouble("money", 0);
        p.put("nickid", nick);
        p.put("adddate", p.optString("adddate", p.optString("time")));
        p.put("tnum", 1);
        p.put("price", money);
        p.put("bnum", 1);
        p.put("pnum", 0);
        p.put("lnum", 0);
        p.put("istate", 2);
        p.put("award", p.optInt("award", 0));
        JSONArray joins = new JSONArray();
        joins.put(join(nick, 1, money));
        p.put("joins", joins);
    }

    public static JSONArray chases(State st) {
        return st.arr("records_chases");
    }

    public static JSONArray moves(State st) {
        return st.arr("records_moves");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The project with this id, or null. */
    public static synchronized JSONObject project(State st, String projid) throws JSONException {
        JSONArray all = projects(st);
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.optString("projid").equalsIgnoreCase(projid)) {
                return p;
            }
        }
        return null;
    }

    /** Records a money movement of the user (money > 0 comes in, < 0 goes out) with its business type. */
    public static synchronized void move(State st, JSONObject user, String biztype, double money, String memo) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("id", String.valueOf(++next));
        m.put("nickid", user.optString("name"));
        m.put("biztype", biztype);
        m.put("money", Math.abs(money));
        m.put("itype", money >= 0 ? 0 : 1);
        m.put("old", Math.round((Accounts.balance(user) - money) * 100) / 100.0);
        m.put("balance", Accounts.balance(user));
        m.put("date", now());
        m.put("memo", memo);
        moves(st).put(m);
    }

    /**
     * Stores a bet of the user from the cast parameters (gid, pid, codes, muli, money, type, and for
     * a joint purchase tnum, bnum, pnum, wrate, oflag, name, desc) and takes what the user pays:
     * the whole money for an own buy, the own shares plus the guaranteed shares for a joint one.
     * Gives the stored project, or the reason it was refused (a String).
     */
    public static synchronized Object create(State st, JSONObject user, Map<String, String> p) throws Exception {
        double money = num(p.get("money"));
        int type = (int) num(p.get("type"));
        if (money <= 0) {
            return "方案金额错误";
        }
        JSONObject pr = new JSONObject();
        int tnum = type == 1 ? (int) num(p.get("tnum")) : 1;
        if (type == 1 && tnum <= 0) {
            // no share count given: a share is one yuan, as the start screen counts them
            tnum = (int) money;
        }
        if (tnum <= 0) {
            return "方案份数错误";
        }
        double price = money / tnum;
        int bnum = type == 1 ? (int) num(p.get("bnum")) : 1;
        int pnum = type == 1 ? (int) num(p.get("pnum")) : 0;
        if (type == 1) {
            if (bnum <= 0 || bnum > tnum) {
                return "认购份数错误";
            }
            if (bnum * 100 < tnum * 5) {
                return "发起人认购不能少于方案的5%";
            }
            if (pnum < 0 || bnum + pnum > tnum) {
                return "保底份数不能超过剩余份数";
            }
            int wrate = (int) num(p.get("wrate"));
            if (wrate < 0 || wrate > 10) {
                return "提成比例错误";
            }
        }
        Object paid = take(st, user, round(price * (bnum + pnum)), round(price * bnum), p.get("cardId"), p.get("gid"));
        if (paid instanceof String) {
            return paid;
        }
        double off = (Double) paid;
        String nick = user.optString("name");
        String projid = (type == 1 ? "HM" : "DG") + String.format("%08d", ++next);
        pr.put("projid", projid);
        pr.put("gid", p.getOrDefault("gid", ""));
        pr.put("pid", p.getOrDefault("pid", ""));
        pr.put("codes", p.getOrDefault("codes", ""));
        pr.put("muli", (int) Math.max(1, num(p.get("muli"))));
        pr.put("type", type);
        pr.put("nickid", nick);
        pr.put("money", round(money));
        pr.put("tnum", tnum);
        pr.put("price", price);
        pr.put("bnum", bnum);
        pr.put("pnum", pnum);
        pr.put("lnum", tnum - bnum);
        pr.put("wrate", (int) num(p.get("wrate")));
        pr.put("oflag", (int) num(p.get("oflag")));
        pr.put("name", p.getOrDefault("name", ""));
        pr.put("desc", p.getOrDefault("desc", ""));
        pr.put("adddate", now());
        pr.putOpt("endtime", ProjectMatches.endtime(st, pr));
        pr.put("istate", tnum - bnum == 0 ? 2 : 1);
        pr.put("award", 0);
        pr.put("bonus", 0);
        pr.put("icast", 0);
        JSONArray joins = new JSONArray();
        joins.put(join(nick, bnum, round(price * bnum)));
        pr.put("joins", joins);
        if (tnum == bnum) {
            ticket(pr);
        }
        projects(st).put(pr);
        move(st, user, type == 1 ? "101" : "100", -round(price * bnum - off), (type == 1 ? "发起合买" : "自购") + projid);
        if (pnum > 0) {
            move(st, user, "101", -round(price * pnum), "合买保底" + projid);
        }
        return pr;
    }

    /** How many users hold a buy of the project that is not cancelled (its 合买用户, the initiator among them): the answers' "views". */
    public static int joiners(JSONObject pr) {
        Set<String> users = new HashSet<>();
        JSONArray joins = pr.optJSONArray("joins");
        for (int i = 0; joins != null && i < joins.length(); i++) {
            JSONObject j = joins.optJSONObject(i);
            if (j != null && j.optInt("cancel") == 0) {
                users.add(j.optString("nickid"));
            }
        }
        return users.size();
    }

    /** Buys bnum shares of a joint purchase for the user: null when done, else the reason. */
    public static synchronized String join(State st, JSONObject user, JSONObject pr, int bnum) throws JSONException {
        return join(st, user, pr, bnum, "");
    }

    /** Buys bnum shares of a joint purchase for the user, paid in part with red packet CARDID ("" none): null when done, else the reason. */
    public static synchronized String join(State st, JSONObject user, JSONObject pr, int bnum, String cardId) throws JSONException {
        if (pr.optInt("type") != 1) {
            return "该方案不是合买方案";
        }
        if (pr.optInt("istate") != 1) {
            return "方案已满员或已撤销";
        }
        if (bnum <= 0) {
            return "认购份数错误";
        }
        if (bnum > pr.optInt("lnum")) {
            return "认购份数超过剩余份数";
        }
        double pay = round(pr.optDouble("price", 1) * bnum);
        Object paid = take(st, user, pay, pay, cardId, pr.optString("gid"));
        if (paid instanceof String) {
            return (String) paid;
        }
        double off = (Double) paid;
        pr.getJSONArray("joins").put(join(user.optString("name"), bnum, pay));
        int lnum = pr.optInt("lnum") - bnum;
        pr.put("lnum", lnum);
        if (lnum == 0) {
            pr.put("istate", 2);
            ticket(pr);
        }
        move(st, user, "101", -round(pay - off), "认购" + pr.optString("projid"));
        return null;
    }

    /** A full project's tickets go out: its codes, as RecordsArea's fid=ai lists them. */
    private static void ticket(JSONObject pr) throws JSONException {
        pr.put("icast", 3);
        pr.put("castdate", now());
    }

    /** Null when PR is the user's own joint purchase and still selling, else the reason it is not. */
    private static String ownSelling(JSONObject user, JSONObject pr) {
        if (pr.optInt("type") != 1 || !pr.optString("nickid").equals(user.optString("name"))) {
            return "只有发起人可以操作该方案";
        }
        return pr.optInt("istate") == 1 ? null : "方案已满员或已撤销";
    }

    /**
     * The initiator cancels a joint purchase (fid=pcl) still selling: every share bought is
     * refunded to its buyer, the guarantee to the initiator. Null when done, else the reason.
     */
    public static synchronized String cancel(State st, JSONObject user, JSONObject pr) throws JSONException {
        String err = ownSelling(user, pr);
        if (err != null) {
            return err;
        }
        JSONArray joins = pr.getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            JSONObject j = joins.getJSONObject(i);
            JSONObject buyer = Accounts.user(st, j.optString("nickid"));
            if (j.optInt("cancel") == 0 && buyer != null) {
                j.put("cancel", 1);
                Accounts.give(buyer, j.optDouble("money"));
                move(st, buyer, "211", j.optDouble("money"), "认购撤单返款" + pr.optString("projid"));
            }
        }
        double guarantee = round(pr.optDouble("price", 1) * pr.optInt("pnum"));
        if (guarantee > 0) {
            Accounts.give(user, guarantee);
            move(st, user, "215", guarantee, "保底返款" + pr.optString("projid"));
        }
        pr.put("pnum", 0);
        pr.put("istate", 4);
        return null;
    }

    /**
     * A buyer cancels one of their buys (fid=jcl, its buyid) of a project still selling: the
     * initiator's first buy cancels the whole project, another buy is refunded and its shares are
     * for sale again. Null when done, else the reason.
     */
    public static synchronized String cancelJoin(State st, JSONObject user, JSONObject pr, String buyid) throws JSONException {
        JSONArray joins = pr.getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            JSONObject j = joins.getJSONObject(i);
            if (!j.optString("buyid").equals(buyid) || !j.optString("nickid").equals(user.optString("name"))) {
                continue;
            }
            if (i == 0 && pr.optString("nickid").equals(user.optString("name"))) {
                return cancel(st, user, pr);
            }
            if (j.optInt("cancel") != 0 || pr.optInt("istate") != 1) {
                return "该认购已撤销或方案已满员";
            }
            j.put("cancel", 1);
            pr.put("lnum", pr.optInt("lnum") + j.optInt("bnum"));
            Accounts.give(user, j.optDouble("money"));
            move(st, user, "211", j.optDouble("money"), "认购撤单返款" + pr.optString("projid"));
            return null;
        }
        return "认购记录不存在";
    }

    /** The initiator guarantees bnum more shares of their joint purchase (fid=bd), paid now. Null when done, else the reason. */
    public static synchronized String guarantee(State st, JSONObject user, JSONObject pr, int bnum) throws JSONException {
        String err = ownSelling(user, pr);
        if (err != null) {
            return err;
        }
        if (bnum <= 0 || pr.optInt("pnum") + bnum > pr.optInt("lnum")) {
            return "保底份数不能超过剩余份数";
        }
        double pay = round(pr.optDouble("price", 1) * bnum);
        if (!Accounts.take(user, pay)) {
            return "账户余额不足";
        }
        pr.put("pnum", pr.optInt("pnum") + bnum);
        move(st, user, "101", -pay, "合买保底" + pr.optString("projid"));
        return null;
    }

    /**
     * The initiator turns bnum of their guaranteed shares into bought ones (fid=b2g), paid with the
     * guarantee's money. Null when done, else the reason.
     */
    public static synchronized String guaranteeToBuy(State st, JSONObject user, JSONObject pr, int bnum) throws JSONException {
        String err = ownSelling(user, pr);
        if (err != null) {
            return err;
        }
        if (bnum <= 0 || bnum > pr.optInt("pnum") || bnum > pr.optInt("lnum")) {
            return "转认购份数不能超过保底份数和剩余份数";
        }
        pr.getJSONArray("joins").put(join(user.optString("name"), bnum, round(pr.optDouble("price", 1) * bnum)));
        pr.put("pnum", pr.optInt("pnum") - bnum);
        int lnum = pr.optInt("lnum") - bnum;
        pr.put("lnum", lnum);
        if (lnum == 0) {
            pr.put("istate", 2);
            ticket(pr);
        }
        return null;
    }

    /** Whether red packet H is the user's and may pay for game GID (null: any game) now: unused, with a balance, for all games or that one. */
    static boolean usable(JSONObject h, JSONObject user, String gid) {
        return h.optString("nickid").equals(user.optString("name")) && h.optInt("istate") == 0 && h.optDouble("ibalance") > 0
                && (gid == null || h.optInt("cgameid") == 0 || h.optInt("cgameid") == (int) num(gid));
    }

    /** How many red packets of the user may pay now, for any game. */
    static int usablePackets(State st, JSONObject user) {
        int n = 0;
        JSONArray all = st.arr("records_hongbao");
        for (int i = 0; i < all.length(); i++) {
            n += usable(all.optJSONObject(i), user, null) ? 1 : 0;
        }
        return n;
    }

    /**
     * Takes PAY from the user's balance, red packet CARDID ("" none) paying what it may of COVERED
     * for game GID: what the packet paid, or the reason nothing was taken (a String).
     */
    static Object take(State st, JSONObject user, double pay, double covered, String cardId, String gid) throws JSONException {
        JSONObject card = redPacket(st, user, cardId, gid);
        double off = card == null ? 0 : packetValue(card, covered);
        if (card != null && off <= 0) {
            return "红包不可用";
        }
        if (!Accounts.take(user, round(pay - off))) {
            return "账户余额不足";
        }
        usePacket(card, off);
        return off;
    }

    /** The red packet CARDID of the user that may pay for game GID; null when none is given; a packet worth 0 when it may not. */
    private static JSONObject redPacket(State st, JSONObject user, String cardId, String gid) throws JSONException {
        if (cardId == null || cardId.isEmpty()) {
            return null;
        }
        JSONArray all = st.arr("records_hongbao");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            if (h.optString("icardid").equals(cardId) && usable(h, user, gid)) {
                return h;
            }
        }
        return new JSONObject().put("ibalance", 0);
    }

    /** What red packet CARD pays of a payment of which COVERED may be paid with it: its balance at most; a "满 imax 减" packet (itype not 0) only from imax on. */
    private static double packetValue(JSONObject card, double covered) {
        if (card.optInt("itype") != 0 && covered < card.optDouble("imax")) {
            return 0;
        }
        return round(Math.min(card.optDouble("ibalance"), covered));
    }

    /** Takes what it paid off red packet CARD (null: none); a packet with nothing left is used (istate 1). */
    private static void usePacket(JSONObject card, double paid) throws JSONException {
        if (card == null) {
            return;
        }
        double left = round(card.optDouble("ibalance") - paid);
        card.put("ibalance", left);
        if (left <= 0) {
            card.put("istate", 1);
        }
    }

    /** The progress of a project in percent (shares sold). */
    public static int progress(JSONObject pr) {
        int tnum = Math.max(1, pr.optInt("tnum", 1));
        return (tnum - pr.optInt("lnum")) * 100 / tnum;
    }

    /** The shares the user holds in the project. */
    public static int sharesOf(JSONObject pr, String nick) throws JSONException {
        return sharesOf(pr, nick, false);
    }

    /** The shares the user bought of the project, those cancelled too when WITHCANCELLED. */
    public static int sharesOf(JSONObject pr, String nick, boolean withCancelled) throws JSONException {
        int n = 0;
        JSONArray joins = pr.optJSONArray("joins");
        for (int i = 0; joins != null && i < joins.length(); i++) {
            JSONObject j = joins.getJSONObject(i);
            if (j.optString("nickid").equals(nick) && (withCancelled || j.optInt("cancel") == 0)) {
                n += j.optInt("bnum");
            }
        }
        return n;
    }

    private static JSONObject join(String nick, int bnum, double money) throws JSONException {
        JSONObject j = new JSONObject();
        j.put("buyid", String.valueOf(++next));
        j.put("nickid", nick);
        j.put("bnum", bnum);
        j.put("money", money);
        j.put("buydate", now());
        j.put("cancel", 0);
        return j;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double num(String s) {
        return StubServer.numberOr(s, 0);
    }
}
