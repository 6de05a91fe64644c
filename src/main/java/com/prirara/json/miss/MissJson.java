package com.prirara.json.miss;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a lottery's miss (omission) JSON into lists of miss counts, one list per ball area.
 * Subclasses read their own keys in jsonToList and add the lists to missList in area order.
 */
public abstract class MissJson {
    protected List<List> missList = new ArrayList<List>();

    public abstract List<List> jsonToList(String selectLotteryKind, JSONObject baseJson);

    /**
     * The array's items in order, as the JSON holds them (numbers or strings).
     */
    protected List getJsonArray(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i));
        }
        return list;
    }
}
