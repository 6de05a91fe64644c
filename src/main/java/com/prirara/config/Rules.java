/*
 * Builds one shared static table from game id strings, plus a few page names, to full URLs of HTML
 * rule pages. The table is filled once, in the static block, when the class is first loaded. Every
 * URL is ProtocolConfig.WEB_ROOT followed by the same "/app/mbhtml/lotteryrules/" folder and a
 * file name. Callers read Rules.rules directly, and a key that was never put returns null from
 * get. Many of the game ids also appear in the comma-separated id lists in SystemConfig.
 */
package com.prirara.config;

import java.util.HashMap;

/**
 * [规则帮助的配置文件]<br/>
 */
public class Rules extends GameConfig {
    /**
     * Public, static and not final: any code can add, replace or remove entries, and every reader
     * sees the same map. The URLs are concatenated once, when the static block runs, so they keep
     * the WEB_ROOT value of that moment.
     */
    public static HashMap<String, String> rules = new HashMap<>();

    static {
        // Keys are strings, not ints, so a lookup must use the same text: "3" does not find the
        // "03" entry below, and neither does " 80" with a space.
        rules.put("80", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/sfc.html");
        rules.put("81", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/r9.html");
        rules.put("83", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bqc.html");
        rules.put("82", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jqs.html");
        rules.put("84", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_sf.html");
        rules.put("85", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_spf.html");
        rules.put("87", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_bqc.html");
        rules.put("86", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_cbf.html");
        rules.put("89", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_jqs.html");
        rules.put("88", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/bjdc_sxp.html");
        rules.put("94", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_sf.html");
        rules.put("96", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_sfc.html");
        rules.put("97", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_dxf.html");
        rules.put("95", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_rfsf.html");
        // An id with a suffix such as "_DG" or "_2H1" is a separate key mapped to the same page as
        // its bare id, e.g. "71" and "71_DG" both give jclq_hh.html; a suffixed key not put here
        // yields null rather than falling back to the bare id.
        rules.put("71", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_hh.html");
        rules.put("71_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jclq_hh.html");
        rules.put("70", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_hh.html");
        rules.put("70_2H1", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_hh.html");
        rules.put("90", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_spf.html");
        rules.put("72", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_rqspf.html");
        rules.put("92", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_bqc.html");
        rules.put("91", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_cbf.html");
        rules.put("93", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_jqs.html");
        rules.put("90_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_spf.html");
        rules.put("72_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_rqspf.html");
        rules.put("92_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_bqc.html");
        rules.put("91_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_cbf.html");
        rules.put("93_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_jqs.html");
        rules.put("70_DG", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jczq_hh.html");
        rules.put("03", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/fc3d.html");
        rules.put("01", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/ssq.html");
        rules.put("07", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/qlc.html");
        rules.put("50", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/dlt.html");
        rules.put("53", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/pl3.html");
        rules.put("52", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/p5.html");
        rules.put("51", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/qxc.html");
        // Several ids share one page: "54", "55", "57", "58" and "59" all map to 11x5.html, and
        // "66" and "60" both map to ahk3.html, so editing one of those files changes the rules
        // shown for each of those ids.
        rules.put("54", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11x5.html");
        rules.put("56", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11ydj.html");
        rules.put("55", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11x5.html");
        rules.put("58", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11x5.html");
        rules.put("57", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11x5.html");
        rules.put("66", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/ahk3.html");
        rules.put("60", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/ahk3.html");
        rules.put("59", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/11x5.html");
        rules.put("04", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/ssc.html");
        rules.put("20", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jxssc.html");
        // The last four keys are page names rather than game ids; they sit in the same map so they
        // are looked up the same way.
        rules.put("yhxy", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/yhxy.html");
        rules.put("aboutcompany", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/aboutcompany.html");
        rules.put("aboutsoft", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/aboutsoft.html");
        rules.put("jifen", ProtocolConfig.WEB_ROOT + "/app/mbhtml/lotteryrules/jifen.html");
    }
}
