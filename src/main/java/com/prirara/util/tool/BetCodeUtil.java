package com.prirara.util.tool;

import com.prirara.base.CastCode;

/**
 * The parser that turns a stored bet string of a game into the text shown to the user.
 */
public class BetCodeUtil {

    /**
     * The bet parser of gameId, the same one the cart and the order screens use (see
     * CastCodeUtil); null for a game id without one.
     */
    public static CastCode getCastCode(String gameId) {
        return CastCodeUtil.getCastCode(gameId);
    }
}
