package com.prirara.bridge;

import java.util.List;

/**
 * Told when the user's own list of games was changed in the game manager.
 */
public interface OnGameListChangeListener {

    /**
     * @param gameIdList the game ids now in the list, in order
     */
    void onGameListChange(List<String> gameIdList);
}
