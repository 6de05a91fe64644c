/*
 * Shows a list of football betting selections, one row per MatchItem: the match number, the team
 * title with any handicap, a banker marker, the result with its SP odds, and chips for the chosen
 * bets coloured by outcome. getView reads the chosen bets from betMap and the banker flag from
 * danMap, both keyed by the match id. When a row has no audited result, getView looks for a live
 * score record of type "4" for that match and grades each chip locally through parseGame and
 * getBetType. Both refresh methods swap in new data and then call notifyDataSetChanged.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.BetBean;
import com.prirara.bean.MatchItem;
import com.prirara.bean.ScoreMatch;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DisplayUtil;
import com.prirara.util.bdhelp.BdBettingUtils;
import com.prirara.util.format.BetInfoUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BdProjectAdapter extends BaseAdapter{
	private Context context;
	private String gameId;
	private String gameType;
	/**
	 * Maps a match id to its chosen-bet string; a missing or empty entry is passed on as "".
	 */
	private HashMap<String, String> betMap;
	/**
	 * Maps a match id to whether the match is marked as a banker ("胆").
	 */
	private HashMap<String, Boolean> danMap;
	private List<MatchItem> list;
	/**
	 * Score records, matched to rows when getSort() equals the match mid; null when the first
	 * constructor was used, which turns off local grading.
	 */
	private List<ScoreMatch> Scorematchs;
	private String periodId;
	private static final String TAG = "BdProjectAdapter";
	/**
	 * Instance field shared by all rows; getView sets it to true and nothing in this class sets it
	 * back to false.
	 */
	boolean isEnd = false;
	
	/**
	 * Leaves Scorematchs and periodId null, so rows only show audited results.
	 */
	public BdProjectAdapter(Context context, List<MatchItem> matchList, HashMap<String, String> betMap,
			HashMap<String, Boolean> danMap, String gameType, String gameId) {
		super();
		this.gameId=gameId;
		this.context = context;
		this.betMap = betMap;
		this.danMap = danMap;
		this.gameType = gameType;
		this.list = matchList;
	}
	
	public BdProjectAdapter(Context context, List<MatchItem> matchList, HashMap<String, String> betMap,
			HashMap<String, Boolean> danMap, String gameType, String gameId, List<ScoreMatch> Scorematchs, String peroidId) {
		super();
		this.gameId=gameId;
		this.context = context;
		this.betMap = betMap;
		this.danMap = danMap;
		this.gameType = gameType;
		this.list = matchList;
		this.Scorematchs = Scorematchs;
		this.periodId = peroidId;
		// Scorematchs must be non-null here because size() is called on it; the loop only logs
		// each record.
		for (int i = 0; i < Scorematchs.size(); i++) {
			ScoreMatch scoreMatch = Scorematchs.get(i);
			LogUtils.d("bet", "scoreMatch : " + scoreMatch.toString());
		}
	}

	/**
	 * Replaces every field except periodId; Scorematchs must be non-null for the logging loop.
	 */
	public void refresh(Context context, List<MatchItem> matchList, HashMap<String, String> betMap,
			HashMap<String, Boolean> danMap, String gameType, String gameId, List<ScoreMatch> Scorematchs, String peroidId) {
		this.gameId=gameId;
		this.context = context;
		this.betMap = betMap;
		this.danMap = danMap;
		this.gameType = gameType;
		this.list = matchList;
		this.Scorematchs = Scorematchs;
		for (int i = 0; i < Scorematchs.size(); i++) {
			ScoreMatch scoreMatch = Scorematchs.get(i);
			LogUtils.d("bet", "scoreMatch : " + scoreMatch.toString());
		}
		notifyDataSetChanged();
	}
	
	public void refresh(List<ScoreMatch> Scorematchs) {
		this.Scorematchs = Scorematchs;
		for (int i = 0; i < Scorematchs.size(); i++) {
			ScoreMatch scoreMatch = Scorematchs.get(i);
			LogUtils.d("bet", "scoreMatch : " + scoreMatch.toString());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the MatchItem.
	 */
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
		ViewHolder viewHolder;
		// Inflates the row only when no recycled view is given and caches its child views in the
		// tag, so scrolling reuses them.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listitem_bd_project, parent,false);
			viewHolder.matchIdTv=(TextView) convertView.findViewById(R.id.tv_match_id);
			viewHolder.titleTv=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.danBtn=(Button) convertView.findViewById(R.id.btn_dan);
			viewHolder.betInfoFlowView=(FlowLayout) convertView.findViewById(R.id.flow_bet_info);
			viewHolder.resultTv=(TextView) convertView.findViewById(R.id.tv_result);
			viewHolder.spTv=(TextView) convertView.findViewById(R.id.tv_sp);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		MatchItem match=list.get(position);
		
		if(match!=null){
			String lose = match.getLose();
			LogUtils.d("bet", "match.toString() : " + match.toString());
			// A null mid becomes "", so the betMap and danMap lookups use "" as the key.
			String id = match.getMid() != null ? match.getMid() : "";
			String choose = StringUtil.isNotEmpty(betMap.get(id)) ? betMap.get(id) : "";
			LogUtils.d("bet", "choose :　" + choose);
			//赛事ID
			viewHolder.matchIdTv.setText(match.getMid());
			//赛事信息
			setMatchTitleView(gameType, match, viewHolder.titleTv);
			//胆
			setDanView(id, danMap, viewHolder.danBtn);
			//结果
			String resultValue = setResultView(gameId, gameType, match, viewHolder.resultTv, viewHolder.spTv);
			//投注内容
			Integer hSc = null; // 主队全场进球数
			Integer aSc = null; // 客队全场进球数
			// Half-time home and away goals, filled from the score record's halfsc field.
			Integer hFsc = null;
			Integer aFsc = null;
			// Runs only when no audited result was returned. Each matching type "4" record
			// overwrites the four scores, so the last one wins; for example, halfsc "1-0" gives
			// hFsc 1 and aFsc 0. A record that fails to parse is logged and skipped.
			if(resultValue == null && Scorematchs != null) {
				for (int i = 0;i < Scorematchs.size(); i++) {
					ScoreMatch scoreMatch = Scorematchs.get(i);
					try {
					if(scoreMatch.getSort().equals(match.getMid())) {
						if(scoreMatch.getType().equals("4")) {
						String halfSc = scoreMatch.getHalfsc();
						String[] halfScr = halfSc.split("-");
						Integer newHFsc = Integer.parseInt(halfScr[0]);
						Integer newAFsc = Integer.parseInt(halfScr[1]);
						Integer newHSc = Integer.parseInt(scoreMatch.getHsc());
						Integer newASc = Integer.parseInt(scoreMatch.getAsc());
						hSc = newHSc;
						aSc = newASc;
						hFsc = newHFsc;
						aFsc = newAFsc;
						// isEnd用来判断是否是完赛状态
						isEnd = true;
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Local grading needs every score present; otherwise the row falls to the else branch.
			// Any exception while grading leaves the row with no chips.
			if(resultValue == null && isEnd && hSc != null && aSc != null && aFsc != null && hFsc != null) {
				try {
					// 计算结果
					List<BetBean> betList = BetInfoUtil.getBdBetListResult(match.getAudit(), gameType, choose, resultValue);
					for (BetBean betBean : betList) {
						LogUtils.d("TAG", "betBean.toString() : " + betBean.toString());
					}
					// Relies on BetBean's natural ordering to sort the chips.
					Collections.sort(betList);
					// Sets each bean's bet type and also writes the score text into resultTv,
					// replacing the "--" that setResultView wrote.
					List<BetBean> betScoreList = parseGame(betList, hSc, aSc, hFsc, aFsc, gameType, viewHolder.resultTv, lose);
					
					// 排序
					Collections.sort(betScoreList);
					for (BetBean bean : betScoreList) {
						LogUtils.d("BdProjectAdapter", "bean : " + bean.toString());
					}
					setBetView(viewHolder.betInfoFlowView, gameId, betScoreList);
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.betInfoFlowView.removeAllViews();
				}
				
			} else {
				// 计算结果
				List<BetBean> betList = BetInfoUtil.getBdBetListResult(match.getAudit(), gameType, choose, resultValue);
				// Used for audited rows and for rows without a usable score. Chip colours come
				// from whatever bet type BetInfoUtil set on each bean, given resultValue (null
				// when there is no audited result).
				for (BetBean bean : betList) {
					LogUtils.d("BdProjectAdapter", "bean.toString : " + bean.toString());
				}
				// 排序
				Collections.sort(betList);
				for (BetBean bean : betList) {
					LogUtils.d("BdProjectAdapter", "bean.toString : " + bean.toString());
				}
				setBetView(viewHolder.betInfoFlowView, gameId, betList);
			}
			
		}
		return convertView;
	}
	
	/**
	 * Grades beans by game type and keeps every bean in order, including unknown types, which are
	 * left unchanged. resultTv gets "half/full" text, e.g. 1:0/2:1; only SXP uses BdBettingUtils'
	 * own text.
	 */
	private List<BetBean> parseGame (List<BetBean> betList, Integer hSc, Integer aSc, Integer hFsc, Integer aFsc, String gameType, TextView resultTv, String lose) {
		List<BetBean> betScoreList = new ArrayList<BetBean>();
		for (BetBean betBean : betList) {
			int betType;
			if("SF".equals(betBean.getGameType())) {
				LogUtils.d("lose", "lost : " + lose);
				betType = getBetType(betBean.getBetItem(), hSc, aSc, lose);
				betBean.setBetType(betType);
				resultTv.setText(hFsc + ":" + aFsc  + "/" + hSc + ":" + aSc);
				
			} else if("SPF".equals(betBean.getGameType())) {
				LogUtils.d("lose", "lost : " + lose);
				betType = getBetType(betBean.getBetItem(), hSc, aSc, lose);
				betBean.setBetType(betType);
				resultTv.setText(hFsc + ":" + aFsc  + "/" + hSc + ":" + aSc);
				
			}  else if("CBF".equals(betBean.getGameType())) {	
				String source = hSc + ":" + aSc;
				betType = BdBettingUtils.getSourceResultBF(betBean.getBetItem(), source);
				betBean.setBetType(betType);
				resultTv.setText(hFsc + ":" + aFsc  + "/" + hSc + ":" + aSc);
				
			} else if("BQC".equals(betBean.getGameType())) {
				// Joins the half-time and full-time outcome codes: half 1:0 gives "3", full 1:1
				// gives "1", so the result is "3-1".
				String fullResult = getResult(hSc, aSc);
				String halfResult = getResult(hFsc, aFsc);
				String sour = halfResult + "-" + fullResult;
				betType = BdBettingUtils.getSourceResult(betBean.getBetItem(), sour);
				betBean.setBetType(betType);
				resultTv.setText(hFsc + ":" + aFsc  + "/" + hSc + ":" + aSc);
				
			} else if("SXP".equals(betBean.getGameType())) {
				String result = BdBettingUtils.isSizeAndDoule(hSc, aSc);
				betType = BdBettingUtils.getSourceResult(betBean.getBetItem(), result);
				betBean.setBetType(betType);
				resultTv.setText(BdBettingUtils.isSizeAndDoubleToString(hSc, aSc));
				
			} else if ("JQS".equals(betBean.getGameType())) {
				betType = BdBettingUtils.getSourceResult(betBean.getBetItem(), BdBettingUtils.getSouceNumberToString(hSc, aSc));
				betBean.setBetType(betType);
				resultTv.setText(hFsc + ":" + aFsc  + "/" + hSc + ":" + aSc);
			}
			betScoreList.add(betBean);
		}
		return betScoreList;
	}
	
	/**
	 * Returns 2 when the bet item equals the handicap-adjusted result and 1 otherwise. Both
	 * branches parse lose the same way, and an empty lose counts as 0. A non-numeric lose throws
	 * NumberFormatException, which getView catches by clearing the chips.
	 */
	private int getBetType(String betType, Integer hSc, Integer aSc, String lose) {
		
			Double mLost = 0.00;
			if(StringUtil.isEmpty(lose)) {
				mLost = 0.00;
			} else {
				boolean contains = lose.contains("-");
				if(contains == true) {
					mLost = Double.parseDouble(lose);
					LogUtils.d("bet", "负数的lost的值 mLost : " + mLost);
				} else {
					mLost = Double.parseDouble(lose);
					LogUtils.d("bet", "正数的lost的值 mLost : " + mLost);
				}
			}
			
			String result = getResult(hSc, aSc, mLost);
			return betType.equals(result) ? 2 : 1;
	}
	
	/**
	 * Uses the codes that bet items are compared against: "3" for a home win, "1" for a draw, "0"
	 * for an away win.
	 */
	private String getResult(Integer hSc, Integer aSc) {
		if(hSc > aSc) {
			// 主队胜
			return "3";
		} else if(hSc == aSc) {
			// 平局
			return "1";

		} else if(hSc < aSc) {
			// 客队胜
			return "0";

		}
		// 取消
		return "5";
		
	}
	
	/**
	 * Adds the handicap to the home score as a double before comparing. For example, lose -1 with
	 * a 2:1 score gives 2 + (-1) = 1, which equals 1, so the result is "1" and a bet on "1" is
	 * graded 2.
	 */
	private String getResult(Integer hSc, Integer aSc, Double mLost) {
		if(hSc + mLost > aSc) {
			// 主队胜
			return "3";
		} else if(hSc + mLost == aSc) {
			// 平局
			return "1";

		} else if(hSc + mLost < aSc) {
			// 客队胜
			return "0";

		}
		// 取消
		return "5";
		
	}

	/**
	 * 设置赛事
	 * @param gameType
	 * @param match
	 * @param titleView
	 */
	private void setMatchTitleView(String gameType, MatchItem match, TextView titleView) {
		String mText = match.getHostName() + " VS " + match.getVisitName();
		String mLose = match.getLose();
		// Parsed for every game type, so a non-numeric lose throws even when the handicap is not
		// shown.
		double lose = StringUtil.isEmpty(mLose) ? 0 : Double.parseDouble(mLose);
		// Positive handicaps are deep red, negative ones deep blue, and zero grey; DisplayUtil
		// returns HTML, which Html.fromHtml renders below.
		if (lose > 0) {
			mLose = DisplayUtil.getDeepRedString("("+mLose+")");
		}else if (lose < 0){
			mLose = DisplayUtil.getDeepBlueString("("+mLose+")");
		}else {
			mLose = DisplayUtil.getGreyString("("+mLose+")");
		}
		
		//SF 和 SPF 在主队名称后显示让球数，按正负区分颜色
		if ("SF".equals(gameType)||
				"SPF".equals(gameType)) {
			mText = match.getHostName()+mLose+" VS "+match.getVisitName();
		}
		
		titleView.setText(Html.fromHtml(mText));
	}
	
	/**
	 * 设置胆
	 * @param mid
	 * @param danMap
	 * @param danBtn
	 */
	private void setDanView(String mid, HashMap<String, Boolean> danMap, Button danBtn) {
		if (danMap != null) {
			Boolean boolDan = danMap.get(mid);
			// A null or false entry and a null map both hide the button.
			if (boolDan == null || boolDan == false) {
				danBtn.setVisibility(View.GONE);
			} else {
				danBtn.setVisibility(View.VISIBLE);
			}
		} else {
			danBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置投注信息
	 * @param contentFl
	 * @param gameId
	 * @param betBeanList
	 */
	private void setBetView(FlowLayout contentFl, String gameId, List<BetBean> betBeanList) {
		// Recycled rows still hold the previous match's chips, so they are removed before new ones
		// are added.
		contentFl.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the 8-pixel gap does not scale with screen density.
		params.setMargins(8, 8, 8, 8);
		for (BetBean betBean : betBeanList) {
			View view = LayoutInflater.from(context).inflate(R.layout.griditem_bet, null,false);
			TextView gridIv = (TextView) view.findViewById(R.id.tv_grid_item);
			gridIv.setText(BetInfoUtil.getBetString(gameId, betBean.getGameType(), betBean.getBetItem()));
			gridIv.setGravity(Gravity.CENTER);
			// 2 marks a hit (win style), 1 a miss (white on grey), and 0 or any other value uses
			// the grey cancel style.
			switch (betBean.getBetType()) {
			case 0:
				gridIv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
				gridIv.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
				break;
			case 1:
				gridIv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
				gridIv.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_more));
				break;
			case 2:
				gridIv.setTextColor(ContextCompat.getColor(context, R.color.hm_suiyuan));
				gridIv.setBackgroundResource(R.drawable.btn_bet_win);
				break;
			default:
				gridIv.setTextColor(ContextCompat.getColor(context, R.color.tv_grey));
				gridIv.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
				break;
			}
			contentFl.addView(gridIv, params);
		}
	}
	
	/**
	 * 设置结果SP值
	 * @param gameId
	 * @param gameType
	 * @param match
	 * @param resultView
	 * @param spView
	 * @return 开奖结果值，未开奖时为 null
	 */
	private String setResultView(String gameId, String gameType, MatchItem match, TextView resultView, TextView spView) {
		// Returns the raw result code used for grading, or null when the match is postponed, not
		// audited, or its result string is too short.
		String result = match.getResult();
		LogUtils.d("bet", "result : " + result);
		String resultStr = "";
		String spStr = "";
		String resultValue = null;
		// A cancel value of 1 shows "比赛延期" and hides the SP view.
		if (match.getCancel() == 1) {
			resultView.setText(Html.fromHtml(DisplayUtil.getRedString("比赛延期")));
			spView.setVisibility(View.GONE);
		}else if ("1".equals(match.getAudit())) {
			if("SF".equals(gameType)) {
				// An SF result is a single "value:sp" pair, so it must contain ":" or split[1]
				// throws.
				String[] split = result.split(":");
				resultValue = split[0];
				resultStr = split[0];
				spStr = split[1];
			} else {
				// Other game types read a ";"-separated result with at least five fields in the
				// fixed order SPF, CBF, BQC, SXP, JQS. For example, CBF takes field 1,
				// "3-0:1.2700", which gives resultValue "3-0" and SP "(1.2700)".
				String[] split = SplitUtil.split(match.getResult(), ";");
				if (split.length >= 5) {
					if ("SPF".equals(gameType)) {
						// SPF: 3:1.6700
						String[] spfs = split[0].split(":");
						resultValue = spfs[0];
						resultStr = spfs[0];
						spStr = spfs[1];
					} else if ("CBF".equals(gameType)) {
						// CBF: 3-0:1.2700
						String[] cbfs = split[1].split(":");
						resultValue = cbfs[0];
						resultStr = cbfs[0];
						spStr = cbfs[1];
					} else if ("BQC".equals(gameType)) {
						// BQC: 1-3:12.0900
						String[] bqcs = split[2].split(":");
						resultValue = bqcs[0];
						resultStr = bqcs[0];
						spStr = bqcs[1];
					} else if ("SXP".equals(gameType)) {
						// SXP: s:1.5200
						String[] sxps = split[3].split(":");
						resultValue = sxps[0];
						resultStr = sxps[0];
						spStr = sxps[1];
					} else if ("JQS".equals(gameType)) {
						// JQS: 2:4.1400
						String[] jsqs = split[4].split(":");
						resultValue = jsqs[0];
						resultStr = jsqs[0];
						spStr =jsqs[1];
					}
				}
			}
			// Turns the raw code into display text. With fewer than five fields this still runs on
			// "" and shows "()" as the SP.
			resultStr = BetInfoUtil.getBetString(gameId, gameType, resultStr);
			spStr = "("+ spStr + ")";
			resultView.setText(resultStr);
			spView.setVisibility(View.VISIBLE);
			spView.setText(spStr);
		}else {
			resultView.setText("--");
			spView.setVisibility(View.GONE);
		}
		return resultValue;
	}
	
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView matchIdTv,titleTv,resultTv, spTv;
		Button danBtn;
		FlowLayout betInfoFlowView;
	}
}
