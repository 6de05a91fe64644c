/*
 * Fills each row of a list of matches with the match number, a title that may carry a handicap, a
 * marker for matches flagged in the dan map, the result with its SP value, and one coloured chip
 * per selected bet. getView first asks setResultView for a settled result. When there is none, it
 * searches the prize list for an entry with the same host and visiting names and type 4. If that
 * entry holds numeric scores, parseDCGame grades the SF bets against that score before setBetView
 * draws them. The bet and dan maps are keyed by match id and read for every row, and refresh swaps
 * in a new prize list and redraws.
 */
package com.prirara.adapter.betting;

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
import com.prirara.bean.match.DCPrizeBean;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DisplayUtil;
import com.prirara.util.bdhelp.BdBettingUtils;
import com.prirara.util.format.BetInfoUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The row count comes from the match list alone; the prize list only supplies live scores for rows
 * that are already there.
 */
public class DCProjectAdapter extends BaseAdapter {
    private static final String TAG = "DCProjectAdapter";
    private Context context;
    /**
     * Maps a match id to the bet selection string handed to BetInfoUtil; a missing or empty entry
     * is passed on as an empty string.
     */
    private HashMap<String, String> betMap;
    /**
     * Maps a match id to whether the dan button is shown; a null map or a missing entry hides it.
     */
    private HashMap<String, Boolean> danMap;
    private List<MatchItem> list;
	/**
	 * Prize entries that getView searches by team names for a live score; refresh replaces this
	 * list.
	 */
	private List<DCPrizeBean> Scorematchs;
    private String gameType;
    private String gameId;
    private String periodId;
    boolean isEnd = false;
    /**
     * Keeps the caller's list and map references as given, so changes made to them show on the
     * next redraw. matchs must be non-null because its size is read while each entry is logged.
     */
    public DCProjectAdapter(Context context, List<MatchItem> matchList, HashMap<String, String> betMap, HashMap<String, Boolean> danMap, String gameType,String gameId, List<DCPrizeBean> matchs,String peroidId) {
        this.gameId = gameId;
        this.context = context;
        this.betMap = betMap;
        this.danMap = danMap;
        this.gameType = gameType;
        this.list = matchList;
        this.Scorematchs = matchs;
        this.periodId = peroidId;
        for (int i = 0; i<matchs.size(); i++){
        	DCPrizeBean scoreMatch = matchs.get(i);
        	LogUtils.d("bet", "scoreMatch : "+scoreMatch.toString());
        }
    }

    /**
     * Only the prize list is replaced. notifyDataSetChanged makes the list call getView again, so
     * live scores are looked up anew for every visible row.
     */
    public void refresh(List<DCPrizeBean> dcPrizeList){
    	this.Scorematchs = dcPrizeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a MatchItem, so callers that want the match must
        // index the match list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row; the holder stored as the tag spares the
        // findViewById calls when a row is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_bd_project, parent, false);
            viewHolder.matchIdTv = (TextView) convertView.findViewById(R.id.tv_match_id);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan);
            viewHolder.betInfoFlowView = (FlowLayout) convertView.findViewById(R.id.flow_bet_info);
            viewHolder.resultTv = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.spTv = (TextView) convertView.findViewById(R.id.tv_sp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MatchItem match = list.get(position);
        if (match != null) {
        	String lose = match.getLose();
        	LogUtils.d("bet", "match.toString() : "+match.toString());
            // Falls back to an empty id when the match has no mid, so both map lookups below use
            // the empty string as their key.
            String id = "";
            if (match.getMid() != null) {
                id = match.getMid();
            }
            String choose = "";
            if (StringUtil.isNotEmpty(betMap.get(id))) {
                choose = betMap.get(id);
            }
            LogUtils.d("bet", "choose :　"+choose);
            viewHolder.matchIdTv.setText(match.getMid());
            setMatchTitleView(gameType, match, viewHolder.titleTv);
            setDanView(id, danMap, viewHolder.danBtn);
            // Non-null only for a match that was not cancelled, has audit "1" and whose result
            // parsed; null sends the row on to the live score lookup.
            String resultValue = setResultView(gameId,gameType,match,viewHolder.resultTv,viewHolder.spTv);
            Integer intHsc = null;
            Integer intAsc = null;
            // Each prize with matching host and visiting names and type 4 is checked without a
            // break, so the last such entry decides the score. An entry whose scores do not parse
            // resets both scores to null.
            if (resultValue == null && Scorematchs != null) {
            	for (int i = 0; i<Scorematchs.size(); i++) {
            		DCPrizeBean matchPrize = Scorematchs.get(i);
	                String hn = matchPrize.getHn();
	                String gn = matchPrize.getGn();
            		// Prize names must be non-null, because equals is called on the prize side.
            		if (hn.equals(match.getHostName())&&gn.equals(match.getVisitName())) {
            			if (matchPrize.getType() == 4) {
	                		String ms = matchPrize.getMs();
	                		String ss = matchPrize.getSs();
	                		try {
	                			intHsc = Integer.parseInt(ms);
	                			intAsc = Integer.parseInt(ss);
	                		} catch (NumberFormatException e) {
	                			intHsc = null;
	                			intAsc = null;
	                		}
            	        }
            		}
            	}
            }
            // Reached only while there is no settled result but a live score was found; the try
            // keeps a bad bet string or handicap from breaking the whole row, clearing the bet
            // chips instead.
            if (resultValue == null && intHsc != null && intAsc != null) {
        	    try {
		            List<BetBean> betList = BetInfoUtil.getBdBetListResult(match.getAudit(), gameType, choose, resultValue);
		            List<BetBean> betBeanList = parseDCGame(betList, intHsc, intAsc,gameType,viewHolder.resultTv,lose);
		            setBetView(viewHolder.betInfoFlowView, gameId, betBeanList);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		viewHolder.betInfoFlowView.removeAllViews();
	        	}
            } else {
                // Used for settled matches and for open matches without a live score. resultValue,
                // which is null in the second case, is passed to BetInfoUtil as it is.
                List<BetBean> betList = BetInfoUtil.getBdBetListResult(match.getAudit(), gameType, choose, resultValue);
                setBetView(viewHolder.betInfoFlowView, gameId, betList);
            }
        }
        
        return convertView;
    }

    /**
     * Only SF items are graded, against the full score and the handicap; items of other types pass
     * through unchanged. Each SF item also rewrites the result text to the score, e.g. scores 2
     * and 1 show "2:1". The beans are changed in place, and the same objects are returned in a new
     * list.
     */
    private List<BetBean> parseDCGame(List<BetBean> betList,Integer intHsc, Integer intAsc ,String gameType,TextView resultTv,String lose) {
        BetBean betBean;
        List<BetBean> betScoreList = new ArrayList<BetBean>();
        for (int i = 0; i<betList.size(); i++) {
        	betBean = betList.get(i);
        	if ("SF".equals(betBean.getGameType())) {
        		LogUtils.d("lose", "lost : "+ lose);
            	int betType = getBetType(betBean.getBetItem(), intHsc, intAsc, lose);
        		betBean.setBetType(betType);
        		resultTv.setText(intHsc+":"+intAsc);
        	}
			betScoreList.add(betBean);
		}
		return betScoreList;
	}

	@SuppressWarnings("unused")
	private List<BetBean> parseGame(List<BetBean> betList,Integer intHsc, Integer intAsc ,Integer intHalfhsc,Integer intHalfasc,String gameType,TextView resultTv,String lose) {
    	BetBean betBean;
    	List<BetBean> betScoreList = new ArrayList<BetBean>();
    	for (int i = 0; i<betList.size(); i++) {
    		betBean = betList.get(i);
    		if ("SF".equals(betBean.getGameType())) {
    			LogUtils.d("lose", "lost : "+ lose);
            	int betType = getBetType(betBean.getBetItem(), intHsc, intAsc, lose);
        		betBean.setBetType(betType);
        		resultTv.setText(intHalfhsc+":"+intHalfasc+"/"+intHsc+":"+intAsc);
        	} else if ("SPF".equals(betBean.getGameType())) {
        		LogUtils.d("lose", "lost : "+ lose);
            	int betType = getBetType(betBean.getBetItem(), intHsc, intAsc, lose);
        		betBean.setBetType(betType);
        		resultTv.setText(intHalfhsc+":"+intHalfasc+"/"+intHsc+":"+intAsc);
        	} else if ("CBF".equals(betBean.getGameType())) {
        		String source = intHsc + ":" + intAsc;
            	int sourceResult = BdBettingUtils.getSourceResult(betBean.getBetItem(), source);
	            betBean.setBetType(sourceResult);
        		resultTv.setText(intHalfhsc+":"+intHalfasc+"/"+intHsc+":"+intAsc);
        	} else if ("BQC".equals(betBean.getGameType())) {
        		String result = getResult(intHsc, intAsc);
        		String halfResult = getResult(intHalfhsc, intHalfasc);
            	// Joins the half-time and full-time outcomes, e.g. 1:0 at half time and 1:1 at the
            	// end give "3-1".
            	String bqc = halfResult+"-"+result;
            	int sourceResult = BdBettingUtils.getSourceResult(betBean.getBetItem(), bqc);
	            betBean.setBetType(sourceResult);
        		resultTv.setText(intHalfhsc+":"+intHalfasc+"/"+intHsc+":"+intAsc);
        	} else if ("SXP".equals(betBean.getGameType())) {
        		int sourceResult = BdBettingUtils.getSourceResult(betBean.getBetItem(), BdBettingUtils.isSizeAndDoule(intHsc, intAsc));
        		betBean.setBetType(sourceResult);
	            resultTv.setText(BdBettingUtils.isSizeAndDoubleToString(intHsc, intAsc));
        	} else if ("JQS".equals(betBean.getGameType())) {
        		int sourceResult = BdBettingUtils.getSourceResult(betBean.getBetItem(), BdBettingUtils.getSouceNumber(intHsc, intAsc));
	            betBean.setBetType(sourceResult);
        		resultTv.setText(intHalfhsc+":"+intHalfasc+"/"+intHsc+":"+intAsc);
        	}
    		betScoreList.add(betBean);
		}
		return betScoreList;
	}

	/**
	 * An empty handicap counts as 0.0; the two signed branches parse the same way and differ only
	 * in their log line. The method returns 2 when the bet item equals the handicap outcome and 1
	 * otherwise, and setBetView maps these to its two colour schemes. A handicap that is not a
	 * number throws NumberFormatException, which getView catches around parseDCGame.
	 */
	private int getBetType(String betType, Integer intHnn, Integer intZnn, String lose) {
    	Double mLost;
    	if (StringUtil.isEmpty(lose)) {
    		mLost = 0.0;
		} else if (lose.contains("-")) {
    		mLost = Double.parseDouble(lose);
    		LogUtils.d("bet", "负数的lost的值 mLost : "+ mLost);
    	} else {
    		mLost = Double.parseDouble(lose);
    		LogUtils.d("bet", "正数的lost的值 mLost : "+ mLost);
    	}
		String result = getResult(intHnn, intZnn, mLost);
		int s;
    	if (betType.equals(result)) {
    		s = 2;
    	} else {
    		s = 1;
    	}
    	return s;
	}

	/**
	 * Plain outcome without a handicap: "3" when the first score is higher, "1" when both are
	 * equal, "0" when it is lower.
	 */
	private String getResult(Integer intHnn, Integer intZnn) {
		String result;
		if (intHnn > intZnn) {
			result = "3";
		}else if (intHnn == intZnn) {
			result = "1";
		}else if (intHnn < intZnn) {
			result = "0";
		}else {
			result = "5";
		}
		return result;
	}

	/**
	 * The handicap is added to the first score before the comparison, e.g. 1 and 1 with -0.5 gives
	 * 0.5 < 1 and so "0", while +0.5 gives 1.5 > 1 and so "3".
	 */
	private String getResult(Integer intHnn, Integer intZnn,Double lose) {
		String result;
		if (intHnn+lose >intZnn) {
			result = "3";
		}else if (intHnn+lose == intZnn) {
			result = "1";
		}else if (intHnn+lose < intZnn) {
			result = "0";
		}else {
			result = "5";
		}
		return result;
	}

	/**
	 * The handicap is coloured by its sign, deep red for positive, deep blue for negative and grey
	 * for zero or empty, but it is put into the title only for SF and SPF. The title is rendered
	 * through Html.fromHtml, and a handicap that is not a number throws here.
	 */
	private void setMatchTitleView(String gameType, MatchItem match, TextView titleTv) {
        String title = match.getHostName() + " VS " + match.getVisitName();
    	String loseStr = match.getLose();
    	double lose;
    	if (StringUtil.isEmpty(loseStr)) {
    		lose = 0.00;
		} else {
			lose = Double.parseDouble(loseStr);
		}
        if (lose > 0) {
			 loseStr = DisplayUtil.getDeepRedString("(" + loseStr + ")");
		} else if (lose < 0) {
			 loseStr = DisplayUtil.getDeepBlueString("(" + loseStr + ")");
		} else {
			 loseStr = DisplayUtil.getGreyString("("+loseStr+")");
		}
        if("SF".equals(gameType)||"SPF".equals(gameType)){
        	title = match.getHostName() + loseStr +" VS "+ match.getVisitName();
        }
        titleTv.setText(Html.fromHtml(title));
    }

    /**
     * Shows the button only for an explicit true entry, and hides it in every other case so a
     * reused row does not keep the previous row's state.
     */
    private void setDanView(String id,HashMap<String, Boolean> danMap, Button danBtn) {
        if (danMap != null) {
            Boolean boolDan = danMap.get(id);
            if (boolDan != null && boolDan) {
                danBtn.setVisibility(View.VISIBLE);
            } else {
                danBtn.setVisibility(View.GONE);
            }
        } else {
            danBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old chips first, because a reused row still holds the last row's views. Each bean
     * becomes an inflated chip labelled by BetInfoUtil.getBetString. Bet type 1 gets white text on
     * grey, 2 gets the btn_bet_win background, and any other value gets the
     * btn_dialog_cancel_selector background with grey text.
     */
    private void setBetView(FlowLayout contentFl,String gameId,List<BetBean> betBeanList) {
        contentFl.removeAllViews();
        TextView textView;
        BetBean betBean;
        // One params object gives every chip wrap-content size and 8-pixel margins. It is applied
        // at addView, since each chip is inflated without a parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8,8,8,8);
        for (int i = 0; i < betBeanList.size(); i++) {
            betBean = betBeanList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.griditem_bet,null,false);
            textView = (TextView)view.findViewById(R.id.tv_grid_item);
        	textView.setText(BetInfoUtil.getBetString(gameId,betBean.getGameType(),betBean.getBetItem()));
            textView.setGravity(Gravity.CENTER);
            switch (betBean.getBetType()) {
            case 1:
            	textView.setTextColor(ContextCompat.getColor(context,com.studio.jframework.R.color.white));
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.grey_more));
            	break;
            case 2:
            	textView.setTextColor(ContextCompat.getColor(context,R.color.hm_suiyuan));
                textView.setBackgroundResource(R.drawable.btn_bet_win);
            	break;
            default:
            	textView.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
            	textView.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
            	break;
            }
            contentFl.addView(textView, params);
        }
    }

    /**
     * Cancelled matches show a red notice with no SP, and unsettled ones show "--". For settled
     * ones the result is split as value:SP, e.g. "3:1.85" gives value "3" and SP "(1.85)". SF
     * splits the whole string. The other types pick their segment from a semicolon list that needs
     * at least five parts; otherwise the value and SP stay empty and null is returned.
     */
    private String setResultView(String gameId, String gameType, MatchItem match, TextView resultTv, TextView spTv) {
        String result = match.getResult();
        LogUtils.d("bet", "result : "+result);
        String resultStr = "";
        String spStr = "";
        String resultValue = null;
        if(match.getCancel() == 1){
            resultTv.setText(Html.fromHtml(DisplayUtil.getRedString("比赛延期")));
            spTv.setVisibility(View.GONE);
        }else {
            if ("1".equals(match.getAudit())) {//已经结束的比赛
                if ("SF".equals(gameType)) {//胜负
                	// An SF result must contain a colon; without one, reading resultDetail[1]
                	// throws.
                	String[] resultDetail = result.split(":");
                	resultValue = resultDetail[0];
                	resultStr = resultDetail[0];
                	spStr = resultDetail[1];
                }else {
                    //不同游戏,SP和RESULT位置不一样
                    String[] allResult = SplitUtil.split(match.getResult(), ";");
                    if (allResult.length >= 5) {
                        String[] resultDetail;
                        if ("SPF".equals(gameType)) {//胜平负
                        	resultDetail = allResult[0].split(":");
                        	resultValue = resultDetail[0];
                        	resultStr = resultDetail[0];
                        	spStr = resultDetail[1];
                        }else if ("CBF".equals(gameType)) {//猜比分
                        	resultDetail = allResult[1].split(":");
                        	resultValue = resultDetail[0];
                        	resultStr = resultDetail[0];
                        	spStr = resultDetail[1];
                        }else if ("BQC".equals(gameType)) {//半全场
                        	resultDetail = allResult[2].split(":");
                        	resultValue = resultDetail[0];
                        	resultStr = resultDetail[0];
                        	spStr = resultDetail[1];
                        }else if ("SXP".equals(gameType)) {//单双盘
                        	resultDetail = allResult[3].split(":");
                        	resultValue = resultDetail[0];
                        	resultStr = resultDetail[0];
                        	spStr = resultDetail[1];
                        }else if ("JQS".equals(gameType)) {//进球数
                        	resultDetail = allResult[4].split(":");
                        	resultValue = resultDetail[0];
                        	resultStr = resultDetail[0];
                        	spStr = resultDetail[1];
                        }
                    }
                }
                // The raw value is turned into display text here, while the method still returns
                // the raw form in resultValue.
                resultStr  = BetInfoUtil.getBetString(gameId,gameType,resultStr);
                spStr  ="("+spStr+")";
                resultTv.setText(resultStr);
                spTv.setVisibility(View.VISIBLE);
                spTv.setText(spStr);
            }else {
                resultTv.setText("--");
                spTv.setVisibility(View.GONE);
            }
        }
        return resultValue;
    }

    /**
     * Holds a row's child views and is stored as that row's tag.
     */
    private class ViewHolder {
        TextView matchIdTv;
        TextView titleTv;
        Button danBtn;
        FlowLayout betInfoFlowView;
        TextView resultTv;
        TextView spTv;
    }

}
