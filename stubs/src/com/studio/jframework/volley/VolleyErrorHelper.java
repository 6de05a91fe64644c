/*
 * Stand-in for com.studio.jframework.volley.VolleyErrorHelper of the studio "jframework" library,
 * which no registry serves. Built on the served volley 1.2.1.
 */
package com.studio.jframework.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a volley error into a message for the user.
 */
public class VolleyErrorHelper {

    private VolleyErrorHelper() {
    }

    public static String getMessage(Object error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络设置";
        }
        if (error instanceof AuthFailureError || error instanceof ServerError) {
            NetworkResponse response = ((VolleyError) error).networkResponse;
            if (response != null) {
                return "服务器繁忙，请稍后重试(" + response.statusCode + ")";
            }
            return "服务器繁忙，请稍后重试";
        }
        if (error instanceof ParseError) {
            return "数据解析失败";
        }
        if (error instanceof VolleyError) {
            return "网络异常，请稍后重试";
        }
        return "未知错误";
    }
}
