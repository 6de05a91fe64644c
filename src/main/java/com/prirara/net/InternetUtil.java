package com.prirara.net;

import com.prirara.bean.HttpData;
import com.prirara.constant.Constants;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls of the protocol classes (call them off the main thread). They run on
 * HttpURLConnection, so they go through the JVM's http.proxyHost/http.proxyPort like every other
 * request of the app, or through the cellular proxy in Constants when one is set. Answers are read
 * completely and handed back as an org.apache.http.HttpResponse whose entity can be read any time.
 */
public class InternetUtil {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * Posts the data's fields as a form (UTF-8) with its session cookie. Null when the server
     * cannot be reached; any HTTP status is returned as it came.
     */
    public static HttpResponse postUrl(HttpData data) {
        try {
            return execute("POST", data.getUrl(), data.getCookies(), data.getDatas());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A GET of the data's url, its fields (if any) added as query parameters, with its session
     * cookie. Null when the server cannot be reached.
     */
    public static HttpResponse getHttpResponse(HttpData data) {
        try {
            return execute("GET", data.getUrl(), data.getCookies(), data.getDatas());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The body of a GET as text, or "" when the call fails or the status is not 2xx.
     */
    public static String getUrl(HttpData data) {
        return bodyIfOk(getHttpResponse(data));
    }

    /**
     * The body of a POST as text, or "" when the call fails or the status is not 2xx.
     */
    public static String postUrlWithData(HttpData data) {
        return bodyIfOk(postUrl(data));
    }

    /**
     * The response body as text in the charset the server named (UTF-8 when it named none), or ""
     * for a null response or one without a body.
     */
    public static String getHttpResponseData(HttpResponse response) {
        if (response == null) {
            return "";
        }
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            InputStream in = entity.getContent();
            byte[] bytes = readAll(in);
            return new String(bytes, charsetOf(response));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The text as a UTF-8 byte stream, for the XML pull parsers.
     */
    public static InputStream getStringStream(String str) {
        if (str == null) {
            str = "";
        }
        return new ByteArrayInputStream(str.getBytes(Charset.forName(CHARSET)));
    }

    private static String bodyIfOk(HttpResponse response) {
        if (response == null) {
            return "";
        }
        int code = response.getStatusLine().getStatusCode();
        if (code < 200 || code >= 300) {
            return "";
        }
        return getHttpResponseData(response);
    }

    /**
     * Runs one request and reads the whole answer.
     */
    static HttpResponse execute(String method, String url, String cookie, Map<String, String> fields)
            throws IOException {
        String form = encodeForm(fields);
        String target = url;
        if ("GET".equals(method) && form.length() > 0) {
            target = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = open(target);
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Charset", CHARSET);
            String cookieHeader = toCookieHeader(cookie);
            if (cookieHeader.length() > 0) {
                conn.setRequestProperty("Cookie", cookieHeader);
            }
            if ("POST".equals(method)) {
                byte[] body = form.getBytes(CHARSET);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                    out.flush();
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readAll(in);

            BasicHttpResponse response = new BasicHttpResponse(
                    new BasicStatusLine(HttpVersion.HTTP_1_1, code, reason == null ? "" : reason));
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() == null) {
                    // The status line.
                    continue;
                }
                for (String value : header.getValue()) {
                    response.addHeader(header.getKey(), value);
                }
            }
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            String contentType = conn.getContentType();
            if (contentType != null) {
                entity.setContentType(contentType);
            }
            response.setEntity(entity);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL u = new URL(url);
        if (Constants.mProxyHost != null && Constants.mProxyHost.length() > 0 && Constants.mProxyPort > 0) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(Constants.mProxyHost, Constants.mProxyPort));
            return (HttpURLConnection) u.openConnection(proxy);
        }
        return (HttpURLConnection) u.openConnection();
    }

    /**
     * name=value pairs joined by "&", both URL-encoded in UTF-8; null values are sent empty.
     */
    static String encodeForm(Map<String, String> fields) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.getKey(), CHARSET));
                sb.append('=');
                sb.append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    /**
     * The stored session is the server's Set-Cookie value; the Cookie header carries its
     * name=value pairs without attributes such as Path or Expires. Empty or "null" sends none.
     */
    static String toCookieHeader(String cookie) {
        if (cookie == null || cookie.trim().length() == 0 || "null".equals(cookie)) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        for (String part : cookie.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            if (name.equalsIgnoreCase("Path") || name.equalsIgnoreCase("Domain")
                    || name.equalsIgnoreCase("Expires") || name.equalsIgnoreCase("Max-Age")
                    || name.equalsIgnoreCase("SameSite") || name.equalsIgnoreCase("Version")
                    || name.equalsIgnoreCase("Comment")) {
                continue;
            }
            if (value.length() > 0) {
                value.append("; ");
            }
            value.append(pair);
        }
        return value.toString();
    }

    private static Charset charsetOf(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Type");
        if (header != null) {
            for (String part : header.getValue().split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName(CHARSET);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
