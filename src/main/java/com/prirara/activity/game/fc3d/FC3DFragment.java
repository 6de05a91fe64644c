/*
 * Supplies the game code for game "03" and refreshes it with miss data fetched over HTTP.
 * getAbstractCode builds a plain FC3DGameCode and stores it in gameCode. getMissGameCode queues a
 * Volley GET whose listener parses the JSON and checks four string lists for blank entries. Only
 * after that does it rebuild gameCode from the raw response, give it the context and pass it to
 * showMissCode.
 */
package com.prirara.activity.game.fc3d;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.FC3DYiLouBean;
import com.prirara.code.FC3DGameCode;
import com.prirara.config.ProtocolConfig;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class FC3DFragment extends GameFragment{

	private FC3DGameCode gameCode;
	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new FC3DGameCode("03");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		String gameId = "03";
		String url = ProtocolConfig.getMPYiLouUrl(gameId);
		VolleyRequest request = new VolleyRequest(
				Method.GET, url, 
				null,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						LogUtils.d(TAG, "resonse : " + response);
						Gson gson = new Gson();
						try {
							// An empty body returns early and leaves gameCode unchanged.
							if (response.isEmpty())return;
							FC3DYiLouBean fc3dYiLouBean = gson.fromJson(response, FC3DYiLouBean.class);
							for (String fcred : fc3dYiLouBean.getFs_red()) {
								if (fcred.isEmpty()){
									// A blank entry forces a StringIndexOutOfBoundsException
									// (index 10 past a three-character string) that the matching
									// catch absorbs, abandoning the refresh; the same check
									// repeats for each list below.
									String fcred1 = "123".substring(10);
								}
								LogUtils.d(TAG, "fcred : " + fcred);
							}
							for (String hz : fc3dYiLouBean.getZx_hz()) {
								if (hz.isEmpty()){
									String hz1 = "123".substring(10);
								}
								LogUtils.d(TAG, "hz : " + hz);
							}
							for (String z3 : fc3dYiLouBean.getZ3_hz()) {
								if (z3.isEmpty()){
									String z31 = "123".substring(10);
								}
								LogUtils.d(TAG, "hz : " + z3);
							}
							for (String z6 : fc3dYiLouBean.getZ6_hz()) {
								if (z6.isEmpty()){
									String z61 = "123".substring(10);
								}
								LogUtils.d(TAG, "hz : " + z6);
							}
							// Reached only when all four lists had no blank entry; the raw JSON,
							// not the bean, feeds the new code.
							gameCode = new FC3DGameCode("03", response);
							gameCode.setContext(context);
							showMissCode(gameCode);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (StringIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				}, 
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
					}
				}
				);
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

}
