/*
 * Builds display HTML for a four-option bet. The pass type from field 2 goes in brackets with "*"
 * as 串. Entries from field 1 become match=options, with bankers before "$" marked (胆). Option
 * digits 3, 2, 1 and 0 become 上+单, 上+双, 下+单 and 下+双.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class BDSXPCastCode extends CastCode {

    public BDSXPCastCode(String gameId) {
        super(gameId);
    }

    @Override
    public String getCastCode(String codestr, int playtype) {
        String[] codestrs = SplitUtil.split(codestr, "|");
        StringBuffer castCode = new StringBuffer();
        castCode.append("["+DisplayUtil.getRedString(StringUtil.replaceString(codestrs[2],"\\*","串"))+"]");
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
            // Example: "30" becomes "上+单0" and then "上+单下+双"; the inserted texts hold no digits,
            // so the order of these calls changes nothing already replaced.
            String rpcode = StringUtil.replaceString(tmps[1],"3","上+单");
            rpcode = StringUtil.replaceString(rpcode,"2","上+双");
            rpcode = StringUtil.replaceString(rpcode,"1","下+单");
            rpcode = StringUtil.replaceString(rpcode,"0","下+双");
            if(i<dt_len)
                castCode.append(DisplayUtil.getRedString("(胆)"));
            castCode.append(tmps[0]).append("=").append(rpcode);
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
}
