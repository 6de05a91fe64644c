package com.prirara.bridge;

/**
 * Told when the follow button of a fan or followed user was tapped.
 */
public interface OnFansStateChangeListener {

    /**
     * @param userId id of the user on the row
     * @param state  the row's current follow state (isview), before the change
     */
    void OnFansStateChange(String userId, int state);
}
