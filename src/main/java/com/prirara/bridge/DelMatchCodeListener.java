package com.prirara.bridge;

/**
 * Told when the user deletes a match from a sports cart.
 */
public interface DelMatchCodeListener {

    /**
     * @param matchId key of the match whose row was deleted
     */
    void onDelMatch(String matchId);
}
