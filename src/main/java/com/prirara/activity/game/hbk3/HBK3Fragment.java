/*
 * Builds the fragment's code model as a K3GameCode with id "08", the same id the activity returns,
 * and leaves getMissGameCode empty, so this fragment starts no miss-data fetch.
 */
package com.prirara.activity.game.hbk3;

import com.prirara.activity.game.c11x5.GameNFragment;
import com.prirara.base.AbstractCode;
import com.prirara.code.K3GameCode;

/**
 * @ClassName: HBK3Fragment
 * @PackageName com.prirara.activity.game.hbk3
 * @Description: HBK3 fragment display
 */

public class HBK3Fragment extends GameNFragment {

    @Override
    public AbstractCode getAbstractCode() {
        return new K3GameCode("08");
    }

    @Override
    protected void getMissGameCode() {
    }

}
