/*
 * Backend stand-in, shared by the areas: the users store (stubs/server/data/users.json, an array of
 * {"name", "password", "balance", ...}) and the sessions that a login opens. Any area may use it:
 *
 *     String sid = Accounts.login(s.state, name, password);   // null when the password is wrong
 *     JSONObject user = Accounts.bySession(s.state, req.session());   // null when not logged in
 *     Accounts.take(user, money);   // false when the balance is short
 *     Accounts.sendCode(s.state, purpose, phone) / Accounts.code(...)   // verification codes "sent"
 *
 * Sessions are kept per State (so per server), in memory.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Accounts {
    private static final Map<State, Map<String, String>> SESSIONS = new WeakHashMap<>();

    private Accounts() {
    }

    /** The stored user of this name, or null. */
    public static synchronized JSONObject user(State state, String name) {
        JSONArray users = state.arr("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null && u.optString("name").equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** Checks the stored password and opens a session: its id, or null when name or password is wrong. */
    public static synchronized String login(State state, String name, String password) {
        JSONObject u = byNameOrMobile(state, name);
        if (u == null || !u.optString("password").equals(password)) {
            return null;
        }
        return open(state, u);
    }

    /** Opens a session for a user (after a login or a registration): its id. */
    public static synchronized String open(State state, JSONObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions(state).put(sid, u.optString("name"));
        return sid;
    }

    /** The stored user with this name, or else with this (bound) mobile number; null when none. */
    public static synchronized JSONObject byNameOrMobile(State state, String nameOrMobile) {
        JSONObject u = user(state, nameOrMobile);
        if (u != null || nameOrMobile == null || nameOrMobile.isEmpty()) {
            return u;
        }
        JSONArray users = state.arr("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject o = users.optJSONObject(i);
            if (o != null && nameOrMobile.equals(o.optString("mobile"))) {
                return o;
            }
        }
        return null;
    }

    /** The cookie the app keeps after a login and sends back (StubServer.Req.session reads it). */
    public static final String SESSION_COOKIE = "PHPSESSID-UUID";

    /** Adds the session cookie to an answer. */
    public static StubServer.Answer withSession(StubServer.Answer answer, String sid) {
        answer.headers.put("Set-Cookie", SESSION_COOKIE + "=" + sid + "; path=/");
        return answer;
    }

    /** Adds a user: null when the name is taken. */
    public static synchronized JSONObject register(State state, String name, String password, String mobile) {
        if (user(state, name) != null) {
            return null;
        }
        JSONObject u = new JSONObject();
        try {
            u.put("name", name).put("password", password).put("balance", 0.0).put("points", 0)
                    .put("mobile", mobile == null ? "" : mobile).put("realname", "").put("idcard", "");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        state.arr("users").put(u);
        return u;
    }

    private static final Map<State, Map<String, String>> CODES = new WeakHashMap<>();
    private static final Map<State, java.util.List<String[]>> OUTBOX = new WeakHashMap<>();

    /**
     * "Sends" a verification code to a phone number or mail address for a purpose (kept by the
     * server, so that a test reads it with code()): the code.
     */
    public static synchronized String sendCode(State state, String purpose, String to) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        CODES.computeIfAbsent(state, k -> new HashMap<>()).put(purpose + ":" + to, code);
        send(state, to, "验证码 " + code);
        return code;
    }

    /** The code last sent to TO for PURPOSE, or null. */
    public static synchronized String code(State state, String purpose, String to) {
        return CODES.computeIfAbsent(state, k -> new HashMap<>()).get(purpose + ":" + to);
    }

    /** Checks and uses up a sent code. */
    public static synchronized boolean useCode(State state, String purpose, String to, String code) {
        Map<String, String> codes = CODES.computeIfAbsent(state, k -> new HashMap<>());
        String sent = codes.get(purpose + ":" + to);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        codes.remove(purpose + ":" + to);
        return true;
    }

    /** "Sends" a message (SMS or mail) to an address: kept in the outbox. */
    public static synchronized void send(State state, String to, String text) {
        OUTBOX.computeIfAbsent(state, k -> new java.util.ArrayList<>()).add(new String[]{to, text});
    }

    /** The last message sent to an address, or null. */
    public static synchronized String lastMessage(State state, String to) {
        java.util.List<String[]> box = OUTBOX.computeIfAbsent(state, k -> new java.util.ArrayList<>());
        for (int i = box.size() - 1; i >= 0; i--) {
            if (box.get(i)[0].equals(to)) {
                return box.get(i)[1];
            }
        }
        return null;
    }

    /** Ends a session. */
    public static synchronized void logout(State state, String session) {
        sessions(state).remove(session);
    }

    /** The user of an open session, or null. */
    public static synchronized JSONObject bySession(State state, String session) {
        if (session == null || session.isEmpty()) {
            return null;
        }
        String name = sessions(state).get(session);
        return name == null ? null : user(state, name);
    }

    /** The user's balance. */
    public static synchronized double balance(JSONObject user) {
        return user.optDouble("balance", 0);
    }

    /** Takes money from the user's balance: false (and nothing taken) when the balance is short. */
    public static synchronized boolean take(JSONObject user, double money) {
        double balance = balance(user);
        if (money < 0 || balance < money) {
            return false;
        }
        setBalance(user, balance - money);
        return true;
    }

    /** Adds money to the user's balance. */
    public static synchronized void give(JSONObject user, double money) {
        setBalance(user, balance(user) + money);
    }

    private static void setBalance(JSONObject user, double balance) {
        try {
            user.put("balance", Math.round(balance * 100) / 100.0);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> sessions(State state) {
        return SESSIONS.computeIfAbsent(state, k -> new HashMap<>());
    }
}
