/*
 * Gives a C11X5GameCode for game id "54" and replaces it in a worker thread with one built from
 * fetched missing-number XML. handler moves the result back to the UI thread for showMissCode.
 */
package com.prirara.activity.game.c11x5;

import com.google.android.gms.internal.zzs;
import com.prirara.base.AbstractCode;
import com.prirara.bean.NetDataBean;
import com.prirara.code.C11X5GameCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

public class JX11X5Fragment extends GameNFragment {

	private C11X5GameCode gameCode ;

	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new C11X5GameCode("54");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		new Thread(new Runnable() {
			public void run() {
				try {
					NetDataBean bean = PeriodProtocal.getInstance().getKPMissCode("54");
					LogUtils.d(zzs.TAG, "bean : "+bean.toString());
					if(bean.getCode() == 0){
						Xml xml = (Xml) bean.getData();
						LogUtils.d(zzs.TAG, "XmltoXmlString()" + (xml != null ? xml.toXmlString("gb2312") : null));
						// gameCode changes only when the response code is 0 and the payload is
						// nonnull.
						if (xml != null)
							gameCode = new C11X5GameCode("54", xml, true);
					}
					// Runs even when the response code is nonzero, leaving the current gameCode
					// with the context.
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
				// Posted whether or not the block above threw, so the screen shows whichever
				// gameCode is current.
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
