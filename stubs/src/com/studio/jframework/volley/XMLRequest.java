/*
 * Stand-in for com.studio.jframework.volley.XMLRequest of the studio "jframework" library, which
 * no registry serves. Built on the served volley 1.2.1.
 */
package com.studio.jframework.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

/**
 * A request whose response is handed over as an XmlPullParser positioned at the start of the
 * document. The charset is the one the response headers name; without one, the parser reads
 * the encoding from the XML declaration.
 */
public class XMLRequest extends Request<XmlPullParser> {

    private final Object mLock = new Object();
    private Response.Listener<XmlPullParser> mListener;

    public XMLRequest(int method, String url, Response.Listener<XmlPullParser> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public XMLRequest(String url, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            mListener = null;
        }
    }

    @Override
    protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String contentType = response.headers == null ? null : response.headers.get("Content-Type");
            if (contentType != null && contentType.toLowerCase().contains("charset=")) {
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                parser.setInput(new StringReader(new String(response.data, charset)));
            } else {
                parser.setInput(new ByteArrayInputStream(response.data), null);
            }
            return Response.success(parser, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (XmlPullParserException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(XmlPullParser response) {
        Response.Listener<XmlPullParser> listener;
        synchronized (mLock) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
