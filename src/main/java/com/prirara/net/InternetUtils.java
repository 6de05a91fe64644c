package com.prirara.net;

import android.content.Context;

import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.util.RWSharedPreferences;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Map;

/**
 * Blocking calls of the older transaction classes (call them off the main thread). They carry the
 * session kept in the "key_user" preferences under "key_session", and a login answer that sets the
 * session cookie replaces it there.
 */
public class InternetUtils {

    /** What getHTML answers when the server does not answer in time. */
    public static final String TIMEOUT_TEXT = "连接超时";

    private static final String PREFS = "key_user";
    private static final String SESSION_KEY = "key_session";
    private static final String SESSION_COOKIE = "PHPSESSID-UUID";

    /**
     * The page at url as text: a POST of params as a form when there are any, otherwise a GET.
     * encoding names the charset to read the answer in when the server names none ("utf-8" when
     * null). Returns "连接超时" on a timeout and "" on any other failure.
     */
    public static String getHTML(Context context, String url, String encoding, Map<String, String> params) {
        RWSharedPreferences preferences = context == null ? null
                : new RWSharedPreferences(context, PREFS);
        String cookie = preferences == null ? null : preferences.getStringValue(SESSION_KEY);
        HttpResponse response;
        try {
            response = InternetUtil.execute(params == null ? "GET" : "POST", url, cookie, params);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return TIMEOUT_TEXT;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        if (preferences != null) {
            for (Header header : response.getHeaders("Set-Cookie")) {
                if (header.getValue() != null && header.getValue().contains(SESSION_COOKIE)) {
                    preferences.putStringValue(SESSION_KEY, header.getValue());
                    break;
                }
            }
        }
        if (response.getFirstHeader("Content-Type") == null && encoding != null) {
            response.setHeader("Content-Type", "text/plain; charset=" + encoding);
        }
        return InternetUtil.getHttpResponseData(response);
    }

    /**
     * Whether the stored session is still logged in, as the server's check-login call says (code
     * 0). False without a stored session or when the server cannot be reached.
     */
    public static boolean checkLogin(Context context) {
        if (context == null) {
            return false;
        }
        RWSharedPreferences preferences = new RWSharedPreferences(context, PREFS);
        String session = preferences.getStringValue(SESSION_KEY);
        if (session == null || session.trim().length() == 0) {
            return false;
        }
        NetDataBean bean = UserProtocal.getInstance().checkLogin(preferences);
        return bean != null && bean.getCode() == 0;
    }

    /**
     * The current date and time.
     */
    public static Date getDateTime() {
        return new Date();
    }
}
