/*
 * Backend stand-in, the account area: log in and out (by name or phone), register, the logged-in
 * check, the user's info and bindings, forgotten password (a code "sent" to the bound phone, a
 * temporary password mailed to the bound address) and change of password. Users live in
 * Accounts (stubs/server/data/users.json).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

final class AccountArea {
    /** The code the app reads as "not logged in" (ResponseResult.STATUS_LOGINOUT). */
    static final int NOT_LOGGED_IN = 6789;

    private AccountArea() {
    }

    static void install(StubServer s) {
        State st = s.state;
        s.route("/phpu/login.phpx", req -> {
            String sid = Accounts.login(st, req.get("uid").trim(), req.get("pwd"));
            if (sid == null) {
                return resp(1, "用户名或密码错误");
            }
            return Accounts.withSession(resp(0, "登录成功"), sid);
        });
        s.route("/phpu/regapp.phpx", req -> {
            String name = req.get("uid").trim();
            String pwd = req.get("pwd");
            if (name.length() < 4 || name.length() > 16) {
                return resp(1, "用户名长度必须为4~16个字符");
            }
            if (pwd.length() < 6 || pwd.length() > 16) {
                return resp(1, "密码长度必须为6~16位");
            }
            JSONObject u = Accounts.register(st, name, pwd, req.get("mobileNo"));
            if (u == null) {
                return resp(1, "该用户名已被注册");
            }
            if (!req.get("comeFrom").isEmpty()) {
                u.put("referer", req.get("comeFrom"));
            }
            return Accounts.withSession(resp(0, "注册成功"), Accounts.open(st, u));
        });
        s.route("/phpu/cl.phpx", req -> Accounts.bySession(st, req.session()) == null
                ? resp(NOT_LOGGED_IN, "用户未登录") : resp(0, "已登录"));
        s.route("/phpu/lout.phpx", req -> {
            Accounts.logout(st, req.session());
            return resp(0, "退出成功");
        });
        FidRoutes.route(s, "/phpu/q.phpx", "u_ainfo", req -> {
            JSONObject u = Accounts.bySession(st, req.session());
            return u == null ? resp(NOT_LOGGED_IN, "用户未登录") : resp(0, "", "row", userInfo(st, u));
        });
        FidRoutes.route(s, "/phpu/q.phpx", "u_sinfo", req -> {
            JSONObject u = Accounts.bySession(st, req.session());
            return u == null ? resp(NOT_LOGGED_IN, "用户未登录") : resp(0, "", "row", bindInfo(u));
        });
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_pwd", req -> {
            JSONObject u = Accounts.bySession(st, req.session());
            if (u == null) {
                return resp(NOT_LOGGED_IN, "用户未登录");
            }
            if (!u.optString("password").equals(req.get("upwd"))) {
                return resp(1, "原密码错误");
            }
            String pwd = req.get("newValue");
            if (pwd.length() < 6 || pwd.length() > 20) {
                return resp(1, "新密码长度必须为6~20位");
            }
            u.put("password", pwd);
            return resp(0, "密码修改成功");
        });

        // Forgotten password: which ways the account can be found back.
        s.route("/phpu/forgetpwd.phpx", req -> {
            JSONObject u = Accounts.user(st, req.get("uid").trim());
            if (u == null) {
                return resp(1, "用户名不存在");
            }
            return resp(0, "", "row", new JSONObject()
                    .put("mobbind", u.optString("mobile").isEmpty() ? 0 : 1)
                    .put("mailbind", u.optString("email").isEmpty() ? 0 : 1)
                    .put("isprot", 0));
        });
        // flag 1: a code to the given (bound) phone; flag 3: a code to the bound phone; flag 0: a
        // new temporary password mailed to the given (bound) address.
        s.route("/phpu/usergetpwd.phpx", req -> {
            JSONObject u = Accounts.user(st, req.get("uid").trim());
            if (u == null) {
                return resp(1, "用户名不存在");
            }
            String flag = req.get("flag");
            if ("0".equals(flag)) {
                String email = u.optString("email");
                if (email.isEmpty() || !email.equalsIgnoreCase(req.get("newValue").trim())) {
                    return resp(1, "邮箱地址与绑定的邮箱不一致");
                }
                String pass = tempPassword();
                u.put("password", pass);
                Accounts.send(st, email, "您的新密码 " + pass);
                return resp(0, "新密码已发送到您的邮箱");
            }
            String mobile = u.optString("mobile");
            if (mobile.isEmpty()) {
                return resp(1, "该账号未绑定手机");
            }
            if ("1".equals(flag) && !mobile.equals(req.get("newValue").trim())) {
                return resp(1, "手机号码与绑定的手机不一致");
            }
            Accounts.sendCode(st, "pwd:" + u.optString("name"), mobile);
            return resp(0, "验证码已发送");
        });
        // The code sent above: a new temporary password, answered as row.pass.
        s.route("/phpu/usergetpwdyz.phpx", req -> {
            JSONObject u = Accounts.user(st, req.get("uid").trim());
            if (u == null) {
                return resp(1, "用户名不存在");
            }
            if (!Accounts.useCode(st, "pwd:" + u.optString("name"), u.optString("mobile"), req.get("yzm").trim())) {
                return resp(1, "验证码错误");
            }
            String pass = tempPassword();
            u.put("password", pass);
            return resp(0, "", "row", new JSONObject().put("pass", pass));
        });
    }

    /** The user-info row (UserBean's keys). */
    static JSONObject userInfo(State st, JSONObject u) throws Exception {
        return new JSONObject()
                .put("nickid", u.optString("name"))
                .put("ouser", u.optString("name"))
                .put("usermoeny", Accounts.balance(u))
                .put("dongjie", "0.00")
                .put("userjifen", String.valueOf(u.optInt("points")))
                .put("hongbao", Projects.usablePackets(st, u))
                .put("faceimg", u.optString("faceimg"))
                .put("calipay_email", u.optString("alipay"))
                .put("isagent", 0)
                // an agent (ExtensionArea's data) gets the agent area in the user centre
                .put("isdl", u.optInt("isdl", 0))
                .put("cagentid", u.optString("cagentid"))
                .put("vlevel", "0")
                .put("safe", 0)
                .put("mmnotice", u.optInt("mmnotice", 1))
                // The chat room knows a user by cuserid (ChatArea: the account's name) and shows
                // the team; "open" 1 puts the user on the white list (buy centre panels, chat).
                .put("cuserid", u.optString("cuserid", u.optString("name")))
                .put("open", u.optString("open", "0"))
                .put("team", u.optString("team"));
    }

    /** The bindings row (BindInfoBean's keys). */
    static JSONObject bindInfo(JSONObject u) throws Exception {
        JSONArray banks = u.optJSONArray("banks");
        return new JSONObject()
                .put("rname", u.optString("realname"))
                .put("idcard", u.optString("idcard"))
                .put("email", u.optString("email"))
                .put("mobile", u.optString("mobile"))
                .put("calipay_email", u.optString("alipay"))
                .put("mobbind", u.optString("mobile").isEmpty() ? "0" : "1")
                .put("mailbind", u.optString("email").isEmpty() ? "0" : "1")
                .put("qq", u.optString("qq"))
                .put("bnum", banks == null ? 0 : banks.length());
    }

    private static String tempPassword() {
        return "p" + (100000 + new Random().nextInt(900000));
    }

    /** {"Resp": {"code", "desc"}}. */
    static StubServer.Answer resp(int code, String desc) throws Exception {
        return StubServer.Answer.json(new JSONObject().put("Resp", new JSONObject().put("code", code).put("desc", desc)));
    }

    /** {"Resp": {"code", "desc", key: value}}. */
    static StubServer.Answer resp(int code, String desc, String key, Object value) throws Exception {
        return StubServer.Answer.json(new JSONObject().put("Resp",
                new JSONObject().put("code", code).put("desc", desc).put(key, value)));
    }
}
