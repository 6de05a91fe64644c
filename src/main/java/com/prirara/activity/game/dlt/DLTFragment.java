/*
 * Supplies the game code for game "50" and refreshes it with miss data fetched over HTTP.
 * getAbstractCode builds a plain DLTGameCode. getMissGameCode queues a Volley GET whose listener
 * parses the JSON and checks every red and blue entry. Only then does it replace gameCode with one
 * built from the raw response and pass it to showMissCode. Parse and network failures are only
 * logged.
 */
package com.prirara.activity.game.dlt;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.DLTYiLouBean;
import com.prirara.code.DLTGameCode;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class DLTFragment extends GameFragment {

	private AbstractCode gameCode;
	
	private Xml foreXml;
	private Xml backXml;
	
	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new DLTGameCode("50");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		String gameId = "50";
		String url = ProtocolConfig.getMPYiLouUrl(gameId);
		VolleyRequest request = new VolleyRequest(
				Method.GET, url, 
				null,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						LogUtils.d(TAG, "resonse : " + response);
						Gson gson = new Gson();
						try {
							// An empty body returns before parsing, so gameCode keeps whatever it
							// already holds.
							if (response.isEmpty()) return;
							DLTYiLouBean dltYiLouBean = gson.fromJson(response, DLTYiLouBean.class);
							for (String r : dltYiLouBean.getRed()) {
								if (r.isEmpty()){
									// An empty entry makes this substring throw
									// StringIndexOutOfBoundsException, because index 10 is past a
									// three-character string; the catch below takes it, so a
									// response with any blank value never replaces gameCode.
									String a = "123".substring(10);
								}
								LogUtils.d(TAG, "red : " + r);
							}
							for (String b : dltYiLouBean.getBlue()) {
								if (b.isEmpty()){
									String b1 = "123".substring(10);
								}
								LogUtils.d(TAG, "blue : " + b);
							}
							// The raw JSON string is passed on, not the parsed bean; the bean
							// serves only the checks above.
							gameCode = new DLTGameCode("50", response);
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
