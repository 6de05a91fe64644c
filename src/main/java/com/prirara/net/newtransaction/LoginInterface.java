/*
 * Wraps the app's calls to its server. Most methods put request parameters into a HashMap and pass
 * it, with a path from ProtocolConfig and the "utf-8" charset, to InternetUtils.getHTML. They then
 * parse the reply text as JSON (or as XML through org.json.XML) and usually unwrap one nested
 * object such as "Resp". Most methods catch every exception, print it and return null, so callers
 * must check for null. The methods share no state apart from the lazily built singleton:
 * softwareupdate, getWanfa and getMatch are instance methods and need getInstance, while every
 * other method is static. JoinQuery is the only method that reshapes the reply into a result
 * object of its own.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;
import com.prirara.util.DateUtil;
import com.prirara.util.string.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * <p>
 * 用户登陆解析的接口<br>
 *
 */
public class LoginInterface {

    /**
     * The single shared instance, built on the first getInstance call; only the three instance
     * methods need it.
     */
    private static LoginInterface instance = null;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private LoginInterface(){
        super();
    }

    /**
     * Synchronized so that two threads arriving together cannot both see null and build two
     * separate instances.
     */
    public synchronized static LoginInterface getInstance() {
        if (instance == null) {
            instance = new LoginInterface();
        }
        return instance;
    }

    /**
     * 登陆接口
     */
    public static String login(Context context, String phonenum, String password) {

        // The empty string stays the result when the request throws, so a caller cannot tell a
        // failed request from an empty reply.
        String getHTML = "";
        try {

            // The phone number is sent under the key "uid" and the password under "pwd".
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", phonenum);
            params.put("pwd", password);

            // The raw reply text is returned unparsed, unlike most methods here, so the caller
            // does its own JSON handling.
            getHTML = InternetUtils.getHTML(context, ProtocolConfig.getLoginPath(),
                    "utf-8", params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getHTML;
    }

    /**
     * No parameters are sent (null map); the raw reply text or "" comes back, just as in login.
     */
    public static String getWithdrawMoney(Context context) {

        String getHTML = "";
        try {

            getHTML = InternetUtils.getHTML(context, ProtocolConfig.getWithdrawMoneyPath(),
                    "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getHTML;
    }

    /**
     * bindBank, delectBank and modifyBank all use the bind-bank path and differ by the "tid"
     * value: none here, "2" for delete and "1" for modify.
     */
    public static JSONObject bindBank(Context context, String bankcodeStr, String bankcardStr,
                                      String banknameStr, String bankproStr, String bankcityStr) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("bankCode", bankcodeStr);
            // Only the card number is trimmed. A null bankcardStr makes trim throw inside the try,
            // so the method returns null without sending anything.
            params.put("bankCard", bankcardStr.trim());
            params.put("provid", bankproStr);
            params.put("cityid", bankcityStr);
            params.put("bankName", banknameStr);

            // The reply must be a JSON object that holds a "Resp" object. A parse failure or a
            // missing key raises JSONException, which the catch turns into null.
            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getBindBankPath(),
                    "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            // The reset matters: a reply that parsed but lacked "Resp" would otherwise leave the
            // outer object assigned.
            jb = null;
        }
        return jb;
    }

    /**
     * Deletes by the record id alone, sending tid "2" to the same path that bindBank uses.
     */
    public static JSONObject delectBank(Context context, String rid) {


        JSONObject jb = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // The "tid" value alone tells this request apart from bindBank and modifyBank on the
            // shared path.
            params.put("tid", "2");
            params.put("rid", rid);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getBindBankPath(),
                    "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Like bindBank but without a card number; the record to change is identified by rid, and tid
     * "1" is sent.
     */
    public static JSONObject modifyBank(Context context, String bankcodeStr, String banknameStr,
                                        String bankproStr, String bankcityStr, Integer rid) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("bankCode", bankcodeStr);
            params.put("provid", bankproStr);
            params.put("cityid", bankcityStr);
            params.put("bankName", banknameStr);
            // String concatenation turns a null rid into the text "null" instead of throwing, so a
            // null rid is still sent.
            params.put("rid", "" + rid);
            params.put("tid", "1");

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getBindBankPath(),
                    "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends the card number untrimmed under "cardnum" and returns the "Resp" object, or null on
     * any failure.
     */
    public static JSONObject checkCardNo(Context context, String cardNo) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("cardnum", cardNo);
            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getCheckCardPath(),
                    "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Returns the whole top-level reply object without unwrapping "Resp". jb stays null on failure
     * only because it starts as null, since the catch does not reset it.
     */
    public static JSONObject getCity(Context context) {

        JSONObject jb = null;
        try {
            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getAreaPath(),
                    "utf-8", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;
    }

    /**
     * Sends flag "1" with the new number to the user-bind-code path. The two-argument overload
     * also sends the old number, and bindEmail uses flag "0" on the same path.
     */
    public static JSONObject submitPhonenum(Context context, String bindphonenum) {

        JSONObject jb = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("flag", "1");
            params.put("newValue", bindphonenum);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getUserBingCodePath(),
                    "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Overload for changing an existing number: the old number goes under "mobileNo" next to
     * "newValue".
     */
    public static JSONObject submitPhonenum(Context context, String oldphonenum,
                                            String bindphonenum) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("flag", "1");
            params.put("mobileNo", oldphonenum);
            params.put("newValue", bindphonenum);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getUserBingCodePath(),
                    "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * The code goes under "yzm" to the bind-phone path, which is a different path from the one
     * submitPhonenum uses.
     */
    public static JSONObject submitSecurityCode(Context context, String securityCode) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("flag", "1");
            params.put("yzm", securityCode);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getBindPhonePath(),
                    "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Same path as submitPhonenum, but flag "0" with the address as "newValue".
     */
    public static JSONObject bindEmail(Context context, String email) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("flag", "0");
            params.put("newValue", email);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getUserBingCodePath(),
                    "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends the account text and the password under "newValue" and "upwd" to the older bind path,
     * returning "Resp" or null.
     */
    public static JSONObject bindZfb(Context context, String zfbStr, String pswStr) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("newValue", zfbStr);
            params.put("upwd", pswStr);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getBindZfbOldPath(), "utf-8",
                            params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;

    }

    /**
     * The authCode argument is sent under the key "access_token" to the newer bind path.
     */
    public static JSONObject bindAlipay(Context context, String authCode) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", authCode);

            // The reply is not unwrapped, so callers get the top-level object. On failure jb keeps
            // its initial null.
            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getBindZfbNewPath(), "utf-8",
                            params));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;

    }

    /**
     * Overload for replacing an address: the old one goes under "mailAddr" next to the new
     * "newValue".
     */
    public static JSONObject bindEmail(Context context, String oldemail, String email) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("flag", "0");
            params.put("mailAddr", oldemail);
            params.put("newValue", email);

            jb = new JSONObject(InternetUtils.getHTML(context, ProtocolConfig.getUserBingCodePath(),
                    "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;

    }

    /**
     * The seven strings pass through unchanged; HashMap accepts null values, so a null argument is
     * still put into the map. accountDetailQuery and QueryCash build the same map and differ only
     * in path.
     */
    public static JSONObject scroeDetailQuery(Context context, String stime, String etime,
                                              String tid, String pn, String ps, String tp, String tr) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stime", stime);
            params.put("etime", etime);
            params.put("tid", tid);
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getUserPointsPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Same parameters as scroeDetailQuery, sent to the cash-record path.
     */
    public static JSONObject accountDetailQuery(Context context, String stime, String etime,
                                                String tid, String pn, String ps, String tp,
                                                String tr) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stime", stime);
            params.put("etime", etime);
            params.put("tid", tid);
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getCashRecordPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Same parameters again, sent to the query-cash path.
     */
    public static JSONObject QueryCash(Context context, String stime, String etime, String tid,
                                       String pn, String ps, String tp, String tr) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stime", stime);
            params.put("etime", etime);
            params.put("tid", tid);
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getQueryCashPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends name, amount, type and record id to the draw-money path. The amount is passed as
     * given, with no parsing or range check here.
     */
    public static JSONObject Drawmoney(Context context, String realName, String tkMoney,
                                       String tkType, Integer rid) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("realName", realName);
            params.put("tkMoney", tkMoney);
            params.put("tkType", tkType);
            // As in modifyBank, a null rid is sent as the text "null".
            params.put("rid", "" + rid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getDrawMoneyPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");

        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Builds a date window ending at InternetUtils.getDateTime and starting 7 days, or 1, 2 or 3
     * months, earlier, then queries all games or one game depending on gid.
     */
    public static JSONObject betQuery(Context context, String time, String gid, String state,
                                      String pn, String ps, String tp, String tr) {


        Date edate = InternetUtils.getDateTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(edate);
        // The end date is formatted before cal is moved back, so etime keeps the end day and stime
        // gets the earlier one.
        String etime = DateUtil.getDateTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        // time must not be null: this comparison sits outside the try block, so a
        // NullPointerException would reach the caller.
        if (time.equalsIgnoreCase("7")) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
        } else if (time.equalsIgnoreCase("30")) {
            // "30" and "60" step back whole calendar months, not 30 or 60 days. Calendar.add
            // clamps a day that the earlier month lacks to that month's last day, so the window
            // length varies.
            cal.add(Calendar.MONTH, -1);
        } else if (time.equalsIgnoreCase("60")) {
            cal.add(Calendar.MONTH, -2);
        } else if (time.equalsIgnoreCase("")) {
            cal.add(Calendar.MONTH, -3);
        } else {
            cal.add(Calendar.MONTH, -3);
        }

        String stime = DateUtil.getDateTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        // An empty gid selects the all-games record path. A non-empty gid selects the per-game
        // path and is also sent as a parameter below.
        String url = "";
        if (StringUtil.isEmpty(gid)) {
            url = ProtocolConfig.getCastRecordPath();
        } else {
            url = ProtocolConfig.getCastGidRecordPath();
        }

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stime", stime);
            params.put("etime", etime);
            if (!StringUtil.isEmpty(gid)) {
                params.put("gid", gid);
            }
            // The status filter goes out as "qtype" only when state is non-empty; otherwise the
            // key is absent.
            if (!StringUtil.isEmpty(state)) {
                params.put("qtype", state);
            }
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(InternetUtils.getHTML(context, url, "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends the project id under the key "hid" and returns "Resp", or null on failure.
     */
    public static JSONObject betQueryDetails(Context context, String gid, String projid) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", projid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getProjectDetailPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends gid and pid to the query-code path; the result is "Resp" or null.
     */
    public static JSONObject QueryAwardcode(Context context, String gid, String pid) {

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("pid", pid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getQueryCodePath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Unlike the other methods, this never returns null unless building the fallback fails. On
     * success it returns "result", "totalPage", "code" "0" and desc; on failure it returns
     * totalPage 0, code "1" and desc.
     */
    public static JSONObject JoinQuery(Context context, String gid, String pid, String orderBy,
                                       String orderDir, String page, String pagenum,
                                       String searchname) {

        JSONObject re = null;
        try {

            // page counts from zero while the server's page number counts from one: page "0"
            // becomes "1". A non-numeric page throws, and the outer catch then yields the code "1"
            // object.
            String s = (Integer.parseInt(page) + 1) + "";
            String url;
            // With an empty gid the hot-list path is used and the page number is put into its "$1"
            // placeholder. A null gid throws here and ends in the fallback object.
            if (gid.equals("")) {
                url = ProtocolConfig.getHemaiHotPath().replace("$1", s);
            } else {
                url = ProtocolConfig.getHemaiLotPath();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // The parameter map stays empty for the hot list, since its page travels in the URL.
            // Only the per-game query sends filters, sort order and paging.
            if (!gid.equals("")) {
                // Each group key is replaced by a fixed comma-separated list of gid values before
                // sending. The later gid.equals("") checks still see a non-empty string, so they
                // pick the same branch as above.
                if (gid.equals("JC_Z")) {
                    gid = "70,72,90,91,92,93";
                } else if (gid.equals("JC_L")) {
                    gid = "71,94,95,96,97";
                } else if (gid.equals("BD")) {
                    gid = "85,86,87,88,89";
                } else if (gid.equals("ZC")) {
                    gid = "80,81";
                }
                params.put("gid", gid);
                params.put("pid", pid);
                params.put("state", "0");
                params.put("find", searchname);
                params.put("fsort", orderBy);
                params.put("dsort", orderDir);
                params.put("ps", pagenum);
                params.put("pn", s);

            }

            JSONObject json = new JSONObject(InternetUtils.getHTML(context, url, "utf-8", params));
            // The hot-list reply keeps its rows directly under "Resp"; the per-game reply nests
            // them one level deeper, under "Resp" then "xml".
            if (gid.equals("")) {
                json = json.getJSONObject("Resp");
            } else {
                json = json.getJSONObject("Resp").getJSONObject("xml");
            }

            // The page count is read before the rows. A missing "recordcount" or "tp", or a
            // non-numeric value, sends control to the outer catch and the code "1" result.
            int tp = Integer.parseInt(json.getJSONObject("recordcount").getString("tp"));

            re = new JSONObject();
            // This inner try isolates row mapping. If any row lacks a field or fails parsing,
            // "result" is never set, yet code "0" and totalPage are still returned.
            try {
                Object obj = json.get("row");
                JSONArray row = new JSONArray();
                JSONArray rearr = new JSONArray();
                // A single row can arrive as a bare object instead of an array, so it is wrapped
                // to let one loop handle both shapes. Any other type leaves row empty and gives an
                // empty result array.
                if (obj instanceof JSONObject) {
                    row.put(obj);
                } else if (obj instanceof JSONArray) {
                    row = (JSONArray) obj;
                }
                int len = row.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj1 = row.getJSONObject(i);
                    JSONObject obj2 = new JSONObject();
                    // The two replies use different field names, mapped here to one output scheme.
                    // Hot-list rows use short names and carry their own pid, while per-game rows
                    // use prefixed names and get the caller's pid.
                    if (gid.equals("")) {
                        obj2.put("itype", "1");
                        obj2.put("cnickid", obj1.getString("nickid"));
                        obj2.put("istate", obj1.getString("state"));
                        obj2.put("cprojid", obj1.getString("hid"));
                        obj2.put("iopen", obj1.getString("open"));
                        obj2.put("pid", obj1.getString("pid"));
                        obj2.put("iplay", obj1.getString("play"));
                        obj2.put("iupload", obj1.getString("upload"));
                    } else {
                        obj2.put("itype", obj1.getString("itype"));
                        obj2.put("cnickid", obj1.getString("cnickid"));
                        obj2.put("istate", obj1.getString("istate"));
                        obj2.put("cprojid", obj1.getString("cprojid"));
                        obj2.put("iopen", obj1.getString("iopen"));
                        obj2.put("pid", pid);
                        obj2.put("iplay", obj1.getString("iplay"));
                        obj2.put("iupload", obj1.getString("iupload"));
                    }
                    obj2.put("iorder", obj1.getString("iorder"));
                    obj2.put("aunum", obj1.getString("aunum"));
                    obj2.put("agnum", obj1.getString("agnum"));
                    // gid values below 10 are left-padded to two digits: "5" becomes "05", while
                    // "12" stays "12".
                    obj2.put("gid",
                            Integer.parseInt(obj1.getString("gid")) < 10 ? "0" + obj1.getString("gid")
                                    : obj1.getString("gid"));
                    obj2.put("jindu", obj1.getString("jindu"));
                    obj2.put("nums", obj1.getString("nums"));
                    obj2.put("pnum", obj1.getString("pnum"));
                    obj2.put("lnum", obj1.getString("lnum"));
                    obj2.put("views", obj1.getString("views"));
                    // A row counts as pinned when its iorder is above zero: "3" gives "true",
                    // while "0" gives "false".
                    obj2.put("isTop", Integer.parseInt(obj1.getString("iorder")) > 0 ? "true"
                            : "false");
                    int nums = Integer.parseInt(obj1.getString("nums"));
                    int pnum = Integer.parseInt(obj1.getString("pnum"));
                    // lnum must be numeric, otherwise the row list is dropped
                    Integer.parseInt(obj1.getString("lnum"));
                    // safeRate is pnum as a rounded percentage of nums. For pnum 3 and nums 8 the
                    // calculation gives 37.5, which rounds to "38". When pnum is 0 or below, it
                    // stays "0".
                    String safeRate = "0";
                    if (pnum > 0) {
                        safeRate = ((int) Math.round(pnum * 100.0 / nums)) + "";
                    }
                    obj2.put("safeRate", safeRate);
                    rearr.put(obj2);
                }
                re.put("result", rearr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These keys are set after the inner try, so they appear whether or not the row
            // mapping succeeded.
            re.put("totalPage", tp);
            re.put("code", "0");
            re.put("desc", "成功");
        } catch (Exception e) {
            e.printStackTrace();
            // Any partial object from the success path is thrown away and replaced by a fresh one
            // holding the no-record values.
            re = new JSONObject();
            try {
                re.put("totalPage", 0);
                re.put("code", "1");
                re.put("desc", "无记录");
            } catch (JSONException e1) {
                e1.printStackTrace();
                re = null;
            }
        }

        return re;
    }

    /**
     * gid is placed into the "$1" placeholder of the cache path, with no parameters; the "period"
     * object is returned, or null.
     */
    public static JSONObject CacheIssue(Context context, String gid) {

        JSONObject jb = null;
        try {

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getGameCachePath().replace("$1",
                            gid), "utf-8", null));
            jb = jb.getJSONObject("period");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Scans every row of CacheIssue's result and keeps the pid of the last row whose flag is "1".
     * If no row matches, the result is "".
     */
    public static String getCacheIssue(Context context, String gid) {

        String pid = "";
        try {
            JSONObject json = CacheIssue(context, gid);
            // If CacheIssue returned null, or "row" is a single object rather than an array, this
            // line throws and the method returns "".
            JSONArray jar = json.getJSONArray("row");

            for (int i = 0; i < jar.length(); i++) {
                if (jar.getJSONObject(i).getString("flag").equals("1")) {
                    pid = jar.getJSONObject(i).getString("pid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * Sends the registration fields to the register path and returns "Resp", or null on failure.
     */
    public static JSONObject register(Context context, String username, String password,
                                      String mobile, String referer) {


        JSONObject jb = null;

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", username);//用户名
            params.put("pwd", password);
            // The mail address is always sent as an empty value, so registration here carries only
            // the name, password and mobile number.
            params.put("mailAddr", "");
            params.put("mobileNo", mobile);
            // The referrer goes under "comeFrom" only when it is non-empty.
            if (!StringUtil.isEmpty(referer)) {
                params.put("comeFrom", referer);
            }

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.registerUserPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }

        return jb;

    }

    /**
     * Fetches without parameters and unwraps "rows" rather than "Resp".
     */
    public static JSONObject aopencode(Context context) {


        JSONObject jb = null;
        try {

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getAllOpenCodePath(), "utf-8",
                            null));
            jb = jb.getJSONObject("rows");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }

        return jb;

    }

    /**
     * Instance method: the caller needs getInstance. It returns the top-level version reply, or
     * null on failure.
     */
    public JSONObject softwareupdate(Context context) {

        JSONObject json = null;
        try {

            json = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getVersionPath(), "utf-8", null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * Sends game, project and paging values to the join-user path and returns "Resp" or null.
     */
    public static JSONObject getJionList(Context context, String gid, String hid, String pn,
                                         String ps, String tp, String tr) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", hid);
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getJoinUserPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends gid and hid to the cancel-project path. JionCancel adds bid to address one purchase
     * within the project.
     */
    public static JSONObject ProjectCancel(Context context, String gid, String hid) {
        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", hid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getCancelProjectPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Same as ProjectCancel plus "bid", sent to the cancel-self-buy path.
     */
    public static JSONObject JionCancel(Context context, String gid, String hid, String bid) {
        JSONObject jb = null;

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", hid);
            params.put("bid", bid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getCancelSelfBuyPath(), "utf-8",
                            params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;

    }

    /**
     * Same date window and query building as betQuery, but with the chase-record paths. time must
     * not be null for the same reason as there.
     */
    public static JSONObject zhQuery(Context context, String time, String gid, String state,
                                     String pn, String ps, String tp, String tr) {

        Date edate = InternetUtils.getDateTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(edate);
        // As in betQuery, etime is captured before cal moves back to the start date.
        String etime = DateUtil.getDateTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        if (time.equalsIgnoreCase("7")) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
        } else if (time.equalsIgnoreCase("30")) {
            cal.add(Calendar.MONTH, -1);
        } else if (time.equalsIgnoreCase("60")) {
            cal.add(Calendar.MONTH, -2);
        } else if (time.equalsIgnoreCase("")) {
            cal.add(Calendar.MONTH, -3);
        } else {
            cal.add(Calendar.MONTH, -3);
        }

        String stime = DateUtil.getDateTime(cal.getTimeInMillis(), "yyyy-MM-dd");

        String url = "";
        // An empty gid uses the all-games chase path; otherwise the per-game chase path is used
        // and gid is sent.
        if (StringUtil.isEmpty(gid)) {
            url = ProtocolConfig.getChaseRecordPath();
        } else {
            url = ProtocolConfig.getChaseGidRecordPath();
        }

        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("stime", stime);
            params.put("etime", etime);
            if (!StringUtil.isEmpty(gid)) {
                params.put("gid", gid);
            }
            if (!StringUtil.isEmpty(state)) {
                params.put("qtype", state);
            }
            params.put("pn", pn);
            params.put("ps", ps);
            params.put("tp", tp);
            params.put("tr", tr);

            jb = new JSONObject(InternetUtils.getHTML(context, url, "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;

    }

    /**
     * The zid argument is sent under the key "tid" here and in ZhuiHaoDetailList, while
     * ZhuiHaoCancel sends it as "zid".
     */
    public static JSONObject ZhuiHaoDetail(Context context, String gid, String zid) {


        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("tid", zid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getChaseInfoPath(), "utf-8",
                            params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Same parameters as ZhuiHaoDetail, sent to the chase-detail path.
     */
    public static JSONObject ZhuiHaoDetailList(Context context, String gid, String zid) {
        JSONObject jb = null;

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("tid", zid);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getChaseDetailPath(), "utf-8",
                            params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends gid, zid and did to the cancel-chase-detail path and returns "Resp" or null.
     */
    public static JSONObject ZhuiHaoCancel(Context context, String gid, String zid, String did) {
        JSONObject jb = null;
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("zid", zid);
            params.put("did", did);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getCancelChaseDetailPath(),
                            "utf-8", params));

            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }
        return jb;
    }

    /**
     * Sends gid, hid and bnum to the join path; pshbd sends the same three values to the baodi
     * path.
     */
    public static JSONObject Join(Context context, String gid, String hid, String bnum) {

        JSONObject jb = null;

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", hid);
            params.put("bnum", bnum);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getJoinPath(), "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }

        return jb;

    }

    /**
     * Same parameter set as Join, different path; the result is "Resp" or null.
     */
    public static JSONObject pshbd(Context context, String gid, String hid, String bnum) {

        JSONObject jb = null;

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("hid", hid);
            params.put("bnum", bnum);

            jb = new JSONObject(
                    InternetUtils.getHTML(context, ProtocolConfig.getBaodiPath(), "utf-8", params));
            jb = jb.getJSONObject("Resp");
        } catch (Exception e) {
            e.printStackTrace();
            jb = null;
        }

        return jb;

    }

    /**
     * Picks the path from type: 1, 2, 10, 11, 12 and 13 each map to one ProtocolConfig path. Any
     * other type matches no branch, and the empty url is still requested.
     */
    public static JSONObject getNews(Context context, int type, String gid) {

        try {
            String url = "";
            if (type == 1) {
                url = ProtocolConfig.getGongGaoPath();
            } else if (type == 2) {
                url = ProtocolConfig.getMatchGongGaoPath();
            } else if (type == 10) {
                url = ProtocolConfig.getHuoDongPath();
            } else if (type == 11) {
                url = ProtocolConfig.getZiXunPath();
            } else if (type == 12) {
                url = ProtocolConfig.getRecommendPath();
            } else if (type == 13) {
                url = ProtocolConfig.getActionPath();
            }

            // Returns the top-level reply object directly from inside the try; null comes only
            // from the catch path.
            return new JSONObject(InternetUtils.getHTML(context, url, "utf-8", null));

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;

    }

    /**
     * This reply is parsed as XML into JSON, not as JSON. An empty reply skips parsing and returns
     * null, as does a failure or a missing "rows".
     */
    public static JSONObject winandpulsquarey(Context context) {

        try {

            String json = InternetUtils.getHTML(context, ProtocolConfig.getGameStopPath(), "utf-8",
                    null);
            if (!StringUtil.isEmpty(json)) {
                return XML.toJSONObject(json).getJSONObject("rows");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Instance method: gid fills the "$1" placeholder of the play-rules path, and the top-level
     * object or null is returned.
     */
    public JSONObject getWanfa(Context context, String gid) {

        JSONObject jo = null;
        try {

            jo = new JSONObject(InternetUtils.getHTML(context,
                    ProtocolConfig.getWanFaPath().replace("$1", gid), "utf-8", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Instance method: only jcType "1" sets a path. A null jcType throws inside the try and yields
     * null, while a found reply is unwrapped to "match".
     */
    public JSONObject getMatch(Context context, String jcType, String jcvaluetype) {

        JSONObject jo = null;
        try {
            String url = "";
            if (jcType.equals("1")) {
                url = ProtocolConfig.getJczqMathPath();
            }

            jo = new JSONObject(InternetUtils.getHTML(context, url, "utf-8", null));

            jo = jo.getJSONObject("match");
        } catch (Exception e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

    /**
     * The last-ten reply is converted from XML as a whole and returned without unwrapping; it
     * stays null on failure.
     */
    public static JSONObject getNoticePrizeInfo(Context c, String lotno) {
        JSONObject xml = null;

        try {
            xml = XML.toJSONObject(InternetUtils
                    .getHTML(c, ProtocolConfig.getLast10Path().replace("$1", lotno), "utf-8", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * Returns the award rows as an array, never null: on any failure the empty array built here
     * comes back. Games for which GameConfig.isKP is true use a JSON reply under "rows", while
     * others use an XML reply under "xml".
     */
    public static JSONArray getAwardCode(Context c, String lotno) {
        JSONArray row = new JSONArray();
        try {
            JSONObject json;
            if (GameConfig.isKP(lotno)) {
                Date edate = InternetUtils.getDateTime();
                // The date from InternetUtils.getDateTime, formatted as yyyyMMdd, fills the "$2"
                // placeholder next to the game code in "$1".
                String time = DateUtil.getDateTime(edate.getTime(), "yyyyMMdd");
                json = new JSONObject(InternetUtils.getHTML(c,
                        ProtocolConfig.getLast10Path().replace("$1", lotno).replace("$2", time),
                        "utf-8", null)).getJSONObject("rows");
            } else {
                json = XML.toJSONObject(InternetUtils
                        .getHTML(c, ProtocolConfig.getLast10Path().replace("$1", lotno), "utf-8",
                                null)).getJSONObject("xml");
            }

            // As in JoinQuery, a single row object is wrapped into the array, while an array reply
            // replaces the empty one outright.
            Object obj = json.get("row");
            if (obj instanceof JSONObject) {
                row.put(obj);
            } else if (obj instanceof JSONArray) {
                row = (JSONArray) obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

}
