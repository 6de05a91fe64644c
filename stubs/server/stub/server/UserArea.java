/*
 * Backend stand-in, the user centre: real name and ID number, phone (a code "sent" to the new
 * number, then checked), e-mail, QQ number (base info), bank cards (add, edit, delete; the bank of a card number; the
 * provinces and their cities), Alipay account, the avatar (the picture kept and served), the push
 * settings, the exchange of points for a red packet and the daily sign-in (10 points a day).
 * Bindings are kept on the user (Accounts, stubs/server/data/users.json); fixed tables in
 * stubs/server/data/user_area.json.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

final class UserArea {
    private UserArea() {
    }

    private static int bankSerial = 100;
    private static int faceSerial = 0;

    interface UserRoute {
        StubServer.Answer handle(JSONObject u, StubServer.Req req) throws Exception;
    }

    /** A route for the logged-in user (code 6789 when the session is not logged in). */
    static StubServer.Route withUser(State st, UserRoute r) {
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
        // flag 0: a verification mail to the new address (mailAddr, when given, must be the bound
        // one), whose link binds it.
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
                String key = java.util.UUID.randomUUID().toString().replace("-", "");
                u.put("pendingEmail", value).put("pendingEmailKey", key);
                Accounts.send(st, value, "请打开链接完成邮箱绑定 http://www.lottery.example/phpu/mailbind.phpx?key=" + key);
                return AccountArea.resp(0, "验证邮件已发送");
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

        // The link of the verification mail: binds the address it was sent to.
        s.route("/phpu/mailbind.phpx", req -> {
            JSONArray users = st.arr("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (!req.get("key").isEmpty() && req.get("key").equals(u.optString("pendingEmailKey"))) {
                    u.put("email", u.optString("pendingEmail"));
                    u.remove("pendingEmail");
                    u.remove("pendingEmailKey");
                    return StubServer.Answer.html("<html><body>邮箱绑定成功</body></html>");
                }
            }
            return StubServer.Answer.html("<html><body>链接已失效</body></html>");
        });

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
        FidRoutes.route(s, "/phpu/q.phpx", "u_banks", withUser(st, (u, req) -> AccountArea.resp(0, "", "row", cards(u))));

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

        // Points for a purchase red packet (did 1..6: 1, 2, 5, 15, 40, 100 yuan, 100 points a yuan):
        // the points are taken and written in the points records, the packet joins the user's.
        FidRoutes.route(s, "/phpt/t.phpx", "pointsToPrize", withUser(st, (u, req) -> {
            int[] yuan = {1, 2, 5, 15, 40, 100};
            int did;
            try {
                did = Integer.parseInt(req.get("did").trim());
            } catch (NumberFormatException e) {
                did = 0;
            }
            if (did < 1 || did > yuan.length) {
                return AccountArea.resp(1, "兑换项目不存在");
            }
            int money = yuan[did - 1];
            int cost = money * 100;
            int points = u.optInt("points");
            if (points < cost) {
                return AccountArea.resp(1, "您的积分不足，兑换" + money + "元彩金券需要" + cost + "积分");
            }
            u.put("points", points - cost);
            String now = Projects.now();
            int cardId = 8000 + st.arr("records_hongbao").length() + 1;
            st.arr("records_hongbao").put(new JSONObject().put("nickid", u.optString("name")).put("icardid", cardId)
                    .put("cgameid", 0).put("itype", 1).put("imoney", money).put("ibalance", money)
                    .put("imax", money * 10).put("istartdate", now)
                    .put("ienddate", java.time.LocalDate.now().plusDays(30) + " 23:59:59").put("istate", 0));
            if (!u.has("hongbaos")) {
                u.put("hongbaos", new JSONArray());
            }
            u.getJSONArray("hongbaos").put(cardId);
            pointsRecord(st, u, 1, cost, points, "300", "积分兑换" + money + "元彩金券", now);
            return AccountArea.resp(0, "兑换成功");
        }));

        // Daily sign-in: u_ant tells whether the user signed in today (row.num "0": not yet);
        // u_gant signs in, once a day, for 10 points (written in the points records). The day of
        // the last sign-in is kept on the user.
        FidRoutes.route(s, "/phpu/q.phpx", "u_ant", withUser(st, (u, req) -> AccountArea.resp(0, "", "row",
                new JSONObject().put("num", java.time.LocalDate.now().toString().equals(u.optString("signedIn")) ? "1" : "0"))));
        FidRoutes.route(s, "/phpu/p.phpx", "u_gant", withUser(st, (u, req) -> {
            String today = java.time.LocalDate.now().toString();
            if (today.equals(u.optString("signedIn"))) {
                return AccountArea.resp(1, "今天已经签到过了，明天再来吧");
            }
            int points = u.optInt("points");
            u.put("signedIn", today).put("points", points + 10);
            pointsRecord(st, u, 0, 10, points, "103", "每日签到送积分", Projects.now());
            return AccountArea.resp(0, "签到成功");
        }));

        // The push settings: a bit set (FragmentUserCenter.parseNotice reads it back from u_ainfo).
        FidRoutes.route(s, "/phpu/u.phpx", "u_updatemmnotie", withUser(st, (u, req) -> {
            try {
                u.put("mmnotice", Integer.parseInt(req.get("newValue").trim()));
            } catch (NumberFormatException e) {
                return AccountArea.resp(1, "设置错误");
            }
            return AccountArea.resp(0, "设置成功");
        }));

        // The avatar: the upload (multipart, no session) keeps the picture sent and answers the
        // stored file's name at the top level; setting the face (with the session) makes it the
        // user's face image, served where the app looks for it (ProtocolConfig.getHeadImgUrl).
        s.route("/phpu/face.phpx", req -> {
            byte[] picture = uploadedFile(req);
            if (picture == null || picture.length == 0) {
                return StubServer.Answer.json(new JSONObject().put("code", 1).put("desc", "请选择图片"));
            }
            String name = "face_" + (++faceSerial) + ".jpg";
            st.obj("user_area").getJSONObject("uploads").put(name, Base64.getEncoder().encodeToString(picture));
            return StubServer.Answer.json(new JSONObject().put("code", 0).put("desc", name));
        });
        s.route("/phpu/setface.phpx", withUser(st, (u, req) -> {
            if (!st.obj("user_area").getJSONObject("uploads").has(req.get("f"))) {
                return AccountArea.resp(1, "图片不存在，请重新上传");
            }
            String name = u.optString("name");
            u.put("faceimg", name).put("faceFile", req.get("f"));
            s.route("/cpdata/pupload/face/" + name + "/" + name + ".jpg", face -> {
                String file = Accounts.user(st, name).optString("faceFile");
                return new StubServer.Answer(200, "image/jpeg",
                        Base64.getDecoder().decode(st.obj("user_area").getJSONObject("uploads").getString(file)));
            });
            return AccountArea.resp(0, "头像设置成功");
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

    /** The bytes of the file part of a multipart/form-data upload, or null when it has none. */
    private static byte[] uploadedFile(StubServer.Req req) {
        String type = req.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // one char a byte, so that the picture's bytes come back as they were sent
        String body = new String(req.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** Writes a row of the user's points records: itype 0 points earned, 1 points spent, from OLD. */
    private static void pointsRecord(State st, JSONObject u, int itype, int amount, int old, String biztype,
                                     String memo, String now) throws Exception {
        st.arr("records_points").put(new JSONObject().put("nickid", u.optString("name"))
                .put("ijifenid", String.valueOf(9000 + st.arr("records_points").length()))
                .put("itype", itype).put("ijifen", amount).put("ioldjifen", String.valueOf(old))
                .put("ilastjifen", String.valueOf(itype == 0 ? old + amount : old - amount)).put("ibiztype", biztype)
                .put("cadddate", now).put("cmemo", memo));
    }

    /** The user's bound cards as rows (bankid, code, name, card, prov, city). */
    static JSONArray cards(JSONObject u) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray banks = u.optJSONArray("banks");
        for (int i = 0; banks != null && i < banks.length(); i++) {
            JSONObject b = banks.getJSONObject(i);
            rows.put(new JSONObject().put("bankid", b.getInt("rid")).put("code", b.optString("bankCode"))
                    .put("name", b.optString("bankName")).put("card", b.optString("bankCard"))
                    .put("prov", b.optString("provid")).put("city", b.optString("cityid")));
        }
        return rows;
    }
}
