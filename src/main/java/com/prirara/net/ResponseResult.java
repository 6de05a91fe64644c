/*
 * Wraps one raw server reply string and parses it on demand into a JSONObject held in obj, which
 * the getters then read. isReqCodeSuccess and isReqCodeNoLogin replace obj with the nested Resp
 * object. isReqSuccess sets obj to the top-level object, and getJsonObj does so only while obj is
 * still null. So what getData, getCode, getDesc and the other getters see depends on which call
 * ran last. setResponseObj lets a caller supply the parsed object directly. The string constants
 * are key names; this class reads CODE, DESC, RESP, DATA, DATA_MATCH, DATA_ROWS, DATA_ROW,
 * AWEAD_TIME and MSG.
 */
package com.prirara.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResult {

    /**
     * Value of code that isReqCodeSuccess treats as success.
     */
    public static final int STATUS_SUCCESS = 0;//返回数值代表成功
    /**
     * Code that isReqCodeNoLogin matches to detect a not-logged-in reply.
     */
    public static final int STATUS_LOGINOUT = 6789; //用户未登录
    public static final String CODE = "code";
    public static final String DESC = "desc";
    public static final String PERIOD = "period";
    public static final String RESULT = "result";
    public static final String RESPONSE = "response";
    public static final String ITEM = "item";
    public static final String LIST = "list";
    /**
     * Key of the wrapper object that both code checks step into before reading code.
     */
    public static final String RESP = "Resp";
    public static final String PAY_URL = "pay_url";
    public static final String DATA_RESPONSE = "RESPONSE";
    public static final String DATA_RESULT = "result";
    public static final String DATA_BODY = "body";
    public static final String DATA_DATA = "data";
    public static final String AWEAD_TIME = "awardtime";
    public static final String DATA = "data";
    public static final String DATA_ROWS = "rows";
    public static final String DATA_ROW = "row";
    public static final String DATA_MY_JOINS = "myjoins";
    public static final String DATA_MY_JOIN = "myjoin";
    public static final String DATA_ITEMS = "items";
    public static final String DATA_ITEM = "item";
    public static final String DATA_MATCH = "match";
    public static final String DATA_COUNT = "count";
    public static final String DATA_CHASE = "zhuihao";
    public static final String RULES = "rules";
    public static final String BUY_HONGBAO = "buyhongbao";
    public static final String DIRECT_PAY = "direct_pay";
    public static final String CASH_POSITION = "position";
    public static final String PAY_MONEY = "paymoney";
    public static final String MSG = "msg";

    public static final String BINDTYPE = "bind_type";
    public static final String MOBILE = "mobile";
    public static final String PASS = "pass";
    public static final String MOBILEBIND = "mobbind";

    /**
     * Raw reply text as received; only the constructor assigns it.
     */
    private String response;
    /**
     * Parsed view of the reply: either the top-level object or its Resp child, depending on the
     * last parsing call. It stays null until one of those calls or setResponseObj runs.
     */
    private JSONObject obj;

    public ResponseResult(String result) {
        this.response = result;
    }

    public void setResponseObj(JSONObject obj) {
        this.obj = obj;
    }

    /**
     * True for null or empty reply text, per TextUtils.isEmpty.
     */
    public boolean isResponseNull() {
        return TextUtils.isEmpty(response);
    }

    /**
     * Parses the reply, steps into Resp and compares its integer code with STATUS_SUCCESS. Any
     * failure gives false because the exception is swallowed: invalid JSON, no Resp key, a
     * non-object Resp or a non-integer code. Example: {"Resp":{"code":0}} gives true and leaves
     * obj as {"code":0}.
     */
    public boolean isReqCodeSuccess() {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                obj = new JSONObject(response);
                // Overwrites obj with the nested object, so later getters read fields of Resp
                // rather than of the top level.
                obj = (JSONObject) obj.get(RESP);
                int code = obj.getInt(CODE);
                isSuccess = code == STATUS_SUCCESS;
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * Same parsing as isReqCodeSuccess, but true only when code equals STATUS_LOGINOUT.
     */
    public boolean isReqCodeNoLogin() {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                obj = new JSONObject(response);
                obj = (JSONObject) obj.get(RESP);
                int code = obj.getInt(CODE);
                isSuccess = code == STATUS_LOGINOUT;
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * True when the reply is non-empty and parses as a JSON object; as a side effect obj becomes
     * the top-level object.
     */
    public boolean isReqSuccess() {
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                obj = new JSONObject(response);
                isSuccess = true;
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * Parses only when obj is still null; a parse failure is printed and null is returned.
     */
    public JSONObject getJsonObj() {

        try {
            if (obj == null)
                obj = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * Reads the data object from obj; when the key is absent or not an object, the exception is
     * printed and null returned.
     */
    public JSONObject getData() {
        JSONObject data = null;
        try {
            data = obj.getJSONObject(DATA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * optInt yields 9999 when code is absent or not convertible. The same default survives a null
     * obj, because the exception is caught.
     */
    public int getCode() {
        int code = 9999;
        try {
            code = obj.optInt(CODE, 9999);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Returns an empty string when desc is absent.
     */
    public String getDesc() {

        return obj.optString(DESC);

    }


    /**
     * Returns the raw match value of whatever JSON type, or null when the key is absent.
     */
    public Object getMatch() {
        Object match = null;

        try {
            match = obj.get(DATA_MATCH);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return match;
    }

    public Object getRows() {
        Object rows = null;

        try {
            rows = obj.get(DATA_ROWS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Catches any Exception, so a null obj also yields null here.
     */
    public Object getRow() {
        Object row = null;
        try {
            row = obj.get(DATA_ROW);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Reads awardtime into a local named row, with the same null-on-failure handling as getRow.
     */
    public Object getAwardTime() {
        Object row = null;
        try {
            row = obj.get(AWEAD_TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    public JSONObject getJsonResult() {
        return obj;
    }


    /**
     * Uses getInt, so an absent or non-numeric code gives -1 rather than getCode's 9999; a null
     * obj also gives -1.
     */
    public int getErrorCode() {
        if (obj != null) {
            try {
                return obj.getInt(CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    /**
     * Returns desc.msg when isShowError accepts the code, and the fixed message 未知错误 (unknown
     * error) otherwise. Example: code 40003 gives that message; code 12 with desc {"msg":"x"}
     * gives "x"; a desc that is a plain string gives null.
     */
    public String getErrorData() {
        String errorStr = null;
        if (isShowError(getErrorCode())) {
            if (obj != null) {
                try {
                    errorStr = obj.getJSONObject(DESC).getString(MSG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            errorStr = "未知错误";
        }
        return errorStr;
    }

    /**
     * False only for codes 40000 through 40007, 40101 and 40102; every other code, including -1,
     * gives true.
     */
    public boolean isShowError(int typeCode) {

        boolean isShow = true;
        switch (typeCode) {
            case 40000:
            case 40001:
            case 40002:
            case 40003:
            case 40004:
            case 40005:
            case 40006:
            case 40007:
            case 40101:
            case 40102:
                isShow = false;
                break;
        }
        return isShow;
    }

    @Override
    public String toString() {
        return "ResponseResult{" +
                "response='" + response + '\'' +
                ", obj=" + obj +
                '}';
    }
}
