/*
 * Stand-in for com.studio.jframework.volley.VolleyRequest of the studio "jframework" library,
 * which no registry serves. Built on the served volley 1.2.1.
 */
package com.studio.jframework.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request that posts its form parameters and sends the session cookie. The body is
 * decoded in the charset of the response headers, UTF-8 when they name none.
 */
public class VolleyRequest extends StringRequest {

    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders = new HashMap<>();

    /**
     * @param params form parameters, sent as the body of a POST; null for none
     */
    public VolleyRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mParams = params;
    }

    /**
     * A POST when there are parameters, a GET when params is null.
     */
    public VolleyRequest(String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
    }

    /**
     * Sends the session cookie: the value the server set with Set-Cookie (its attributes such as
     * Path or HttpOnly are left out). An empty value sends no cookie.
     */
    public void setCookie(String cookie) {
        if (TextUtils.isEmpty(cookie) || "null".equals(cookie)) {
            mHeaders.remove("Cookie");
            return;
        }
        StringBuilder value = new StringBuilder();
        for (String part : cookie.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            if (isCookieAttribute(name)) {
                continue;
            }
            if (value.length() > 0) {
                value.append("; ");
            }
            value.append(pair);
        }
        if (value.length() > 0) {
            mHeaders.put("Cookie", value.toString());
        }
    }

    private static boolean isCookieAttribute(String name) {
        return name.equalsIgnoreCase("Path") || name.equalsIgnoreCase("Domain")
                || name.equalsIgnoreCase("Expires") || name.equalsIgnoreCase("Max-Age")
                || name.equalsIgnoreCase("SameSite") || name.equalsIgnoreCase("Version")
                || name.equalsIgnoreCase("Comment");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.putAll(mHeaders);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
