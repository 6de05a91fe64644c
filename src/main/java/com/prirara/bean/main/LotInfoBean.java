package com.prirara.bean.main;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of the buy centre's news (zixun) and recommendation (tuijian) lists, read from the
 * rows of those files: "title", "writer", "pubdate" (yyyy-MM-dd HH:mm:ss), "url",
 * "description" and the title colour "color" (#RRGGBB, black when absent or unreadable).
 */
public class LotInfoBean {
    private String title;
    private String writer;
    private String time;
    private String url;
    private String content;
    private int textcolor = Color.BLACK;

    /**
     * Reads one row (a JSONObject) or several (a JSONArray). A bad row ends the reading and the
     * articles read so far are returned.
     */
    public static List<LotInfoBean> getList(Object obj) {
        List<LotInfoBean> list = new ArrayList<LotInfoBean>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                LotInfoBean bean = new LotInfoBean();
                bean.title = json.getString("title");
                bean.writer = json.optString("writer");
                bean.time = json.getString("pubdate");
                bean.url = json.optString("url");
                bean.content = json.optString("description");
                String color = json.optString("color");
                if (color.length() > 0) {
                    try {
                        bean.textcolor = Color.parseColor(color);
                    } catch (IllegalArgumentException e) {
                        bean.textcolor = Color.BLACK;
                    }
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getWriter() {
        return writer;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getTextcolor() {
        return textcolor;
    }
}
