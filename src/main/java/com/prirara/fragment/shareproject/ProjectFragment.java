/*
 * Shows one shared betting plan and a chat-room article linked to it. loadData picks where the
 * plan's codes come from: an inline code string, a .txt file read over HttpURLConnection on a
 * worker thread, or an XML file fetched through MatchProtocal. Each parser fills the shared
 * betMap, danMap, passType and optAllInfo fields. Every parsing path then calls loadMatchData,
 * which fetches the plan's matches with Volley, sorts them and binds them with those maps to a
 * ShareMatchAdapter. A broadcast received between onStart and onStop can redraw the article, and a
 * plan without codes shows only a notice of when it becomes public.
 */
package com.prirara.fragment.shareproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.chatroom.ArticleActivity;
import com.prirara.activity.project.daigou.OptimizeDetailActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.share.ShareMatchAdapter;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.ArticleBean;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OptimizeAllInfo;
import com.prirara.bean.RecommendBean;
import com.prirara.config.BBSConfig;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.net.protocal.MatchProtocal;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.EmotionsParser;
import com.prirara.util.SpannableStringTool;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parsed plan lives in fields shared by the worker threads that parse codes and the Volley
 * callbacks that render them, so a later parse overwrites an earlier one.
 */
public class ProjectFragment extends BaseNFragment {

	private static final String TAG = "ProjectFragment";
	private LoadingLayout loadingLayout;
	private LinearLayout matchLl;
	private RelativeLayout openRl;
	private ListView matchLv;
	private TextView openTv;
	private TextView passTypeTv;
	private ShareMatchAdapter adapter;
	private List<MatchItem> matchList;
	/**
	 * Bet choices keyed by match id, built by BettingInfoUtils.getBetMap or, on the JCZQ text
	 * path, merged line by line in getTxtDataJCZQ; passed to the adapter on each match response.
	 */
	private HashMap<String, String> betMap;
	/**
	 * Per-match Boolean flags from BettingInfoUtils, passed to the adapter next to betMap.
	 */
	private HashMap<String, Boolean> danMap;
	/**
	 * On the text paths this is rebuilt from all lines read so far, so after the read loop it
	 * covers the whole file.
	 */
	private String optimizeDetailCodes;
	/**
	 * Set only by getXmlData; the text paths copy whatever value it holds at that moment into
	 * optAllInfo.
	 */
	private String optimizeDetailType;
	private TextView mYouHuaTv;
	/**
	 * Written only by getXmlData; the other parsers use a local variable of the same name.
	 */
	private String gameType = "";
	/**
	 * Third |-segment of the codes up to its first underscore, e.g. 2*1_1 gives 2*1; loadMatchData
	 * needs it set before it can render.
	 */
	private String passType;
	/**
	 * Gathers codes, type and the sorted match list for OptimizeDetailActivity; it is filled in
	 * place and never reassigned.
	 */
	private OptimizeAllInfo optAllInfo = new OptimizeAllInfo();

	private View articleView;
	private TextView infoTv;
	private TextView monthTv;
	private TextView dayTv;
	private TextView timeTv;
	private TextView contentTv;
	private TextView moneyTv;
	private TextView praiseTv;
	private TextView commentTv;
	private RecommendBean recommendBean;

	@Override
	protected int setLayout() {
		return R.layout.fragment_rec_project;
	}

	@Override
	protected void findViews(View view) {
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		openRl = (RelativeLayout) view.findViewById(R.id.rl_open);
		matchLl = (LinearLayout) view.findViewById(R.id.ll_match);
		openTv = (TextView) view.findViewById(R.id.tv_open_msg);
		passTypeTv = (TextView) view.findViewById(R.id.tv_pass_type);
		matchLv = (ListView) view.findViewById(R.id.lv_match);

		infoTv = (TextView) view.findViewById(R.id.tv_info);
		monthTv = (TextView) view.findViewById(R.id.tv_month);
		dayTv = (TextView) view.findViewById(R.id.tv_day);
		timeTv = (TextView) view.findViewById(R.id.tv_time);
		contentTv = (TextView) view.findViewById(R.id.tv_content);
		moneyTv = (TextView) view.findViewById(R.id.tv_money);
		praiseTv = (TextView) view.findViewById(R.id.tv_praise);
		commentTv = (TextView) view.findViewById(R.id.tv_comment);
		articleView = view.findViewById(R.id.view_article);

		mYouHuaTv = (TextView) view.findViewById(R.id.tv_bonus_optimize);

	}

	@Override
	protected void initialization() {
		// Passes optAllInfo as it stands at click time, so the detail page sees whatever the
		// parsers and the last match response have stored.
		mYouHuaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (optAllInfo != null) {
					Intent optimizeIntent = new Intent(getActivity(), OptimizeDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(OptimizeDetailActivity.OPTIMIZE_DETAIL, optAllInfo);
					optimizeIntent.putExtras(bundle);
					startActivity(optimizeIntent);
				} else {
					showShortToast("网络错误，未接收到数据");
				}
			}
		});
	}

	@Override
	protected void bindEvent() {
		// A reload repeats only the match request; betMap, danMap and passType from the earlier
		// parse are reused, not fetched again.
		loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {

			@Override
			public void onReload(View v) {
				loadingLayout.setStatus(LoadingLayout.Loading);
				loadMatchData();
			}
		});
	}

	@Override
	protected void onCreateView() {
		if (recommendBean != null) loadData(recommendBean);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with onStop, so the article broadcast only reaches this fragment
		// while it is started.
		registerReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		unRegisterReceiver();
	}

	public void loadData(RecommendBean recommendBean) {
		this.recommendBean = recommendBean;
		if (loadingLayout == null) return; // the page is not built yet: onCreateView loads it
		loadingLayout.setStatus(LoadingLayout.Loading);
		LogUtils.d(TAG, "recommendBean.toString() : " + recommendBean);
		if (recommendBean != null) {

			// The article request runs independently of the code parsing below; its result only
			// shows or hides articleView.
			httpGetChatRoomArticle();
            if(StringUtil.isNotEmpty(recommendBean.getCodes())) {
                String ccodes = recommendBean.getCodes();
                // Codes ending in a .txt name point to a file to download; any other code string
                // is parsed directly by getStringCodes.
                if (ccodes.contains(".txt")) {
                    if (GameConfig.isJCZQ(recommendBean.getGameid())) {
                        // Only source 9999 reveals the optimize link; for other JCZQ sources its
                        // visibility is left as the layout sets it.
                        if (recommendBean.getSource().equals("9999")) {
                            mYouHuaTv.setVisibility(View.VISIBLE);
                        }
                        // Source 2001 files are under the single-upload path keyed by game and
                        // period; other sources use the optimize path keyed by the codes alone.
                        if (recommendBean.getSource().equals("2001")) {
                            String url = ProtocolConfig.getSingleUploadProjectPath(recommendBean.getGameid(), recommendBean.getPeriodid(),
                                    ccodes);
                            getTxtDataJCZQ(url);
                        } else {
                            String url = ProtocolConfig.getOptimizeProjectPath(ccodes);
                            getTxtDataJCZQ(url);
                        }

                    } else {
                        mYouHuaTv.setVisibility(View.GONE);
                        String gameId = recommendBean.getGameid();
                        String periodId = recommendBean.getPeriodid();
                        // Source 9 swaps the _n.txt suffix for _yd.xml, e.g. abc_n.txt becomes
                        // abc_yd.xml, and parses that XML file instead of the text file.
                        if (recommendBean.getSource().equals("9")) {
                            String yhfile = ccodes.replace("_n.txt", "_yd.xml");
                            String url = ProtocolConfig.getOptimizeProjectPath(yhfile);
                            getXmlData(url);
                        } else {
                            String url = ProtocolConfig.getSingleUploadProjectPath(gameId, periodId, ccodes);
                            getTxtData(url);
                        }
                    }
                } else {

                    LogUtils.d("bet", " getTextCodes : " + ccodes);
                    getStringCodes(ccodes);
                }
            }else{
                    // No codes: the match list is hidden and the notice says when the plan opens;
                    // an iopen outside 0 to 3 leaves openTv's text unchanged.
                    loadingLayout.setStatus(LoadingLayout.Success);
                    ViewUtil.setViewVisible(false, matchLl);
                    ViewUtil.setViewVisible(true, openRl);
					switch (recommendBean.getIopen()) {
					case 0:
						openTv.setText("----");
						break;
					case 1:
						openTv.setText("截止后公开");
						break;
					case 2:
						openTv.setText("对跟单人公开");
						break;
					case 3:
						openTv.setText("截止后对跟单人公开");
						break;
					}
            }
		} else {
			loadingLayout.setErrorText("获取方案信息失败！").setStatus(LoadingLayout.Empty);
		}
	}

	/**
	 * Reads a JCZQ text file on a new thread, derives danMap and passType from the accumulated
	 * text and merges per-line bet pairs into betMap before requesting the matches.
	 */
	private void getTxtDataJCZQ(final String url) {
		// betMap is reset on the calling thread before the worker starts, so the merge below
		// always begins from an empty map.
		betMap = new HashMap<String, String>();
		final String urlString = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer stringbuffer = new StringBuffer();
				StringBuffer buffer = new StringBuffer();
				try {
					LogUtils.d(TAG, "url : " + url);
					URL url1 = new URL(urlString);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) url1.openConnection();
					BufferedReader bufferReader = null;
					try {
						bufferReader = new BufferedReader(new InputStreamReader(
								httpUrlConnection.getInputStream()));
						String line;
						while ((line = bufferReader.readLine()) != null) {
							stringbuffer.append(line);
							// Formats all text read so far, not just this line, so after the last
							// line optimizeDetailCodes, danMap and passType reflect the whole
							// file.
							optimizeDetailCodes = ReplaceUtils.txtCodeFormat(stringbuffer.toString());

							getStringCodesJCLQ(optimizeDetailCodes);
							// Per-line pairs of the form id e choice, each followed by a comma,
							// are gathered separately for the betMap merge.
							buffer.append(getStringResultJclq(line.toString()) + ",");
						}
					} finally {
						if (bufferReader != null) {
							bufferReader.close();
						}
						httpUrlConnection.disconnect();
					}

					LogUtils.d(TAG, "buffer: " + buffer);
					optAllInfo.setCodes(optimizeDetailCodes);
					optAllInfo.setType(optimizeDetailType);
					// Duplicate pairs from different lines collapse in the HashSet; its iteration
					// order, not file order, decides the merge order below.
					String[] split = buffer.toString().split("\\,");
					Set<String> set = new HashSet<String>();
					set.addAll(Arrays.asList(split));
					for (String str : set) {
						if (StringUtil.isNotEmpty(str)) {
							LogUtils.d(TAG, "str1 : " + str);
						}
					}
					for (String str : set) {
						String[] es;
						if (StringUtil.isNotEmpty(str)) {
							// es[0] is the match id and es[1] the choice; if an HH line held
							// 1001>P=3, the pair 1001eP=3 gives es[0] 1001 and es[1] P=3.
							es = str.split("e");
							if (betMap.get(es[0]) != null) {
								String result = betMap.get(es[0]);
								String[] split1 = es[1].split("=");
								String s = result;
								// A new option for a play already stored is put in front of the
								// old one, e.g. stored P=0 plus new P=3 gives P=3/0; a different
								// play is appended with +, e.g. P=0 plus Q=1 gives P=0+Q=1.
								if (result.contains("+")) {
									String[] split2 = result.split("\\+");
									// Each non-matching part sets the appended result, but a later
									// matching part overwrites it and ends the loop, so appending
									// only wins when no stored part has the same play.
									for (int i = 0; i < split2.length; i++) {
										String[] split3 = split2[i].split("=");
										if (split3[0].equals(split1[0])) {
											s = result.replace(split1[0] + "=", es[1] + "/");
											break;
										} else {
											s = result + "+" + es[1];
										}
									}
								} else {
									String[] split2 = result.split("=");
									if (split2[0].equals(split1[0])) {
										s = result.replace(split1[0] + "=", es[1] + "/");
									} else {
										s = result + "+" + es[1];
									}
								}
								betMap.put(es[0], s);
							} else {
								betMap.put(es[0], es[1]);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				for (Map.Entry<String, String> entry : betMap.entrySet()) {
					LogUtils.d(TAG, "key : " + entry.getKey() + "  value : " + entry.getValue());
				}
				// Called from this worker thread, not from the main thread.
				loadMatchData();
			}

		}).start();

	}

	/**
	 * Turns one line's second |-segment into id e choice pairs: HH lines split each comma entry at
	 * >, others at =, so A|1001=3,1002=0|x gives 1001e3,1002e0,. A line with fewer than three
	 * non-empty segments gives an empty buffer.
	 */
	private StringBuffer getStringResultJclq(String ccodes) {
		String[] result = ccodes.split("\\|");
		StringBuffer buffer = new StringBuffer();
		if (result.length > 2 && StringUtil.isNotEmpty(result[0])
				&& StringUtil.isNotEmpty(result[1]) && StringUtil.isNotEmpty(result[2])) {
			String gameType = result[0];
			String[] b = result[1].split("\\,");
			String[] c;
			if ("HH".equals(gameType)) {
				for (int i = 0; i < b.length; i++) {
					c = b[i].split("\\>");
					if (i == 0) {
						buffer.append(c[0] + "e" + c[1] + ",");
					} else if (i == b.length - 1) {
						buffer.append(c[0] + "e" + c[1] + ",");
					} else {
						buffer.append(c[0] + "e" + c[1] + ",");
					}
				}
			} else {
				for (int i = 0; i < b.length; i++) {
					c = b[i].split("\\=");
					if (i == 0) {
						buffer.append(c[0] + "e" + c[1] + ",");
					} else if (i == b.length - 1) {
						buffer.append(c[0] + "e" + c[1] + ",");
					} else {
						buffer.append(c[0] + "e" + c[1] + ",");
					}
				}
			}
		}
		return buffer;
	}

	/**
	 * Sets danMap from the second segment through getJCLQDanMap and passType from the third, e.g.
	 * 2*1_1 gives 2*1; input without three non-empty segments leaves both as they were.
	 */
	private void getStringCodesJCLQ(String ccodes) {
		String[] result = ccodes.split("\\|");
		StringBuffer buffer = new StringBuffer();
		if (result.length > 2 && StringUtil.isNotEmpty(result[0])
				&& StringUtil.isNotEmpty(result[1]) && StringUtil.isNotEmpty(result[2])) {
			String gameType = result[0];
			String touzhuInfo = result[1];
			buffer.append(result[1] + ",");
			danMap = BettingInfoUtils.getJCLQDanMap(touzhuInfo, gameType);
			passType = result[2].split("\\_")[0];
		}
	}

	/**
	 * Fetches the XML on a worker thread, then posts the parsing to mhandler, so the fields and
	 * loadMatchData are updated on that handler's thread.
	 */
	public void getXmlData(final String url) {
		final String URL = url;
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final NetDataBean bean = MatchProtocal.getInstance().getProjectXMLData(URL);
					mhandler.post(new Runnable() {
						public void run() {
							if (bean.getCode() == 0) {
								Xml xml = (Xml) bean.getData();
								LogUtils.d("bet", "xml : " + xml.toXmlString("GB2312"));
								int len = xml.getLength("//row");
								String matchs = "";
								if (len > 0) {
									// XPath row indexes start at 1; each row overwrites codes,
									// matchs and type, so the values of the last row are the ones
									// used.
									for (int i = 1; i <= len; i++) {
										optimizeDetailCodes = xml
												.getStringValue("//row[" + i + "]//@codes");
										matchs = xml.getStringValue("//row[" + i + "]//@matchs");
										optimizeDetailType = xml.getStringValue("//row[" + i
												+ "]//@type");
										optAllInfo.setCodes(optimizeDetailCodes);
										optAllInfo.setType(optimizeDetailType);
									}
								}
								// gameType is the first |-segment of the row's codes, while betMap
								// and danMap are built from the row's matchs attribute, not from
								// the codes.
								if (optimizeDetailCodes != null) {
									gameType = optimizeDetailCodes.split("\\|")[0];
									String touzhuInfo = matchs;
									danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
									betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
									if (optimizeDetailCodes.split("\\|").length > 2) {
										passType = optimizeDetailCodes.split("\\|")[2].split("\\_")[0];
									}
								}
							}
							// Called even when the fetch code is not 0, so the match list still
							// loads, with maps and passType from any earlier parse.
							loadMatchData();
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each line read re-parses the accumulated text through getStringCodes, which calls
	 * loadMatchData itself, so a file of n lines sends n match requests and the last one renders
	 * the full parse.
	 */
	private void getTxtData(final String urlStr) {
		final String urlString = urlStr;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer stringbuffer = new StringBuffer();
				try {
					URL url = new URL(urlString);
					HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
					BufferedReader bufferReader = null;
					try {
						bufferReader = new BufferedReader(new InputStreamReader(
								httpUrlConnection.getInputStream()));
						String line;

						while ((line = bufferReader.readLine()) != null) {
							stringbuffer.append(line);
							optimizeDetailCodes = ReplaceUtils.txtCodeFormat(stringbuffer.toString());
							DebugLogUtil.d("文件code == " + optimizeDetailCodes);
							getStringCodes(optimizeDetailCodes);
						}
					} finally {
						if (bufferReader != null) {
							bufferReader.close();
						}
						httpUrlConnection.disconnect();
					}
					LogUtils.d(TAG, "stringbuffer : " + stringbuffer);
					optAllInfo.setCodes(optimizeDetailCodes);
					optAllInfo.setType(optimizeDetailType);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// With no text at all, getStringCodes never ran, so this call is the only one that
				// moves the page out of its loading state.
				if (stringbuffer.length() == 0) {
					loadMatchData();
				}
			}

		}).start();

	}

	/**
	 * Parses codes of the form type|bets|pass, e.g. A|B|2*1_1 gives gameType A, bets B for
	 * getDanMap and getBetMap, and passType 2*1. Input that fails the check skips the parse but
	 * still requests the match list.
	 */
	private void getStringCodes(String ccodes) {
		LogUtils.d("bet", "ccodes" + ccodes);
		String[] result = ccodes.split("\\|");
		if (result.length > 2 && StringUtil.isNotEmpty(result[0])
				&& StringUtil.isNotEmpty(result[1]) && StringUtil.isNotEmpty(result[2])) {
			String gameType = result[0];
			LogUtils.d("bet", "result[1]:" + result[1]);
			String touzhuInfo = result[1];
			danMap = BettingInfoUtils.getDanMap(touzhuInfo, gameType);
			betMap = BettingInfoUtils.getBetMap(touzhuInfo, gameType);
			passType = result[2].split("\\_")[0];
			LogUtils.d("bet", passType);
		}
		loadMatchData();
	}

	/**
	 * 加载方案比赛数据
	 */
	private void loadMatchData() {
		// The plan id is lowercased before it goes into the request path.
		String url = ProtocolConfig.getProjectSpMatchPath(recommendBean.getGameid(),
				recommendBean.getPeriodid(), recommendBean.getPlanid().toLowerCase());
		LogUtils.i(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						ResponseResult result = new ResponseResult(response);
						try {
							if (result.isReqSuccess()) {
								loadingLayout.setStatus(LoadingLayout.Success);
								JSONObject spjson = result.getJsonObj().getJSONObject("items");
								initMatchInfo(spjson);
								ViewUtil.setViewVisible(true, matchLl);
								ViewUtil.setViewVisible(false, openRl);
								// passType must have been set by a parser; 2*1 shows as 2串1 and
								// 1*1 as 单关. If it is null, or initMatchInfo throws, the catch
								// below shows the parse error.
								String replace = passType.replace("1*1", "单关").replace("*", "串");
								passTypeTv.setText(replace);
								for (MatchItem item : matchList) {
									LogUtils.d(TAG, "item.toString() : " + item.toString());
								}

								// The adapter is rebuilt on every response from the current
								// matchList, betMap and danMap.
								adapter = new ShareMatchAdapter(getActivity(), recommendBean.getGameid(),
										matchList, betMap, danMap);
								matchLv.setAdapter(adapter);

							} else {
								loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadingLayout.setErrorText("数据解析失败").setStatus(LoadingLayout.Error);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport failures show the no-network state, whose reload listener
						// calls this method again.
						loadingLayout.setStatus(LoadingLayout.No_Network);
						LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
					}
				});
		// The app token is sent as the cookie, as in the article request.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * 获取聊天室文章
	 */
	private void httpGetChatRoomArticle() {
		// Asks the BBS article endpoint for the article tied to this plan id, with tid fixed at 0.
		String url = ProtocolConfig.getBBSArticle();
		HashMap<String, String> datas = new HashMap<>();
		datas.put("qtype", recommendBean.getPlanid());
		datas.put("tid", "0");

		LogUtils.d(TAG, "Http请求链接:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtils.d(TAG, "Http请求成功:" + response);
						ResponseResult result = new ResponseResult(response);
						if (result.isReqCodeSuccess()) {
							if (result.getJsonObj().has("row")) {
								// The row may arrive as an array, of which only the first article
								// is shown, or as a single object; any other shape, an error code
								// or a failed request hides the article block.
								if (result.getRow() instanceof JSONArray) {
									List<ArticleBean> list = ArticleBean.getList(result.getRow());
									if (list.size() > 0) {
										ArticleBean bean = list.get(0);
										showArticleView(bean);
									} else {
										// 获取到服务器，但是没数据
										articleView.setVisibility(View.GONE);
									}
								} else if (result.getRow() instanceof JSONObject) {
									ArticleBean bean = ArticleBean.getEntity((JSONObject) result
											.getRow());
									showArticleView(bean);
								} else {
									// 获取到服务器，但是没数据
									articleView.setVisibility(View.GONE);
								}
							} else {
								// 获取到服务器，但是没数据
								articleView.setVisibility(View.GONE);
							}
						} else {
							// 获取数据错误
							articleView.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 出现异常,与服务器未连接
						articleView.setVisibility(View.GONE);
					}
				});
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	private void showArticleView(final ArticleBean bean) {
		String month = "";
		String day = "";
		String time = "";

		// Only a 19-character date is split, by position as in yyyy-MM-dd HH:mm:ss: month from
		// chars 5-6, day from 8-9 and time from 11 on; other lengths leave all three blank.
		if (bean.getCreatedate().length() == 19) {
			month = bean.getCreatedate().substring(5, 7) + "月";
			day = bean.getCreatedate().substring(8, 10);
			time = bean.getCreatedate().substring(11);
		}
		monthTv.setText(month);
		dayTv.setText(day);
		timeTv.setText(time);

		infoTv.setText("发表于" + BBSConfig.getRoomName(bean.getRoomid()) + "吧");

		SpannableString string = SpannableStringTool.parseStatusString(bean.getContent(),
				getActivity(), new EmotionsParser(getActivity()));
		contentTv.setText(string);

		// An empty reward amount shows as 0元.
		moneyTv.setText((StringUtil.isEmpty(bean.getShangsmoney()) ? "0" : bean.getShangsmoney())
				+ "元");
		praiseTv.setText(bean.getZans());

		String replys = bean.getReplys();
		LogUtils.d(TAG, "bean.getReplys : " + replys);

		// With a comma, the count is the second part stripped of non-digits, e.g. x,12y shows 12;
		// without one, the text is shown as-is.
		if (replys.contains(",")) {
			String[] split = replys.split(",");
			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(split[1]);
			commentTv.setText(m.replaceAll("").trim());
		} else {
			commentTv.setText(replys);
		}

		// Each call rebinds the click to the latest bean, so a broadcast update also changes which
		// article opens.
		articleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ArticleActivity.class);
				intent.putExtra("bbs_aid", bean.getId());
				getActivity().startActivity(intent);
			}
		});
		articleView.setVisibility(View.VISIBLE);
	}

	/**
	 * 填充比赛数据
	 */
	private void initMatchInfo(JSONObject projectJson) throws Exception {
		// matchList is replaced, not appended to, on every response; with no item key it stays
		// empty and optAllInfo keeps its old list.
		matchList = new ArrayList<MatchItem>();
		if (!projectJson.isNull("item")) {
			Object matchs = projectJson.get("item");
			JSONArray array = null;
			// A single match arrives as an object and is wrapped in an array, so both shapes go
			// through the same loop.
			if (matchs instanceof JSONObject) {
				array = new JSONArray();
				array.put(matchs);
			} else if (matchs instanceof JSONArray) {
				array = (JSONArray) matchs;
			}

			int size = array.length();
			for (int i = 0; i < size; i++) {
				JSONObject _json = array.getJSONObject(i);
				MatchItem item = new MatchItem();
				item.setMid(_json.getString("id"));
				item.setMatchName(_json.optString("name"));
				item.setHostName(_json.optString("hn"));
				item.setVisitName(_json.optString("vn"));
				item.setLose(_json.optString("lose"));
				item.setZlose(_json.optString("zclose"));
				item.setBt(_json.optString("bt"));
				item.setAudit(_json.optString("iaudit"));
				item.setCancel(_json.optInt("cancel"));
				item.setResult(_json.optString("result"));
				item.setHostScore(_json.optString("hs"));
				item.setVisitScore(_json.optString("vs"));
				item.setHalfHostScore(_json.optString("hhs"));
				item.setHalfVisitScore(_json.optString("hvs"));
				// Integer.parseInt throws on a non-numeric id, and loadMatchData then reports a
				// parse failure.
				item.setMids(Integer.parseInt(_json.optString("id")));
				matchList.add(item);
			}
			// 对比赛进行排序
			Collections.sort(matchList);
			optAllInfo.setList(matchList);
		}
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_article_list");
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

	private void unRegisterReceiver() {
		// Android throws IllegalArgumentException when a receiver that is not registered is
		// unregistered; the catch keeps onStop from failing in that case.
		try {
			getActivity().unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles refresh_article_list by redrawing the article block from the
			// bbs_article_info extra; intents without that extra are ignored.
			if (intent != null) {
				ArticleBean articleBean = (ArticleBean) intent
						.getSerializableExtra("bbs_article_info");
				if (articleBean != null) {
					showArticleView(articleBean);
				}
			}
		}
	};

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the
	 * fragment; getXmlData posts its parsing through it.
	 */
	private Handler mhandler = new Handler();
}
