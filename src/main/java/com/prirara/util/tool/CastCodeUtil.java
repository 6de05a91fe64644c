/*
 * Maps a game id string to a newly built bet-string parser, a CastCode subclass, for that game.
 * Matching is by exact string equality in one fixed if/else chain. Several ids can share one
 * parser class, such as the four ids that reach K3CastCode or the six that reach C11X5CastCode.
 * The matched id is passed to the constructor, so a shared parser still knows which id it was
 * built for. Ids with a "_DG" suffix, and "70_2H1", are listed beside their base ids and reach the
 * same class. Nothing is cached, so each call builds a new object. Unknown ids and null fall
 * through to a null result.
 */
package com.prirara.util.tool;

import com.prirara.base.CastCode;
import com.prirara.castcode.BDBQCCastCode;
import com.prirara.castcode.BDCBFCastCode;
import com.prirara.castcode.BDJQSCastCode;
import com.prirara.castcode.BDSPFCastCode;
import com.prirara.castcode.BDSXPCastCode;
import com.prirara.castcode.C11X5CastCode;
import com.prirara.castcode.CARCastCode;
import com.prirara.castcode.DCSFCastCode;
import com.prirara.castcode.DLTCastCode;
import com.prirara.castcode.FC3DCastCode;
import com.prirara.castcode.GJCastCode;
import com.prirara.castcode.GYJCastCode;
import com.prirara.castcode.JCLQDXFCastCode;
import com.prirara.castcode.JCLQHHCastCode;
import com.prirara.castcode.JCLQRFSFCastCode;
import com.prirara.castcode.JCLQSFCCastCode;
import com.prirara.castcode.JCLQSFCastCode;
import com.prirara.castcode.JCZQBQCCastCode;
import com.prirara.castcode.JCZQCBFCastCode;
import com.prirara.castcode.JCZQHHCastCode;
import com.prirara.castcode.JCZQJQSCastCode;
import com.prirara.castcode.JCZQRQSPFCastCode;
import com.prirara.castcode.JCZQSPFCastCode;
import com.prirara.castcode.K3CastCode;
import com.prirara.castcode.P3CastCode;
import com.prirara.castcode.P5CastCode;
import com.prirara.castcode.PK3CastCode;
import com.prirara.castcode.QLCCastCode;
import com.prirara.castcode.QXCCastCode;
import com.prirara.castcode.SSCCastCode;
import com.prirara.castcode.SSQCastCode;
import com.prirara.castcode.ZCBQCCastCode;
import com.prirara.castcode.ZCJQSCastCode;
import com.prirara.castcode.ZCRX9CastCode;
import com.prirara.castcode.ZCSPFCastCode;

/**
 * Has no fields, so the one static method needs no instance and keeps no state between calls.
 */
public class CastCodeUtil {

    /**
     * 根据游戏编号获取对应的投注串解析器，未知编号返回 null
     */
    public static CastCode getCastCode(String gameId) {
        // Calling equals on the literal keeps a null gameId from throwing. Null simply fails every
        // test and reaches the final return null.
        if ("01".equals(gameId)) {// 双色球
            // Each id string appears in only one branch, so reordering the branches would not
            // change which parser an id gets.
            return new SSQCastCode(gameId);
        } else if ("03".equals(gameId)) {// 福彩3D
            // Ids must match the full string, so "3" or "03 " match no branch and return null.
            return new FC3DCastCode(gameId);
        } else if ("12".equals(gameId)) {
            // 快乐彩
            return new CARCastCode(gameId);
        } else if ("05".equals(gameId)) {
            // "05" has no comment of its own in the chain but is a known id like the others.
            return new PK3CastCode(gameId);
        } else if ("06".equals(gameId) || "08".equals(gameId)
                || "66".equals(gameId) || "60".equals(gameId)) {
            // 快三
            return new K3CastCode(gameId);
        } else if ("04".equals(gameId)) {
            // 时时彩
            return new SSCCastCode(gameId);
        } else if ("07".equals(gameId)) {
            // 七乐彩
            return new QLCCastCode(gameId);
        } else if ("50".equals(gameId)) {
            // 大乐透
            return new DLTCastCode(gameId);
        } else if ("51".equals(gameId)) {
            // 七星彩
            return new QXCCastCode(gameId);
        }else if ("53".equals(gameId)) {
            // 排列3
            return new P3CastCode(gameId);
        }else if ("52".equals(gameId)) {
            // 排列5
            return new P5CastCode(gameId);
        }else if ("56".equals(gameId) || "54".equals(gameId) || "55".equals(gameId) || "57".equals(gameId)|| "58".equals(gameId)|| "59".equals(gameId)) {
            // 十一选五
            return new C11X5CastCode(gameId);
        }else if ("80".equals(gameId)) {
            // 足彩胜平负
            return new ZCSPFCastCode(gameId);
        }else if ("81".equals(gameId)) {
            // 任选九
            return new ZCRX9CastCode(gameId);
        }else if ("82".equals(gameId)) {
            // 总进球
            return new ZCJQSCastCode(gameId);
        }else if ("83".equals(gameId)) {
            // 半全场
            return new ZCBQCCastCode(gameId);
        }

        else if ("90".equals(gameId) || "90_DG".equals(gameId)) {
            // 竞彩足球胜平负
            return new JCZQSPFCastCode(gameId);
        }

        else if ("72".equals(gameId) || "72_DG".equals(gameId)) {
            // 竞彩足球让球胜平负
            return new  JCZQRQSPFCastCode(gameId);
        }

        else if ("91".equals(gameId) || "91_DG".equals(gameId)) {
            // 竞彩足球比分
            return new  JCZQCBFCastCode(gameId);
        }

        else if ("92".equals(gameId) || "92_DG".equals(gameId)) {
            // 竞彩足球半全场
            return new  JCZQBQCCastCode(gameId);
        }

        else if ("93".equals(gameId) || "93_DG".equals(gameId)) {
            // 竞彩足球进球数
            return new  JCZQJQSCastCode(gameId);
        }

        else if ("70".equals(gameId) || "70_2H1".equals(gameId) || "70_DG".equals(gameId)) {
            // 竞彩足球混合
            return new  JCZQHHCastCode(gameId);
        }

        else if ("94".equals(gameId)) {
            // 竞彩篮球胜负
            return new JCLQSFCastCode(gameId);
        }else if ("95".equals(gameId)) {
            // 竞彩篮球 让分胜负
            return new JCLQRFSFCastCode(gameId);
        }else if ("96".equals(gameId)) {
            // 竞彩篮球 胜分差
            return new JCLQSFCCastCode(gameId);
        }else if ("97".equals(gameId)) {
            // 竞彩篮球 大小分
            return new JCLQDXFCastCode(gameId);
        }

        else if ("71".equals(gameId) ) {
            // 竞彩篮球混合
            return new JCLQHHCastCode(gameId);
        }


        else if ("84".equals(gameId)) {
            // 北单胜负
            return new DCSFCastCode(gameId);
        }
        else if ("85".equals(gameId)) {
            // 胜平负
            return new BDSPFCastCode(gameId);
        }
        else if ("87".equals(gameId)) {
            // 半全场
            return new BDBQCCastCode(gameId);
        }
        else if ("86".equals(gameId)) {
            // 比分
            return new BDCBFCastCode(gameId);
        }
        else if ("89".equals(gameId)) {
            // 总进球
            return new BDJQSCastCode(gameId);
        }
        else if ("88".equals(gameId)) {
            // 上下盘
            return new BDSXPCastCode(gameId);
        }
        else if ("98".equals(gameId)) {
            // 冠军
            return new GJCastCode(gameId);
        } else if("99".equals(gameId)){
            // "99" is the last recognised id; any other string drops to the null below.
            return new GYJCastCode(gameId);
        }
        // An unsupported game gives null rather than an exception, so callers must check for it
        // before parsing with the result.
        return null;
    }
}
