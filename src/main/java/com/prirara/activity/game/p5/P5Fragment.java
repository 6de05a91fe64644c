/*
 * Provides the P5GameCode for game id "52" and fetches its miss data with a GET request. The reply
 * is parsed with Gson only to check each red entry. The replacement P5GameCode is built from the
 * raw string, given the context, then passed to showMissCode. The gameCode field is written both
 * by getAbstractCode and by that callback.
 */
package com.prirara.activity.game.p5;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.P5YiLouBean;
import com.prirara.code.P5GameCode;
import com.prirara.config.ProtocolConfig;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class P5Fragment extends GameFragment {

	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new P5GameCode("52");
		return gameCode;
	}

	private P5GameCode gameCode;

	@Override
	protected void getMissGameCode() {
		String url = ProtocolConfig.getMPYiLouUrl("52");

		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "resonse : " + response);
				try {
					if (!response.isEmpty()) {
						P5YiLouBean data = new Gson().fromJson(response, P5YiLouBean.class);

						// Any empty red entry aborts the update: for ["4","","9"] it logs "4",
						// returns, and no new code is shown.
						for (String yilouBean : data.getRed()) {
							if (yilouBean.isEmpty()) {
								return;
							}
							LogUtils.d(TAG, "p5 : " + yilouBean);
						}

						gameCode = new P5GameCode("52", response);
						gameCode.setContext(context);
						showMissCode(gameCode);
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is printed and the gameCode field keeps its previous value.
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
			}
		});

		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

}
