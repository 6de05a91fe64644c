/*
 * Provides the QLCGameCode for game id "07" and fetches its miss data with a GET request. The
 * reply is parsed with Gson only to check each red entry. The replacement QLCGameCode is built
 * from the raw string, given the context, then passed to showMissCode. The gameCode field is
 * written both by getAbstractCode and by that callback.
 */
package com.prirara.activity.game.qlc;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.QLCYiLouBean;
import com.prirara.code.QLCGameCode;
import com.prirara.config.ProtocolConfig;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class QLCFragment extends GameFragment {
	
	@Override
	public AbstractCode getAbstractCode() { 
		gameCode = new QLCGameCode("07");
		return gameCode;
	}
	private QLCGameCode gameCode;

	@Override
	protected void getMissGameCode() { 
		
		String url = ProtocolConfig.getMPYiLouUrl("07");

		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "resonse : " + response);
				try {
					if (!response.isEmpty()) {
						QLCYiLouBean data = new Gson().fromJson(response, QLCYiLouBean.class);

						// Any empty red entry aborts the update: for ["2","","8"] it logs "2",
						// returns, and no new code is shown.
						for (String yilouBean : data.getRed()) {
							if (yilouBean.isEmpty()) {
								return;
							}
							LogUtils.d(TAG, "yilou : " + yilouBean);
						}

						gameCode = new QLCGameCode("07", response);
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
