/*
 * Shows miss data for game "66": getAbstractCode creates a plain K3GameCode, and getMissGameCode
 * fetches data on a new thread through PeriodProtocal, replaces gameCode with one built from the
 * returned Xml, and posts showMissCode through handler. The gameCode field is shared by both
 * paths, so whatever it last holds is what gets shown.
 */
package com.prirara.activity.game.k3;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.game.c11x5.GameNFragment;
import com.prirara.base.AbstractCode;
import com.prirara.bean.NetDataBean;
import com.prirara.code.K3GameCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

public class K3Fragment extends GameNFragment {
    private K3GameCode gameCode;

    @Override
    public AbstractCode getAbstractCode() {
        gameCode = new K3GameCode("66");
        return gameCode;
    }

    @Override
    protected void getMissGameCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetDataBean bean = PeriodProtocal.getInstance().getMissCode("66");
                    LogUtils.d(zzs.TAG, "bean : " + bean.toString());
                    // gameCode is replaced only when the code is zero and the Xml is non-null;
                    // otherwise the earlier instance is kept.
                    if (bean.getCode() == 0) {
                        Xml xml = (Xml) bean.getData();

                        if (xml != null) {
                            LogUtils.d(zzs.TAG, "xml.toString(gb1212) : " + xml.toXmlString("gb2312"));
                            gameCode = new K3GameCode("66", xml, true);
                        }
                    }
                    gameCode.setContext(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast is posted through handler rather than called from this worker
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toastShow("当前网络较差，请稍后再试");
                        }
                    });
                }

                // This is posted after both success and failure, so after an error the previous
                // gameCode is displayed again.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showMissCode(gameCode);
                    }
                });
            }
        }).start();
    }
}
