/*
 * Loads miss data for game "53" with a Volley GET request to ProtocolConfig.getMPYiLouUrl. The
 * JSON reply is parsed into P3YiLouBean only to check and log four lists; the raw string is then
 * handed to a new P3GameCode, which replaces the field set by getAbstractCode and is passed to
 * showMissCode. Errors and rejected replies are only logged, and the current display is left as it
 * is.
 */
package com.prirara.activity.game.p3;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.GameFragment;
import com.prirara.bean.yilou.P3YiLouBean;
import com.prirara.code.P3GameCode;
import com.prirara.config.ProtocolConfig;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

public class P3Fragment extends GameFragment {
    private P3GameCode gameCode;

    @Override
    public AbstractCode getAbstractCode() {
        gameCode = new P3GameCode("53");
        return gameCode;
    }

    @Override
    protected void getMissGameCode() {
        String url = ProtocolConfig.getMPYiLouUrl("53");

        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "resonse : " + response);
                        try {

                            // An empty body is ignored, so nothing is shown.
                            if (!response.isEmpty()) {
                                P3YiLouBean p3YiLouBean = new Gson().fromJson(response, P3YiLouBean.class);
                                // An empty entry in any of the four lists returns at once, before
                                // gameCode is replaced; e.g. an fs_red of "3", "0", "" stops at
                                // the third entry and nothing is shown.
                                for (String p : p3YiLouBean.getFs_red()) {
                                    if (p.isEmpty()) return;
                                    LogUtils.d(TAG, "fcred : " + p);
                                }
                                for (String p : p3YiLouBean.getZx_hz()) {
                                    if (p.isEmpty()) return;
                                    LogUtils.d(TAG, "zxhz : " + p);
                                }
                                for (String p : p3YiLouBean.getZ3_hz()) {
                                    if (p.isEmpty()) return;
                                    LogUtils.d(TAG, "z3_hz : " + p);
                                }
                                for (String p : p3YiLouBean.getZ6_hz()) {
                                    if (p.isEmpty()) return;
                                    LogUtils.d(TAG, "z6_hz : " + p);
                                }
                                // Built from the raw response string, not from the parsed bean.
                                gameCode = new P3GameCode("53", response);

                                gameCode.setContext(context);
                                showMissCode(gameCode);
                            }
                        } catch (JsonSyntaxException jse) {
                            jse.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged and nothing is shown.
                LogUtils.d(TAG, VolleyErrorHelper.getMessage(error));
            }
        });
        // Queued with TAG, the same tag used for logging, so all requests from this fragment share
        // one tag in VolleyController.
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }
}
