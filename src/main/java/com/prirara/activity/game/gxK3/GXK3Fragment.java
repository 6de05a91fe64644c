/*
 * Supplies the game code for game "60" and refreshes it on a background thread through
 * PeriodProtocal, which returns an Xml payload rather than JSON. The result and any error toast
 * are posted to handler, so showMissCode and toastShow run there, not on the worker thread.
 */
package com.prirara.activity.game.gxK3;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.game.c11x5.GameNFragment;
import com.prirara.base.AbstractCode;
import com.prirara.bean.NetDataBean;
import com.prirara.code.K3GameCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

public class GXK3Fragment extends GameNFragment{

	private K3GameCode gameCode;
	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new K3GameCode("60");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String gameId = "60";
					NetDataBean bean = PeriodProtocal.getInstance().getMissCode(gameId);
					LogUtils.d(zzs.TAG, "bean : " + bean.toString());
					// A nonzero code or a null Xml keeps whatever gameCode already holds; that
					// object still gets the context and is shown.
					if (bean.getCode() == 0) {
						Xml xml = (Xml)bean.getData();
						if (xml != null) {
							LogUtils.d(zzs.TAG, "xml.toString(gb1212) : " + xml.toXmlString("gb2312"));
							gameCode = new K3GameCode("60", xml, true);
						}
					}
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
				// This post follows both the try and the catch, so showMissCode is called even
				// when the fetch threw.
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
