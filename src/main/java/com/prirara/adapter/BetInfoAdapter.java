/*
 * Renders a betting order's matches as list rows: it turns each match's stored bet codes into
 * readable choices and, once scores are in, works out the outcome of each bet. getView finds the
 * bet for a match by its mid in betMap, branches on the sport given by gameId, and then on
 * gameType to build a result string and translate the choice codes. BettingInfoUtils then marks
 * winning choices. The row either shows them directly or, for mixed HH bets, splits them on ';'
 * into per-play lists that HHDetailAdapter draws in a nested list. The mid is the shared key
 * across betMap, danMap, loseMap and spMap.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.CaculateSp;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.ui.CodeListView;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * getView only reads the maps passed to the constructor and never writes to them.
 */
public class BetInfoAdapter extends BaseAdapter {

	private Context context;

	/**
	 * spMap is only handed to ReplaceUtils.getLQHHInfo or getZQHHInfo when gameType is HH.
	 */
	private HashMap<String, String> spMap;
	/**
	 * betMap maps a mid to its bet code string; any non-empty mid needs an entry, because the
	 * value is used with replace without a null check.
	 */
	private HashMap<String, String> betMap;
	/**
	 * danMap may be null; a mid whose entry is true shows the dan button, and anything else hides
	 * it.
	 */
	private HashMap<String, Boolean> danMap;
	private List<MatchItem> list;
	/**
	 * Values are '|'-separated; basketball reads field 1 as the handicap and field 3 as the
	 * total-points line, so RFSF, DXF and HH basketball mids need at least four fields.
	 */
	private HashMap<String, String> loseMap;
	/**
	 * Selects the play branch in getView: SF, RFSF, SFC, DXF or HH for basketball, and SPF, CBF,
	 * BQC, JQS, RSPF or HH for football; any other value leaves result and chooseInfo empty.
	 */
	private String gameType;
	/**
	 * Decides the sport through GameConfig.isJCLQ or isJCZQ and supplies the play name shown in
	 * non-HH rows.
	 */
	private String gameId;

	public BetInfoAdapter(Context context, List<MatchItem> list, HashMap<String, String> spMap,
						  HashMap<String, String> betMap, HashMap<String, Boolean> danmap, String gameid, String gameType, HashMap<String, String> loseMap) {
		this.context = context;
		this.spMap = spMap;
		this.betMap = betMap;
		this.danMap = danmap;
		// The list goes through ReplaceUtils.sortMatchItemList before it is kept, so row positions
		// follow the order that call leaves.
		ReplaceUtils.sortMatchItemList(list);
		this.list = list;
		this.gameType = gameType;
		this.gameId = gameid;
		this.loseMap = loseMap;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MatchItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		// Views are looked up only when a row is inflated and are cached in its tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.daigou_content_item, parent, false);

			viewHolder.titleTextView = (TextView) convertView
					.findViewById(com.studio.jframework.R.id.title);
			viewHolder.playWayTextView = (TextView) convertView
					.findViewById(R.id.dg_playway);
			viewHolder.danButton = (Button) convertView
					.findViewById(R.id.dan);
			viewHolder.chooseTextView = (TextView) convertView
					.findViewById(R.id.dg_choose);
			viewHolder.resultTextView = (TextView) convertView
					.findViewById(R.id.dg_result);
			viewHolder.resultPointTextView = (TextView) convertView
					.findViewById(R.id.dg_result_point);

			// 混合投注明细列表
			viewHolder.hhDetailList = (CodeListView) convertView
					.findViewById(R.id.hh_detail_list);

			viewHolder.notHHLinear = (LinearLayout) convertView
					.findViewById(R.id.notHH_linear);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding and returns the view as it came in.
		MatchItem match = list.get(position);
		if (match != null) {

			// Turns true only when both full-time scores are non-empty; every outcome calculation
			// is gated on it.
			Boolean isResult = false;

			String mid = "";
			if (match.getMid() != null) {
				mid = match.getMid();
			}

			// 获取用户投注信息
			String choose = "";
			String chooseInfo = "";
			String losescore = "0";
			String result = "";
			String resultPoint = "";
			int hostscore;
			int visitscore;
			int rt = 0;
			int rt_h = 0;
			float f_losescore;
			// With an empty mid, choose stays "" and the replace calls below yield empty text.
			if (!"".equals(mid)) {
				choose = betMap.get(mid);
			}
			String gameTypeShow = GameConfig.getGameName(gameId);
			String tittle = "";
			if (GameConfig.isJCLQ(gameId)) {
				// Basketball titles put the visiting side first, the same order as resultPoint
				// below.
				tittle = match.getMatchName() + "  " + match.getVisitName()
						+ " VS " + match.getHostName();

				float rt_f = (float) rt;
				float f_losescore_rfsf_h = (float) 0.0;
				float f_losescore_dxf_h = (float) 0.0;
				String losescore_rfsf_h = "0";
				String losescore_dxf_h = "0";

				float hostscore_f = (float) 0.0;
				float visitscore_f = (float) 0.0;
				// Unknown scores are expected as ""; a non-empty score must parse as a float. rt_f
				// is the home margin, so 98 against 100 gives -2.
				if (!"".equals(match.getHostScore())
						&& !"".equals(match.getVisitScore())) {
					hostscore_f = Float.parseFloat(match.getHostScore());
					visitscore_f = Float.parseFloat(match.getVisitScore());
					rt_f = hostscore_f - visitscore_f;
					isResult = true;
				}

				//正常获得让分数
				if ("RFSF".equals(gameType)) {
					// Field 1 is the handicap that gets added to the home margin.
					losescore = loseMap.get(mid).split("\\|")[1];
				}
				//正常获得大小分
				else if ("DXF".equals(gameType)) {
					// Field 3 is the total-points line.
					losescore = loseMap.get(mid).split("\\|")[3];
				}
				//混合投注获得让分数
				else if ("HH".equals(gameType)) {
					// HH reads both lines, because one mixed bet can hold RFSF and DXF entries.
					losescore_rfsf_h = loseMap.get(mid).split("\\|")[1];
					losescore_dxf_h = loseMap.get(mid).split("\\|")[3];
				}

				// losescore keeps its "0" default outside RFSF and DXF.
				f_losescore = ReplaceUtils.stringToFloat(losescore);
				f_losescore_rfsf_h = ReplaceUtils.stringToFloat(losescore_rfsf_h);
				f_losescore_dxf_h = ReplaceUtils.stringToFloat(losescore_dxf_h);


				if ("SF".equals(gameType)) {

					if (isResult) {
						// A level score leaves result empty, so nothing gets marked.
						if (hostscore_f > visitscore_f) {
							result = "主胜";
						} else if (hostscore_f < visitscore_f) {
							result = "主负";
						}
					}
					// Code 3 is a home win and 0 a home loss; replace covers the whole string, so
					// each code in a multi-choice bet is translated.
					chooseInfo = choose.replace("3", "主胜").replace("0", "主负");

				} else if ("RFSF".equals(gameType)) {


					gameTypeShow = GameConfig.getGameName(gameId);

					if (isResult) {
						// With a +3.5 handicap, 98 against 100 gives -2+3.5=1.5, a handicap win; a
						// sum of exactly 0 counts as a loss here.
						if (rt_f + f_losescore > 0) {
							result = "让胜";
						} else {
							result = "让负";
						}
					}
					chooseInfo = choose.replace("3", "让胜").replace("0", "让负");

				} else if ("SFC".equals(gameType)) {

					// Codes 01-06 are home wins by five-point margin bands (06 is 26 or more), and
					// 11-16 are the same bands for away wins; a margin of 12 gives 03. A margin of
					// 0 matches no band and leaves result empty.
					if (isResult) {
						if (rt_f > 0 && rt_f < 6) {
							result = "01";

						} else if (rt_f > 5 && rt_f < 11) {
							result = "02";

						} else if (rt_f > 10 && rt_f < 16) {
							result = "03";

						} else if (rt_f > 15 && rt_f < 21) {
							result = "04";

						} else if (rt_f > 20 && rt_f < 26) {
							result = "05";

						} else if (rt_f > 25) {
							result = "06";

						} else if (rt_f > -6 && rt_f < 0) {
							result = "11";

						} else if (rt_f > -11 && rt_f < -5) {
							result = "12";

						} else if (rt_f < -10 && rt_f > -16) {
							result = "13";

						} else if (rt_f < -15 && rt_f > -21) {
							result = "14";

						} else if (rt_f < -20 && rt_f > -26) {
							result = "15";

						} else if (rt_f < -25) {
							result = "16";

						}

						// Digit codes become a word plus a letter placeholder first, and the
						// letters become ranges last; mapping digits after ranges would re-match
						// digits inside ranges such as 11-15. For example, 03 becomes 主胜k and then
						// 主胜11-15.
						result = result.replace("01", "主胜a")
								.replace("02", "主胜h").replace("03", "主胜k")
								.replace("04", "主胜m").replace("05", "主胜s")
								.replace("06", "主胜g")

								.replace("11", "客胜a").replace("12", "客胜h")
								.replace("13", "客胜k").replace("14", "客胜m")
								.replace("15", "客胜s").replace("16", "客胜g")

								.replace("a", "1-5").replace("h", "6-10")
								.replace("k", "11-15").replace("m", "16-20")
								.replace("s", "21-25").replace("g", "26+");
					}

					// The bet codes get the same two-stage mapping, so choices and result come out
					// in the same text form.
					chooseInfo = choose.replace("01", "主胜a").replace("02", "主胜h")
							.replace("03", "主胜k").replace("04", "主胜m")
							.replace("05", "主胜s").replace("06", "主胜g")
							.replace("11", "客胜a").replace("12", "客胜h")
							.replace("13", "客胜k").replace("14", "客胜m")
							.replace("15", "客胜s").replace("16", "客胜g")

							.replace("a", "1-5").replace("h", "6-10")
							.replace("k", "11-15").replace("m", "16-20")
							.replace("s", "21-25").replace("g", "26+");

				} else if ("DXF".equals(gameType)) {

					gameTypeShow = GameConfig.getGameName(gameId);

					if (isResult) {
						// A total above the line is 大分 and anything else is 小分; 102+99=201 against
						// a 200.5 line gives 大分.
						if (hostscore_f + visitscore_f > f_losescore) {
							result = "大分";
						} else {
							result = "小分";
						}
					}
					chooseInfo = choose.replace("3", "大分").replace("0", "小分");
				} else if ("HH".equals(gameType)) {

					// Entries come back ';'-separated in the form play:choice, and they are split
					// that way here and in HHDetailAdapter.
					chooseInfo = ReplaceUtils.getLQHHInfo(mid, choose, spMap);

					if (isResult) {

						if (!"".equals(chooseInfo)) {

							// 未匹配到的玩法沿用上一项的结果
							String lose = "";
							// One result entry is appended for each non-empty choice entry, in the
							// same order, so the two lists line up by position later.
							String rs[] = chooseInfo.split("\\;");
							for (String r : rs) {
								if (!"".equals(r)) {
									String playWay = r.split("\\:")[0];

									if ("SF".equals(playWay)) {

										// Unlike the single SF branch, a level score falls into 主负
										// here.
										if (hostscore_f > visitscore_f) {
											lose = playWay + ":主胜";
										} else {
											lose = playWay + ":主负";
										}

									} else if ("RFSF".equals(playWay)) {

										//让胜让负结果
										if (rt_f + f_losescore_rfsf_h > 0) {
											lose = playWay + ":让胜";
										} else {
											lose = playWay + ":让负";
										}
									} else if ("SFC".equals(playWay)) {
										if (rt_f > 0 && rt_f < 6) {
											lose = "01";

										} else if (rt_f > 5 && rt_f < 11) {
											lose = "02";

										} else if (rt_f > 10 && rt_f < 16) {
											lose = "03";

										} else if (rt_f > 15 && rt_f < 21) {
											lose = "04";

										} else if (rt_f > 20 && rt_f < 26) {
											lose = "05";

										} else if (rt_f > 25) {
											lose = "06";

										} else if (rt_f > -6 && rt_f < 0) {
											lose = "11";

										} else if (rt_f > -11 && rt_f < -5) {
											lose = "12";

										} else if (rt_f < -10 && rt_f > -16) {
											lose = "13";

										} else if (rt_f < -15 && rt_f > -21) {
											lose = "14";

										} else if (rt_f < -20 && rt_f > -26) {
											lose = "15";

										} else if (rt_f < -25) {
											lose = "16";

										}
										// The same code-to-text mapping as the SFC branch,
										// prefixed with the play name and ':'.
										lose = playWay + ":" + lose.replace("01", "主胜a")
												.replace("02", "主胜h")
												.replace("03", "主胜k")
												.replace("04", "主胜m")
												.replace("05", "主胜s")
												.replace("06", "主胜g")

												.replace("11", "客胜a")
												.replace("12", "客胜h")
												.replace("13", "客胜k")
												.replace("14", "客胜m")
												.replace("15", "客胜s")
												.replace("16", "客胜g")

												.replace("a", "1-5")
												.replace("h", "6-10")
												.replace("k", "11-15")
												.replace("m", "16-20")
												.replace("s", "21-25")
												.replace("g", "26+");
									} else if ("DXF".equals(playWay)) {

										// The total is compared against the HH line from loseMap
										// field 3.
										if (hostscore_f + visitscore_f > f_losescore_dxf_h) {
											lose = playWay + ":大分";
										} else {
											lose = playWay + ":小分";
										}
									}

									result += lose + ";";
								}
							}
						}
					}
				}
				// Shown as (visit:host), the same order as the title.
				if (!"".equals(match.getVisitScore())
						&& !"".equals(match.getHostScore())) {
					resultPoint = "("
							+ match.getVisitScore() + ":"
							+ match.getHostScore() + ")";
				}

				if (danMap != null) {
					Boolean booA = danMap.get(mid);
					if (booA != null && booA) {
						viewHolder.danButton.setVisibility(View.VISIBLE);
					}
					// 普通号码
					else {
						viewHolder.danButton.setVisibility(View.GONE);
					}
				} else {
					viewHolder.danButton.setVisibility(View.GONE);
				}

				// Marking winners needs a computed result; an empty result leaves chooseInfo as
				// plain translated text.
				if (!"".equals(result) && isResult) {
					chooseInfo = BettingInfoUtils.setLqWinRed(gameType, chooseInfo, result);
				}

				// Both strings are split on ';' and empty pieces are dropped before they go to the
				// nested list.
				if ("HH".equals(gameType)) {
					List<String> chooseList = new ArrayList<String>();
					List<String> resultList = new ArrayList<String>();
					if (!"".equals(chooseInfo)) {
						String[] chooses = chooseInfo.split("\\;");
						for (String s : chooses) {
							if (!"".equals(s)) {
								chooseList.add(s);
							}
						}
					}
					if (!"".equals(result)) {
						String[] results = result.split("\\;");
						for (String s : results) {
							if (!"".equals(s)) {
								resultList.add(s);
							}
						}
					}
					// Passes the RFSF and DXF lines read from loseMap.
					HHDetailAdapter hhdetailadapter = new HHDetailAdapter(
							context, gameId, chooseList, resultList, resultPoint,
							losescore_rfsf_h, losescore_dxf_h, match.getCancel());
					viewHolder.titleTextView.setText(tittle);
					viewHolder.hhDetailList.setAdapter(hhdetailadapter);
					viewHolder.notHHLinear.setVisibility(View.GONE);

				} else {

					// Strips the basketball prefix from the play name that GameConfig gives.
					gameTypeShow = gameTypeShow.replace("竞篮-", "");

					viewHolder.titleTextView.setText(tittle);
					viewHolder.playWayTextView.setText(gameTypeShow);
					viewHolder.chooseTextView.setText(Html.fromHtml(chooseInfo));

					// A cancel value of 1 shows 延期 in red and hides the score.
					if (1 == match.getCancel()) {

						viewHolder.resultTextView.setText(Html.fromHtml("<font color='ball_red'>" + "延期" + "</font>"));
						viewHolder.resultPointTextView.setVisibility(View.GONE);
					} else {
						viewHolder.resultTextView.setText(result);
						viewHolder.resultPointTextView.setVisibility(View.VISIBLE);
						viewHolder.resultPointTextView.setText(resultPoint);
					}
				}

			}
			// 投注项为足球
			else if (GameConfig.isJCZQ(gameId)) {

				// Football scores are parsed as floats and truncated to int; rt is the full-time
				// home margin, so 2-1 gives 1.
				hostscore = 0;
				visitscore = 0;

				tittle = match.getMatchName() + "  " + match.getHostName()
						+ " VS " + match.getVisitName();

				float hostscore_f = (float) 0.0;
				float visitscore_f = (float) 0.0;
				// 设置比分、半场比分
				if (!"".equals(match.getHostScore())
						&& !"".equals(match.getVisitScore())) {
					hostscore_f = Float.parseFloat(match.getHostScore());
					visitscore_f = Float.parseFloat(match.getVisitScore());
					hostscore = (int) hostscore_f;
					visitscore = (int) visitscore_f;
					rt = hostscore - visitscore;
					isResult = true;
				}
				// Half-time scores must be integer strings when present; when they are absent,
				// rt_h stays 0 and reads as a level half.
				if (!"".equals(match.getHalfHostScore())
						&& !"".equals(match.getHalfVisitScore())) {
					int halfHostScore = Integer.parseInt(match
							.getHalfHostScore());
					int halfVisitScore = Integer.parseInt(match
							.getHalfVisitScore());
					rt_h = halfHostScore - halfVisitScore;
				}

				String loseString = match.getLose();
				// The football handicap comes from the match itself, not from loseMap.
				int loseInt = ReplaceUtils.stringToInt(loseString);

				// 胜平负转换
				if ("SPF".equals(gameType)) {

					if (isResult) {
						if (hostscore > visitscore) {
							result = "胜";
						} else if (hostscore == visitscore) {
							result = "平";
						} else if (hostscore < visitscore) {
							result = "负";
						}
					}

					// Codes 3, 0 and 1 map to home win, loss and draw.
					chooseInfo = choose.replace("3", "胜").replace("0", "负")
							.replace("1", "平");

				} else if ("CBF".equals(gameType)) {
					if (isResult) {
						boolean isInclude = false;
						// The exact score is the result if CaculateSp.CBFSTR lists it; otherwise
						// it falls into a win, draw or loss 'other' bucket, so an unlisted level
						// score becomes 平其他.
						result = hostscore + ":" + visitscore;
						for (String rs : CaculateSp.CBFSTR) {
							if (rs.equals(result)) {
								isInclude = true;
							}
						}
						if (!isInclude) {
							if (hostscore > visitscore) {
								result = "胜其他";
							} else if (hostscore == visitscore) {
								result = "平其他";
							} else if (hostscore < visitscore) {
								result = "负其他";
							}
						}
					}
					// Bet codes 9:0, 9:9 and 0:9 stand for the three 'other' buckets.
					chooseInfo = choose.replace("9:0", "胜其他").replace("9:9", "平其他")
							.replace("0:9", "负其他");

				} else if ("BQC".equals(gameType)) {

					String brqdh = "";
					String brqhd = "";

					// The half-time outcome comes first and the full-time outcome second, joined
					// by '-'; 1-0 at the half and 1-2 at the end gives 胜-负.
					if (isResult) {

						if (rt_h < 0) {
							brqdh = "负";
						} else if (rt_h == 0) {
							brqdh = "平";
						} else if (rt_h > 0) {
							brqdh = "胜";
						}

						if (rt < 0) {
							brqhd = "负";
						} else if (rt == 0) {
							brqhd = "平";
						} else if (rt > 0) {
							brqhd = "胜";
						}

						result = brqdh + "-" + brqhd;
					}
					// Pairs of 3/1/0 codes are translated into the same half-full form as the
					// result.
					chooseInfo = choose.replace("3-3", "胜-胜").replace("3-1", "胜-平")
							.replace("3-0", "胜-负").replace("1-3", "平-胜")
							.replace("1-1", "平-平").replace("1-0", "平-负")
							.replace("0-3", "负-胜").replace("0-1", "负-平")
							.replace("0-0", "负-负");

				} else if ("JQS".equals(gameType)) {

					if (isResult) {
						// Goals are totalled, and seven or more are grouped as 7+, so 4+3 gives
						// 7+.
						if (hostscore + visitscore > 6) {
							result = "7+";
						} else {
							result = String.valueOf(hostscore + visitscore);
						}
					}
					// Bet code 7 is the 7+ bucket.
					chooseInfo = choose.replace("7", "7+");

				} else if ("RSPF".equals(gameType)) {

					if (isResult) {
						// The handicap is added to the home margin, so 1-1 with a -1 handicap
						// gives -1, a handicap loss; exactly 0 is 让平.
						if (rt + loseInt > 0) {
							result = "让胜";
						} else if (rt + loseInt == 0) {
							result = "让平";
						} else if (rt + loseInt < 0) {
							result = "让负";
						}
					}
					// The play label carries the handicap, for example RSPF[-1], which later
					// becomes 让球胜平负[-1].
					gameTypeShow = gameType + "[" + loseInt + "]";

					chooseInfo = choose.replace("3", "让胜").replace("0", "让负")
							.replace("1", "让平");
				}
				// 混合投注，判断
				else if ("HH".equals(gameType)) {

					// Entries here use '#' between play and choice instead of ':'.
					chooseInfo = ReplaceUtils.getZQHHInfo(mid, choose, spMap);

					if (isResult) {

						if (!"".equals(chooseInfo)) {

							// 未匹配到的玩法沿用上一项的结果
							String lose = "";
							String rs[] = chooseInfo.split("\\;");
							for (String r : rs) {
								if (!"".equals(r)) {
									String playWay = r.split("\\#")[0];

									if ("SPF".equals(playWay)) {

										if (hostscore > visitscore) {
											lose = playWay + "#胜";
										} else if (hostscore < visitscore) {
											lose = playWay + "#负";
										} else {
											lose = playWay + "#平";
										}
									} else if ("CBF".equals(playWay)) {
										// Applies the same exact-score and bucket rule as the CBF
										// branch.
										lose = hostscore + ":" + visitscore;
										boolean isInclude = false;
										for (String rsr : CaculateSp.CBFSTR) {
											if (rsr.equals(lose)) {
												isInclude = true;
											}
										}
										if (!isInclude) {
											if (hostscore > visitscore) {
												lose = "胜其他";
											} else if (hostscore == visitscore) {
												lose = "平其他";
											} else if (hostscore < visitscore) {
												lose = "负其他";
											}
										}
										lose = playWay + "#" + lose;

									} else if ("BQC".equals(playWay)) {
										String brqdh = "";
										String brqhd = "";

										if (rt_h < 0) {
											brqdh = "负";
										} else if (rt_h == 0) {
											brqdh = "平";
										} else if (rt_h > 0) {
											brqdh = "胜";
										}

										if (rt < 0) {
											brqhd = "负";
										} else if (rt == 0) {
											brqhd = "平";
										} else if (rt > 0) {
											brqhd = "胜";
										}

										lose = playWay + "#" + brqdh + "-"
												+ brqhd;
									} else if ("JQS".equals(playWay)) {

										// Goals are totalled and raised to 7+ above 6.
										lose = playWay + "#"
												+ String.valueOf(hostscore
												+ visitscore);
										if (hostscore + visitscore > 6) {
											lose = playWay + "#" + "7+";
										}
									} else if ("RSPF".equals(playWay)) {

										if (rt + loseInt > 0) {
											lose = playWay + "#让胜";
										} else if (rt + loseInt < 0) {
											lose = playWay + "#让负";
										} else {
											lose = playWay + "#让平";
										}
									}
									result += lose + ";";
								}
							}
						}
					}
				}
				// Football score text is (host:visit), the reverse of basketball.
				if (!"".equals(match.getVisitScore())
						&& !"".equals(match.getHostScore())) {
					resultPoint = "("
							+ match.getHostScore() + ":"
							+ match.getVisitScore() + ")";
				}

				if (danMap != null) {
					Boolean dan = danMap.get(mid);
					if (dan != null && dan) {
						viewHolder.danButton.setVisibility(View.VISIBLE);
					}
					// 普通号码
					else {
						viewHolder.danButton.setVisibility(View.GONE);
					}
				} else {
					viewHolder.danButton.setVisibility(View.GONE);
				}

				// RSPF is replaced before SPF because SPF is part of RSPF; in the other order an R
				// would be left in front of 胜平负.
				gameTypeShow = gameTypeShow.replace("RSPF", "让球胜平负")
						.replace("SPF", "胜平负").replace("HH", "混合")
						.replace("JQS", "进球数").replace("CBF", "猜比分")
						.replace("BQC", "半全场");

				if (!"".equals(result) && isResult) {
					chooseInfo = BettingInfoUtils.setZqWinRed(gameType, chooseInfo, result);
				}

				if ("HH".equals(gameType)) {
					List<String> chooseList = new ArrayList<String>();
					List<String> resultList = new ArrayList<String>();
					if (!"".equals(chooseInfo)) {
						String[] chooses = chooseInfo.split("\\;");
						for (String s : chooses) {
							if (!"".equals(s)) {
								chooseList.add(s);
							}
						}
					}
					if (!"".equals(result)) {
						String[] results = result.split("\\;");
						for (String s : results) {
							if (!"".equals(s)) {
								resultList.add(s);
							}
						}
					}
					// Only the match's handicap string is passed, because football rows have no
					// total line.
					HHDetailAdapter hhdetailadapter = new HHDetailAdapter(
							context, gameId, chooseList, resultList, resultPoint,
							loseString, match.getCancel());
					viewHolder.titleTextView.setText(tittle);
					viewHolder.hhDetailList.setAdapter(hhdetailadapter);
					viewHolder.notHHLinear.setVisibility(View.GONE);
				} else {
					viewHolder.titleTextView.setText(tittle);
					viewHolder.playWayTextView.setText(gameTypeShow);
					viewHolder.chooseTextView.setText(Html.fromHtml(chooseInfo));

					if (1 == match.getCancel()) {

						viewHolder.resultPointTextView.setVisibility(View.GONE);
						viewHolder.resultTextView.setText(Html.fromHtml("<font color='ball_red'>" + "延期" + "</font>"));
					} else {

						viewHolder.resultTextView.setText(result);
						// Correct-score rows hide the score text, because the result already
						// carries the score or its bucket.
						if ("CBF".equals(gameType)) {
							viewHolder.resultPointTextView.setVisibility(View.GONE);
						} else {
							viewHolder.resultPointTextView.setVisibility(View.VISIBLE);
							viewHolder.resultPointTextView.setText(resultPoint);
						}
					}
				}
			}

		}
		return convertView;
	}

	/** 混合投注明细适配器 */
	class HHDetailAdapter extends BaseAdapter {

		private Context context;
		private List<String> chooseList;
		private List<String> resultList;
		private String resultPoint;
		private String gameId;

		/**
		 * Appears only in football rows, inside the RSPF label.
		 */
		private String lose;
		// 0：正常 1：延期
		private int ic;

		// 篮球参数
		public HHDetailAdapter(Context context, String gameId,
							   List<String> chooseList, List<String> resultList,
							   String resultPoint, String lose, String zlose, int ic) {
			// Stores the RFSF line as lose.
			super();
			this.chooseList = chooseList;
			this.context = context;
			this.resultList = resultList;
			this.resultPoint = resultPoint;
			this.gameId = gameId;
			this.lose = lose;
			this.ic = ic;
		}

		// 足球混合投注参数
		public HHDetailAdapter(Context context, String gameId,
							   List<String> chooseList, List<String> resultList,
							   String resultPoint, String lose, int ic) {
			super();
			this.chooseList = chooseList;
			this.context = context;
			this.resultList = resultList;
			this.resultPoint = resultPoint;
			this.gameId = gameId;
			this.ic = ic;
			this.lose = lose;

		}

		@Override
		public int getCount() {
			// The row count follows the choices, and resultList is read at the same positions.
			return chooseList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.daigou_content_hh_item, parent, false);

				viewHolder.playWayTextView = (TextView) convertView
						.findViewById(R.id.hh_playway);
				viewHolder.chooseTextView = (TextView) convertView
						.findViewById(R.id.hh_choose);
				viewHolder.resultTextView = (TextView) convertView
						.findViewById(R.id.hh_result);
				viewHolder.resultPointTextView = (TextView) convertView
						.findViewById(R.id.hh_result_point);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String info = chooseList.get(position);
			String resultInfo = "";
			// 延期有可能获取不到
			if (resultList.size() > 0) {
				resultInfo = resultList.get(position);
			}

			String playWay = "";
			String choose = "";
			String result = "";

			if (GameConfig.isJCLQ(gameId)) {

				// A basketball entry must split on ':' into exactly two parts; otherwise play and
				// choice stay empty.
				if (!"".equals(info) && info.split("\\:").length == 2) {
					playWay = info.split("\\:")[0];
					choose = info.split("\\:")[1];
				}
				// A result is shown only when its play code equals this row's play code.
				if (!"".equals(resultInfo)
						&& resultInfo.split("\\:").length == 2
						&& resultInfo.split("\\:")[0].equals(playWay)) {
					result = resultInfo.split("\\:")[1];
				}

				// RFSF and SFC are replaced before SF because both contain SF.
				playWay = playWay.replace("RFSF", "让分胜负").replace("DXF", "大小分")
						.replace("SFC", "胜分差").replace("SF", "胜负");
			}
			// 足球
			else if (GameConfig.isJCZQ(gameId)) {

				if (!"".equals(info) && info.split("\\#").length == 2) {
					playWay = info.split("\\#")[0];
					choose = info.split("\\#")[1];
				}
				// Football matching uses startsWith on the play code, not equality.
				if (!"".equals(resultInfo)
						&& resultInfo.split("\\#").length == 2
						&& resultInfo.split("\\#")[0].startsWith(playWay)) {
					result = resultInfo.split("\\#")[1];
				}


				// RSPF is replaced before SPF, and the stored handicap is inserted into its label.
				playWay = playWay.replace("RSPF", "让球胜平负[" + lose + "]")
						.replace("SPF", "胜平负").replace("JQS", "进球数")
						.replace("CBF", "猜比分").replace("BQC", "半全场");
			}

			viewHolder.playWayTextView.setText(playWay);
			viewHolder.chooseTextView.setText(Html.fromHtml(choose));

			if (1 == ic) {
				viewHolder.resultTextView.setText(Html.fromHtml("<font color='ball_red'>" + "延期" + "</font>"));
			} else {
				viewHolder.resultTextView.setText(result);
			}


			// This check runs after the label translation, so it compares against the Chinese
			// correct-score name.
			if ("猜比分".equals(playWay) || 1 == ic) {
				viewHolder.resultPointTextView.setVisibility(View.GONE);
			} else {
				viewHolder.resultPointTextView.setVisibility(View.VISIBLE);
				viewHolder.resultPointTextView.setText(resultPoint);
			}

			return convertView;
		}

		/**
		 * Holds the widgets of one nested HH row, looked up when the row is inflated and kept in
		 * its tag.
		 */
		private class ViewHolder {

			TextView playWayTextView;
			TextView chooseTextView;
			TextView resultTextView;
			TextView resultPointTextView;
		}

	}

	/**
	 * Holds the widgets of a top-level row; danButton and hhDetailList exist only here.
	 */
	private class ViewHolder {
		// 场次名字
		TextView titleTextView;
		// 玩法(体彩)
		TextView playWayTextView;
		// 设胆
		Button danButton;
		// 投注
		TextView chooseTextView;
		// 开奖结果
		TextView resultTextView;
		// 比分
		TextView resultPointTextView;

		// 混合投注明细列表
		CodeListView hhDetailList;

		/**
		 * Hidden for HH rows.
		 */
		LinearLayout notHHLinear;

	}
}
