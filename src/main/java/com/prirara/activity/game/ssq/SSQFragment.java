/*
 * Provides the SSQGameCode for game id "01" and fetches its miss data with a GET request. The
 * reply is parsed with Gson only to validate it, checking blue entries first and then red. The
 * replacement code is built from the raw string, given the context, and passed to showMissCode.
 * The gameCode field, typed as AbstractCode, is written both by getAbstractCode and by that
 * callback.
 */
package com.prirara.activity.game.ssq;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.SSQYiLouBean;
import com.prirara.code.SSQGameCode;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

public class SSQFragment extends GameFragment {
	/**
	 * The response callbacks log under this tag, which is the same string as the queue tag passed
	 * in getMissGameCode.
	 */
	private static final String TAG = "SSQFragment";
	private Xml redXml, blueXml;
	protected List<MissBean> redMissList = new ArrayList<MissBean>();
	protected List<MissBean> blueMissList = new ArrayList<MissBean>();
	private AbstractCode gameCode;

	@Override
	public AbstractCode getAbstractCode() {
		gameCode = new SSQGameCode("01");
		return gameCode;
	}

	@Override
	protected void getMissGameCode() {
		String url = ProtocolConfig.getMPYiLouUrl("01");

		VolleyRequest request = new VolleyRequest(Request.Method.GET, url,
				null, new Listener<String>() {

					@Override
					public void onResponse(final String response) {
						LogUtils.d(TAG, "resonse : " + response);
						try {
							if (!response.isEmpty()) {
								final SSQYiLouBean data = new Gson().fromJson(
										response, SSQYiLouBean.class);
								// An empty entry in either list returns before the code is
								// rebuilt: blue ["5",""] logs "5" and stops before any red entry
								// is checked.
								for (String yilouBean : data.getBlue()) {
									if (yilouBean.isEmpty()) {
										return;
									}
									LogUtils.d(TAG, "blue : " + yilouBean);
								}
								for (String yilouBean : data.getRed()) {
									if (yilouBean.isEmpty()) {
										return;
									}
									LogUtils.d(TAG, "red  :  " + yilouBean);
								}

								gameCode = new SSQGameCode("01",
										response);
								gameCode.setContext(context);
								showMissCode(gameCode);
							}
						} catch (JsonSyntaxException e) {
							// Malformed JSON is printed and gameCode keeps its previous value.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
					}
				});

		VolleyController.getInstance(getActivity()).addToQueue(request,
				SSQFragment.class.getSimpleName());
	}

}
