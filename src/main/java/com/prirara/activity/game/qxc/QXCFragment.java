/*
 * Provides the QXCGameCode for game id "51" and fetches its miss data with a GET request. The
 * reply is parsed with Gson only to check each red entry. The replacement QXCGameCode is built
 * from the raw string, given the context, then passed to showMissCode. The gameCode field is
 * written both by getAbstractCode and by that callback.
 */
package com.prirara.activity.game.qxc;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.QXCYiLouBean;
import com.prirara.code.QXCGameCode;
import com.prirara.config.ProtocolConfig;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class QXCFragment extends GameFragment {
	
	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new QXCGameCode("51");
		return gameCode;
	}
	private QXCGameCode gameCode;


	@Override
	protected void getMissGameCode() {
		
		String url = ProtocolConfig.getMPYiLouUrl("51");

		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "resonse : " + response);
				try {
					if (!response.isEmpty()) {
						QXCYiLouBean data = new Gson().fromJson(response, QXCYiLouBean.class);

						// Any empty red entry aborts the update: for ["6","","1"] it logs "6",
						// returns, and no new code is shown.
						for (String yilouBean : data.getRed()) {
							if (yilouBean.isEmpty()) {
								return;
							}
							LogUtils.d(TAG, "qxc : " + yilouBean);
						}

						gameCode = new QXCGameCode("51", response);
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
