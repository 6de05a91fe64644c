/*
 * Game fragment for game "56" that holds one C11X5GameCode in gameCode. getAbstractCode creates a
 * plain one. getMissGameCode fetches miss data on a background thread, replaces gameCode with a
 * code built from the returned XML, then posts showMissCode to the UI thread through handler.
 */
package com.prirara.activity.game.c11x5y;

import com.google.android.gms.internal.zzs;
import com.prirara.activity.game.c11x5.GameNFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.code.C11X5GameCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

public class C11X5YFragment extends GameNFragment {
	private C11X5GameCode gameCode;
	
	@Override
	public C11X5GameCode getAbstractCode() {
		gameCode = new C11X5GameCode("56");
		return gameCode;
	}
	
	@Override
	protected void getMissGameCode(){
		new Thread(new Runnable() {

			
			@Override
			public void run() {
				try {
					NetDataBean bean = PeriodProtocal.getInstance().getKPMissCode("56");
					LogUtils.d(zzs.TAG,"bean : " +bean.toString());
					// If the code is not 0 or no XML comes back, gameCode keeps the object made
					// earlier and only its context is set.
					if(bean.getCode() == 0){
						
						Xml xml = (Xml) bean.getData();
						if(xml != null){
							LogUtils.d(zzs.TAG,"XmltoXmlString()" + xml.toXmlString("gb2312"));
							gameCode = new C11X5GameCode("56", xml, true);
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
				
				// This is posted after the try block, so it runs on success and on failure alike
				// and shows whatever gameCode holds by then.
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
