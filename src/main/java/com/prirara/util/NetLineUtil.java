/*
 * Chooses which server host the app talks to and remembers that choice. A line number saved in the
 * key_user preferences is mapped by getDomain to a host. That host is written into the shared
 * static ProtocolConfig.WEB_ROOT.
 */
package com.prirara.util;

import android.app.Activity;

import com.prirara.config.ProtocolConfig;

/**
 * 切换主线工具类
 */
public class NetLineUtil {
    final int NET_DEFAULT = 0;
    final int NET_TELECOM = 1;
    final int NET_CDN = 2;
    private static NetLineUtil instance = null;

    public NetLineUtil() {
        super();
    }

    public static synchronized NetLineUtil getInstance() {
        if (instance == null) {
            instance = new NetLineUtil();
        }
        return instance;
    }

    /**
     * Re-applies the saved line without changing it, reading the value back through getNetLinePos.
     */
    public void setNetLine(Activity act) {
        int pos = getNetLinePos(act);
        ProtocolConfig.WEB_ROOT = this.getDomain(pos);
    }

    public int getNetLinePos(Activity act) {
        RWSharedPreferences preferences = new RWSharedPreferences(act, "key_user");
        return preferences.getIntValue("net_line");
    }

    /**
     * Saves pos before switching WEB_ROOT, so a later setNetLine(act) picks the same host.
     */
    public void setNetLine(Activity act, int pos) {
        RWSharedPreferences preferences = new RWSharedPreferences(act, "key_user");
        preferences.putIntValue("net_line", pos);
        ProtocolConfig.WEB_ROOT = this.getDomain(pos);
    }

    private String getDomain(int pos) {
        String domain = "http://www.lottery.example/";
        switch (pos) {
            case NET_DEFAULT: {
                domain = "http://www.lottery.example/";
                break;
            }
            case NET_TELECOM: {
                domain = "http://sh.lottery.example/";
                break;
            }
            case NET_CDN: {
                domain = "http://cdn.lottery.example/";
                break;
            }
            default:
                break;
        }
        return domain;
    }
}
