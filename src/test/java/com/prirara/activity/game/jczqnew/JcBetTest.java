/*
 * Sends Jingcai bets straight through ProjectProtocal.createProject, with a session that the stub
 * server's Accounts issued and that is stored in the "key_user" preferences. It checks that an own
 * buy is stored and paid from the balance, and that each invalid bet comes back with the server's
 * message in the bean's desc.
 */
package com.prirara.activity.game.jczqnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.testing.StubServerRule;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.Accounts;

/**
 * The Jingcai/Beidan bet as the pay screen sends it (ProjectProtocal.createProject to fid=jcast):
 * a logged-in user's own buy is stored and paid from the balance; the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class JcBetTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * This is the preference store that `bet` hands to createProject, and it is where `logIn` puts
     * the session.
     */
    private RWSharedPreferences prefs;

    @Before
    public void setUp() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        prefs = new RWSharedPreferences(RuntimeEnvironment.getApplication(), "key_user");
    }

    private void logIn(String name, String password) {
        // The value is the PHPSESSID-UUID cookie built from the stub login's result, so later
        // calls run as that user.
        prefs.putStringValue("key_session", "PHPSESSID-UUID=" + Accounts.login(stub.server.state, name, password));
    }

    private NetDataBean bet(String gid, String codes, int money) {
        // Only gid, codes and money change from test to test; the multiple, type and share counts
        // stay fixed at one own buy.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("gid", gid);
        datas.put("codes", codes);
        datas.put("money", String.valueOf(money));
        datas.put("muli", "1");
        datas.put("type", "0");
        datas.put("bnum", "1");
        datas.put("tnum", "1");
        datas.put("pnum", "0");
        return ProjectProtocal.getInstance().createProject(gid, false, datas, prefs);
    }

    @Test
    public void anOwnBuyIsStoredAndPaidFromTheBalance() throws Exception {
        logIn("tester", "secret1");
        // The first match has two picks (3/1) and the second has one, so 2 bets at 2 yuan come to
        // 4.
        NetDataBean bean = bet("90", "SPF|990101001=3/1,990101002=3|2*1", 4);
        assertEquals(bean.getDesc(), 0, bean.getCode());
        assertTrue(((JSONObject) bean.getData()).getString("projid").startsWith("DG"));
        // Paying the 4 yuan leaves 496 in the balance.
        assertEquals(496.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
    }

    @Test
    public void theServerRefusesWhatDoesNotHold() {
        // No session is stored yet, so the login check fails before anything else.
        assertEquals("请先登录", bet("90", "SPF|990101001=3,990101002=3|2*1", 2).getDesc());
        logIn("tester", "secret1");
        // These codes make 2 bets (4 yuan) but only 2 is sent, so the money check fails.
        assertEquals("投注金额不符", bet("90", "SPF|990101001=3/1,990101002=3|2*1", 2).getDesc());
        // A 3*1 pass needs three matches, and only two are given.
        assertEquals("过关方式3*1与所选场次不符", bet("90", "SPF|990101001=3,990101002=3|3*1", 2).getDesc());
        assertEquals("场次123已停售", bet("90", "SPF|123=3,990101002=3|2*1", 2).getDesc());
        logIn("poor", "secret2");
        // The other user's balance cannot cover the 2 yuan, while the same bet is otherwise valid.
        assertEquals("账户余额不足", bet("90", "SPF|990101001=3,990101002=3|2*1", 2).getDesc());
    }
}
