package com.prirara.activity.project;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the ticket list, the paid flag and the bonus of a project over to TicketActivity: the
 * project screens put them here before starting it, and TicketActivity reads them back.
 */
public class TicketData {

    private static TicketData instance;

    private final Map<String, Object> values = new HashMap<String, Object>();

    private TicketData() {
    }

    public static synchronized TicketData getInstance() {
        if (instance == null) {
            instance = new TicketData();
        }
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
