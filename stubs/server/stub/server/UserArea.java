/*
 * Backend stand-in, the user centre: real name and ID number, phone (a code "sent" to the new
 * number, then checked), e-mail, QQ number (base info), bank cards (add, edit, delete; the bank of a card number; the
 * provinces and their cities), Alipay account, and the points (exchange for money, lucky draw).
 * Bindings are kept on the user (Accounts, stubs/server/data/users.json); fixed tables in
 * stubs/server/data/user_area.json.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserArea {
    private UserArea() {
    }

    private static int bankSerial = 100;

    private interface UserRoute {
        StubServer.Answer handle(JSONObject u, StubServer.Req req) throws Exception;
    }

    private static StubServer.Route withUser(State st, UserRoute r) {
        return req -> {
            JSONObject u = Accounts.bySession(st, req.session());
            return u == null ? AccountArea.resp(AccountArea.NOT_LOGGED_IN, "用户未登录") : r.handle(u, req);
        };
    }

    static void install(StubServer s) {
        State st = s.state;

        // Real name and ID number: set once.
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_rinfo", withUser(st, (u, req) -> {
            if (!u.optString("idcard").isEmpty()) {
                return AccountArea.resp(1, "您已完成实名认证，不能修改");
            }
            String name = req.get("realName").trim();
            String id = req.get("idCardNo").trim().toUpperCase();
            if (name.isEmpty() || !id.matches("\\d{15}|\\d{17}[\\dX]")) {
                return AccountArea.resp(1, "身份证号码格式错误");
            }
            u.put("realname", name).put("idcard", id);
            return AccountArea.resp(0, "实名认证成功");
        }));

        // flag 1: a code to the new phone number (mobileNo, when given, must be the bound one);
        // flag 0: bind the mail address (mailAddr, when given, must be the bound one).
        s.route("/phpu/ubind.phpx", withUser(st, (u, req) -> {
            String value = req.get("newValue").trim();
            if ("0".equals(req.get("flag"))) {
                if (req.params.containsKey("mailAddr")
                        && !u.optString("email").equalsIgnoreCase(req.get("mailAddr").trim())) {
                    return AccountArea.resp(1, "原邮箱地址不正确");
                }
                if (!value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return AccountArea.resp(1, "邮箱地址格式错误");
                }
                u.put("email", value);
                Accounts.send(st, value, "您的账号 " + u.optString("name") + " 已绑定此邮箱");
                return AccountArea.resp(0, "邮箱绑定成功");
            }
            if (req.params.containsKey("mobileNo") && !u.optString("mobile").equals(req.get("mobileNo").trim())) {
                return AccountArea.resp(1, "原手机号码不正确");
            }
            if (!value.matches("1\\d{10}")) {
                return AccountArea.resp(1, "手机号码格式错误");
            }
            u.put("pendingMobile", value);
            Accounts.sendCode(st, "bind:" + u.optString("name"), value);
            return AccountArea.resp(0, "验证码已发送");
        }));
        s.route("/phpu/ubindck.phpx", withUser(st, (u, req) -> {
            String mobile = u.optString("pendingMobile");
            if (mobile.isEmpty()) {
                return AccountArea.resp(1, "请先获取验证码");
            }
            if (!Accounts.useCode(st, "bind:" + u.optString("name"), mobile, req.get("yzm").trim())) {
                return AccountArea.resp(1, "验证码错误");
            }
            u.remove("pendingMobile");
            u.put("mobile", mobile);
            return AccountArea.resp(0, "手机绑定成功");
        }));

        // Bank cards: no tid adds one, tid 1 edits one (all but its number), tid 2 deletes one.
        FidRoutes.route(s, "/phpu/mui.phpx", "u_set_bank", withUser(st, (u, req) -> {
            if (!u.has("banks")) {
                u.put("banks", new JSONArray());
            }
            JSONArray banks = u.getJSONArray("banks");
            String tid = req.get("tid");
            if (tid.isEmpty()) {
                if (u.optString("realname").isEmpty()) {
                    return AccountArea.resp(1, "请先完成实名认证");
                }
                String card = req.get("bankCard").replace(" ", "");
                if (!card.matches("\\d{16,20}")) {
                    return AccountArea.resp(1, "银行卡号错误");
                }
                banks.put(new JSONObject().put("rid", ++bankSerial).put("bankCode", req.get("bankCode"))
                        .put("bankName", req.get("bankName")).put("bankCard", card)
                        .put("provid", req.get("provid")).put("cityid", req.get("cityid")));
                return AccountArea.resp(0, "银行卡绑定成功");
            }
            for (int i = 0; i < banks.length(); i++) {
                JSONObject b = banks.getJSONObject(i);
                if (!String.valueOf(b.optInt("rid")).equals(req.get("rid"))) {
                    continue;
                }
                if ("2".equals(tid)) {
                    banks.remove(i);
                    return AccountArea.resp(0, "银行卡已删除");
                }
                b.put("bankCode", req.get("bankCode")).put("bankName", req.get("bankName"))
                        .put("provid", req.get("provid")).put("cityid", req.get("cityid"));
                return AccountArea.resp(0, "银行卡修改成功");
            }
            return AccountArea.resp(1, "银行卡不存在");
        }));
        // The bank of a card number, by its first digits (GameContains.bankTypeMap's keys).
        s.route("/phpu/bankarea.phpx", req -> {
            String card = req.get("cardnum").replace(" ", "");
            JSONObject prefixes = st.obj("user_area").getJSONObject("cardPrefixes");
            for (int n = 6; n >= 4; n--) {
                if (card.length() >= n && prefixes.has(card.substring(0, n))) {
                    return AccountArea.resp(0, "", "row", new JSONObject().put("bank", prefixes.getInt(card.substring(0, n))));
                }
            }
            return AccountArea.resp(1, "未知的银行卡");
        });
        s.route("/app/area.json", req -> StubServer.Answer.json(st.obj("user_area").getJSONObject("area")));
        // Full card details (the bound cards with their numbers).
        FidRoutes.route(s, "/phpu/q.phpx", "u_banks", withUser(st, (u, req) -> {
            JSONArray rows = new JSONArray();
            JSONArray banks = u.optJSONArray("banks");
            for (int i = 0; banks != null && i < banks.length(); i++) {
                JSONObject b = banks.getJSONObject(i);
                rows.put(new JSONObject().put("bankid", b.getInt("rid")).put("code", b.optString("bankCode"))
                        .put("name", b.optString("bankName")).put("card", b.optString("bankCard"))
                        .put("prov", b.optString("provid")).put("city", b.optString("cityid")));
            }
            return AccountArea.resp(0, "", "row", rows);
        }));

        // Base info: the QQ number (imNo) and the rest of the base-info form.
        FidRoutes.route(s, "/phpu/q.phpx", "u_info", withUser(st, (u, req) -> AccountArea.resp(0, "", "row",
                new JSONObject().put("qq", u.optString("qq")).put("gender", u.optString("gender", "0"))
                        .put("mobile", u.optString("mobile")))));
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_info", withUser(st, (u, req) -> {
            String qq = req.get("imNo").trim();
            if (!qq.isEmpty() && !qq.matches("\\d{5,11}")) {
                return AccountArea.resp(1, "QQ号码格式错误");
            }
            u.put("qq", qq).put("gender", req.get("gender"));
            return AccountArea.resp(0, "修改基本信息成功");
        }));

        // Alipay account: the login password confirms it; real name first.
        FidRoutes.route(s, "/phpu/mui.phpx", "u_modi_zfbinfo", withUser(st, (u, req) -> {
            if (u.optString("realname").isEmpty()) {
                return AccountArea.resp(1, "请先完成实名认证");
            }
            if (!u.optString("password").equals(req.get("upwd"))) {
                return AccountArea.resp(1, "登录密码错误");
            }
            String account = req.get("newValue").trim();
            if (account.isEmpty()) {
                return AccountArea.resp(1, "请输入支付宝账号");
            }
            u.put("alipay", account);
            return AccountArea.resp(0, "支付宝绑定成功");
        }));
    }
}
