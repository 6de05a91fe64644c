/*
 * Builds the list of miss-value rows for the red and blue number arrays in the given JSON,
 * appending each converted array to the inherited missList.
 */
package com.prirara.json.miss;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双色球
 */
public class SsqMissJson extends MissJson{
    private final String BLUE = "ball_blue";
    private final String RED = "ball_red";

    @Override
    public List<List> jsonToList(String selectLotteryKind,JSONObject baseJson) {
        try {
            // For "SSQ_DAN_TUO" the red array is converted and added twice, giving three rows
            // (red, red, blue); any other kind gives two rows (red, blue).
            if(selectLotteryKind.equals("SSQ_DAN_TUO")) {
                missList.add(getJsonArray(baseJson.getJSONArray(RED)));
                missList.add(getJsonArray(baseJson.getJSONArray(RED)));
                missList.add(getJsonArray(baseJson.getJSONArray(BLUE)));
            }else {
                missList.add(getJsonArray(baseJson.getJSONArray(RED)));
                missList.add(getJsonArray(baseJson.getJSONArray(BLUE)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return missList;
    }
}
