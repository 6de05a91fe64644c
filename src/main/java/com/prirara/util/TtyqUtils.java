/*
 * Applies bet codes from a comma-separated string to lists of match beans. The football and
 * basketball methods parse "mid>codes" pairs and match them to beans by mid, while
 * getZcBeanListCode assigns codes by position. Each method changes the beans in place and returns
 * the same list.
 */
package com.prirara.util;

import com.prirara.bean.ttyq.LqMatchBean;
import com.prirara.bean.ttyq.ZcMatchBean;
import com.prirara.bean.ttyq.ZqMatchBean;
import com.prirara.util.string.StringUtil;

import java.util.List;

public class TtyqUtils {
    private static TtyqUtils instance;

    private TtyqUtils() {
        super();
    }

    public static synchronized TtyqUtils getInstance() {
        if (instance == null) {
            instance = new TtyqUtils();
        }
        return instance;
    }

    /**
     * True only for play types "80" and "81"; a null type throws NullPointerException.
     */
    public boolean isZc(String mPlayType) {
        if (mPlayType.equals("81") || mPlayType.equals("80")) {
            return true;
        } else {
            return false;
        }
    }

    public List<ZqMatchBean> getZqBeanListCode(List<ZqMatchBean> lists, String codestr) {
        String[] codes1 = codestr.split(",");
        for (ZqMatchBean rspBean : lists) {
            for (String codestr1 : codes1) {
                String[] codes2 = codestr1.split(">");
                // Entries that do not split into exactly two parts on > are skipped, and when
                // several entries share a mid the last one wins; for "7>3,8>1" the bean with mid 7
                // gets codes 3.
                if (codes2.length == 2 && codes2[0].equals(rspBean.getMid())) {
                    String betCodes = codes2[1];
                    rspBean.setBetCodes(betCodes);
                }
            }
        }
        return lists;
    }

    public List<LqMatchBean> getLqBeanListCode(List<LqMatchBean> lists, String codestr) {
        String[] codes1 = codestr.split(",");
        for (LqMatchBean rspBean : lists) {
            for (String codestr1 : codes1) {
                String[] codes2 = codestr1.split(">");
                if (codes2.length == 2 && codes2[0].equals(rspBean.getMid())) {
                    String betCodes = codes2[1];
                    rspBean.setBetCodes(betCodes);
                }
            }
        }
        return lists;
    }

    public List<ZcMatchBean> getZcBeanListCode(List<ZcMatchBean> lists, String codestr) {
        if (StringUtil.isNotEmpty(codestr)) {
            String[] codes1 = codestr.split(",");
            // The i-th code goes to the i-th bean, so more codes than beans throws
            // IndexOutOfBoundsException; split drops trailing empty strings, so "3,,1,," sets only
            // three beans.
            for (int i = 0; i < codes1.length; i++) {
                ZcMatchBean rspBean = lists.get(i);
                rspBean.setBetCodes(codes1[i]);
            }
        }
        return lists;
    }
}
