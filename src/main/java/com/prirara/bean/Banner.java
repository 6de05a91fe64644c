package com.prirara.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide of the buy centre's banner: the image to show ("imageUrl") and the page it opens
 * ("url").
 */
public class Banner {
    private String imageUrl;
    private String url;

    /**
     * Reads the banner rows: one banner (a JSONObject) or several (a JSONArray). A bad row ends the
     * reading and the banners read so far are returned.
     */
    public static List<Banner> getList(Object obj) {
        List<Banner> list = new ArrayList<Banner>();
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
                Banner banner = new Banner();
                banner.imageUrl = json.getString("imageUrl");
                banner.url = json.optString("url");
                list.add(banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
