package com.prirara.net.newtransaction.pojo;

/**
 * 购彩投注所需的pojo
 */
public class BetAndWinAndTrackAndGiftQueryPojo {
}
