/*
 * Supplies the game code for ID 57 and refreshes it with miss data fetched on a worker thread.
 * gameCode is set by getAbstractCode and is replaced only when the server reply has code 0 and
 * non-null XML. showMissCode is posted through handler afterwards in every case, after a
 * network-error toast if an exception was thrown.
 */
package com.prirara.activity.game.c11x5;

import com.google.android.gms.internal.zzs;
import com.prirara.base.AbstractCode;
import com.prirara.bean.NetDataBean;
import com.prirara.code.C11X5GameCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

public class XJ11X5Fragment extends GameNFragment {

	private C11X5GameCode gameCode;

	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new C11X5GameCode("57");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetDataBean bean = PeriodProtocal.getInstance().getKPMissCode("57");

					LogUtils.d(zzs.TAG, "bean : " + bean.toString());
					if (bean.getCode() == 0) {
						Xml xml = (Xml) bean.getData();

						if (xml != null) {
							gameCode = new C11X5GameCode("57", xml, true);
						}
					}
					// Runs whether or not gameCode was replaced.
					gameCode.setContext(context);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							toastShow("当前网络较差，请稍后再试");
						}
					});
				}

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
