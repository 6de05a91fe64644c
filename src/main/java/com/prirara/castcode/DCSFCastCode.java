/*
 * Builds display HTML for a two-way bet and escapes the values it inserts. The pass type from
 * field 2 of the "|"-split string goes in brackets with "*" as 串. Entries from field 1 become
 * match=options, with bankers before "$" marked (胆). Option digits 3 and 0 become 胜 and 负.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class DCSFCastCode extends CastCode {

    public DCSFCastCode(String gameId) {
        super(gameId);
    }

    @Override
    public String getCastCode(String codestr, int playtype) {
        String[] codestrs = SplitUtil.split(codestr, "|");
        StringBuffer castCode = new StringBuffer();
        // The pass type is escaped before it is wrapped, so markup characters in it show as text
        // while the brackets and red wrapper stay markup.
        castCode.append("["+ DisplayUtil.getRedString(escapeHtml(StringUtil.replaceString(codestrs[2],"\\*","串")))+"]");
        String[] codes = SplitUtil.split(codestrs[1].replace("$", ","),",");
        int codes_len = codes.length;
        int dt_len = 0;
        if (codestrs[1].contains("$")){
            // Entries before "$" are counted so the loop marks that many leading entries as
            // bankers.
            String[] dt_codes = SplitUtil.split(SplitUtil.split(codestrs[1],"$")[0] ,",");
            dt_len = dt_codes.length;
        }
        for (int i = 0; i < codes_len; i++) {
            String[] tmps = SplitUtil.split(codes[i],"=");
            // Example: "30" becomes "胜0" and then "胜负"; any other characters are left as written.
            String rpcode = StringUtil.replaceString(tmps[1],"3","胜");
            rpcode = StringUtil.replaceString(rpcode,"0","负");
            if(i<dt_len)
                castCode.append(DisplayUtil.getRedString("(胆)"));
            // The match id and options are escaped, while the (胆) mark appended above is added as
            // markup.
            castCode.append(escapeHtml(tmps[0])).append("=").append(escapeHtml(rpcode));
            if (i != codes_len - 1)
                castCode.append(",");
        }
        return castCode.toString();
    }

    @Override
    public String getCastCodePlay(int playtype) {
        String s = "单式";
        if (!getCode().contains("$")) {
            if (getZhushu() > 1) {
                s = "复式";
            }
        }else {
            s = "胆拖";
        }
        return s;
    }

    /**
     * "&" is replaced first so later entities keep their ampersands; the input must not be null,
     * because replace is called on it directly.
     */
    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
