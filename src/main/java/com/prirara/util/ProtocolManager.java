package com.prirara.util;

import com.prirara.constant.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the fields that every JSON request of the old protocol starts with.
 */
public class ProtocolManager {

    private static ProtocolManager instance;

    private ProtocolManager() {
    }

    public static synchronized ProtocolManager getInstance() {
        if (instance == null) {
            instance = new ProtocolManager();
        }
        return instance;
    }

    /**
     * The machine and software information collected at start-up, as a new object each call.
     */
    public JSONObject getDefaultJsonProtocol() {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", Constants.IMEI);
            json.put("imsi", Constants.IMSI);
            json.put("mac", Constants.MAC);
            json.put("machineid", Constants.MACHINE_ID);
            json.put("phone", Constants.PHONE_SIM);
            json.put("softwareversion", Constants.SOFTWARE_VERSION);
            json.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
