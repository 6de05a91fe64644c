/*
 * Backend stand-in, money: the recharge channels (cpdata/app/config_android.json), recharge orders
 * (phpu/addmoney.phpx, made and left unpaid: paying is billing, which no pay plug-in does here),
 * the 139-card recharge, the withdrawable balance, withdrawals (taken from the balance, listed
 * as pending and written in the statement as biztype 104) and the withdrawal records. Orders and
 * withdrawals are kept on the user.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class MoneyArea {
    private MoneyArea() {
    }

    private static int serial = 1000;

    static void install(StubServer s) {
        State st = s.state;
        s.route("/cpdata/app/config_android.json", req -> StubServer.Answer.json(
                new JSONObject().put("config", st.obj("recharge").getJSONObject("config"))));
        s.route("/app/hongbao.json", req -> StubServer.Answer.json(st.obj("recharge").getJSONObject("hongbao")));

        // A recharge order: made for the logged-in user and left unpaid; the pay page says so.
        StubServer.Route addMoney = UserArea.withUser(st, (u, req) -> {
            double money = StubServer.numberOr(req.get("addmoney"), Double.NaN);
            if (!(money > 0)) {
                return AccountArea.resp(1, "充值金额错误");
            }
            JSONObject order = order(u, req.get("bankid"), money, req.get("flag"));
            return StubServer.Answer.html("<html><body><h3>订单号 " + order.getString("applyid")
                    + "</h3><p>充值金额 " + money + " 元</p><p>订单状态: 未支付</p></body></html>");
        });
        s.route("/phpu/addmoney.phpx", addMoney);
        s.route("/pwap/addmoney.phpx", addMoney);
        s.route("/phpu/checkpay.phpx", UserArea.withUser(st, (u, req) -> {
            JSONArray orders = u.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.getString("applyid").equals(req.get("applyid"))) {
                    return AccountArea.resp(1, "订单未支付", "row", o);
                }
            }
            return AccountArea.resp(1, "订单不存在");
        }));
        // 139 card: the card's number and password are sent; the card is checked by its issuer,
        // which can't be had, so the order is made and stays unpaid.
        FidRoutes.route(s, "/phpu/p.phpx", "u_kami_jihuo", UserArea.withUser(st, (u, req) -> {
            if (req.get("idCardNo").trim().isEmpty() || req.get("upwd").trim().isEmpty()) {
                return AccountArea.resp(1, "请输入卡号和密码");
            }
            JSONObject order = order(u, "139", 0, "");
            order.put("card", req.get("idCardNo").trim());
            return AccountArea.resp(1, "充值卡未通过验证，订单" + order.getString("applyid") + "未支付");
        }));

        FidRoutes.route(s, "/phpu/q.phpx", "u_balance", UserArea.withUser(st, (u, req) ->
                AccountArea.resp(0, "", "row", new JSONObject().put("dmoney", Accounts.balance(u)))));
        FidRoutes.route(s, "/phpu/q.phpx", "u_binfo", UserArea.withUser(st, (u, req) -> AccountArea.resp(0, "", "row", UserArea.cards(u))));
        // A withdrawal to a bound card: taken from the balance at once and pending until paid out.
        s.route("/phpu/drawmoney.phpx", UserArea.withUser(st, (u, req) -> {
            double money = StubServer.numberOr(req.get("tkMoney"), Double.NaN);
            if (Double.isNaN(money)) {
                return AccountArea.resp(1, "提款金额错误");
            }
            JSONObject card = null;
            JSONArray banks = u.optJSONArray("banks");
            for (int i = 0; banks != null && i < banks.length(); i++) {
                if (String.valueOf(banks.getJSONObject(i).getInt("rid")).equals(req.get("rid"))) {
                    card = banks.getJSONObject(i);
                }
            }
            if (card == null) {
                return AccountArea.resp(1, "请先绑定银行卡");
            }
            if (money <= 0 || !Accounts.take(u, money)) {
                return AccountArea.resp(1, "可提款金额不足");
            }
            if (!u.has("cashes")) {
                u.put("cashes", new JSONArray());
            }
            u.getJSONArray("cashes").put(new JSONObject().put("cashid", String.valueOf(++serial))
                    .put("cashdate", Projects.now())
                    .put("money", String.format("%.2f", money)).put("rate", "0").put("state", "0")
                    .put("success", "0").put("memo", card.optString("bankName")).put("confdate", ""));
            Projects.move(st, u, "104", -money, "提款" + serial);
            return AccountArea.resp(0, "提款申请已提交，预计1~2个工作日到账");
        }));
        FidRoutes.route(s, "/phpu/qp.phpx", "u_cash", UserArea.withUser(st, (u, req) -> {
            JSONArray cashes = u.optJSONArray("cashes");
            JSONArray rows = new JSONArray();
            for (int i = cashes == null ? -1 : cashes.length() - 1; i >= 0; i--) {
                rows.put(cashes.get(i));
            }
            return StubServer.Answer.json(new JSONObject().put("Resp", new JSONObject().put("code", 0)
                    .put("desc", "").put("count", new JSONObject().put("tp", rows.length() == 0 ? "0" : "1").put("rc", String.valueOf(rows.length())))
                    .put("row", rows)));
        }));
    }

    private static synchronized JSONObject order(JSONObject u, String bankid, double money, String flag) throws Exception {
        if (!u.has("orders")) {
            u.put("orders", new JSONArray());
        }
        JSONObject order = new JSONObject().put("applyid", "A" + (++serial)).put("bankid", bankid)
                .put("money", money).put("flag", flag).put("state", "unpaid");
        u.getJSONArray("orders").put(order);
        return order;
    }
}
