/*
 * Renders one row per MatchItem for a betting detail list. Each row gets a title, the bet code
 * looked up in betMap by match id and turned into readable picks for gameType, and a dan marker
 * when danMap flags the match. Once the match's audit flag is "1", the row also shows the score
 * and the result string split into an outcome label and a parenthesised tail. The pick text goes
 * through BettingInfoUtils.setWinRed with that outcome label and is rendered as HTML. Rows are
 * reused through a ViewHolder stored as the view tag.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.bean.MatchItem;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;
import java.util.List;

/**
 * 有以下属性
 * <ul>
 * <li>MatchItem 赛事对象</li>
 * <li>gameType 游戏类型</li>
 * <li>danMap 是否胆标记</li>
 * </ul>
 */
public class BetBdAdapter extends BaseAdapter {

	private List<MatchItem> list;
	/**
	 * Keyed by match id; each value is the raw bet code for that match, decoded in getView
	 * according to gameType.
	 */
	private HashMap<String, String> betMap;

	/**
	 * Keyed by match id; a TRUE value shows the dan button. The map may be null, which hides the
	 * button on every row.
	 */
	private HashMap<String, Boolean> danMap;
	private Context context;
	private String gameType;

	public BetBdAdapter(Context context, List<MatchItem> list, HashMap<String, String> betMap, HashMap<String, Boolean> danMap,
			String gameType) {
		this.context = context;
		this.betMap = betMap;
		this.danMap = danMap;
		this.gameType = gameType;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the MatchItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.daigou_bd_content_item, parent, false);
			holder.titleTextView = (TextView) convertView.findViewById(com.studio.jframework.R.id.title);
			holder.chooseTextView = (TextView) convertView.findViewById(R.id.dg_playway);
			holder.danButton = (Button) convertView.findViewById(R.id.dan);

			holder.resultPointTextView = (TextView) convertView.findViewById(R.id.dg_choose);
			holder.resultTextView = (TextView) convertView.findViewById(R.id.dg_result);
			holder.otherTextView = (TextView) convertView.findViewById(R.id.dg_result_point);
			holder.item1TextView = (TextView) convertView.findViewById(R.id.tv_item1);
			holder.item2TextView = (TextView) convertView.findViewById(R.id.tv_item2);

			// The two column headers are fixed text, so they are set only when a row is first
			// inflated and not on each rebind.
			holder.item1TextView.setText("选择");
			holder.item2TextView.setText("比分");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MatchItem item = list.get(position);
		if (item != null) {

			Boolean isChoose = false;
			String tittle = item.getMid() + "  " + item.getMatchName() + "  " + item.getHostName() + " VS "
					+ item.getVisitName();

			String mid = "";
			if (item.getMid() != null) {
				mid = item.getMid();
			}

			String chooseInfo = "";

			String result = "";
			String resultPoint = "";
			String resultStr = "";
			String resultSpStr = "";
			String code = "";
			// The bet code is only looked up when the match has an id; otherwise code stays empty.
			if (!"".equals(mid)) {
				code = betMap.get(mid);
			}
			String lose = item.getLose();

			if ("SF".equals(gameType)) {
				// Both SF and SPF put the handicap from getLose in brackets after the host name,
				// replacing the plain title built above.
				tittle = item.getMid() + "  " + item.getMatchName() + "  " + item.getHostName() + "(" + lose + ") VS "
						+ item.getVisitName();
				// Maps each outcome digit to its label, for example code "30" becomes "胜负".
				chooseInfo = code.replace("3", "胜").replace("0", "负").replace("1", "平");

			} else if ("SPF".equals(gameType)) {
				tittle = item.getMid() + "  " + item.getMatchName() + "  " + item.getHostName() + "(" + lose + ") VS "
						+ item.getVisitName();
				chooseInfo = code.replace("3", "胜").replace("0", "负").replace("1", "平");

			} else if ("CBF".equals(gameType)) {
				// Only the three catch-all scores 9:0, 9:9 and 0:9 get labels; ordinary scores
				// such as "2:1" pass through unchanged.
				chooseInfo = code.replace("9:0", "胜其他").replace("9:9", "平其他").replace("0:9", "负其他");
			} else if ("BQC".equals(gameType)) {
				chooseInfo = code.replace("3", "胜").replace("1", "平").replace("0", "负");
			} else if ("JQS".equals(gameType)) {
				chooseInfo = code.replace("7", "7+");
			} else if ("SXP".equals(gameType)) {
				// Digits 0 to 3 become lower/upper plus even/odd labels. The labels contain no
				// digits, so later replacements cannot touch earlier output.
				chooseInfo = code.replace("0", "下+双").replace("1", "下+单").replace("2", "上+双").replace("3", "上+单");
			}

			if ("1".equals(item.getAudit())) {
				resultPoint = "";
				// With half-time 1:0 and full-time 2:1, resultPoint is "1:0/2:1". If either
				// half-time score is missing, it is just "2:1".
				if (StringUtil.isNotEmpty(item.getHalfHostScore()) && StringUtil.isNotEmpty(item.getHalfVisitScore())) {
					resultPoint = item.getHalfHostScore() + ":" + item.getHalfVisitScore() + "/";
				}
				if (StringUtil.isNotEmpty(item.getHostScore()) && StringUtil.isNotEmpty(item.getVisitScore())) {
					resultPoint += item.getHostScore() + ":" + item.getVisitScore();
				}
			}

			// 是否胆
			if (danMap != null) {
				Boolean boolDan = danMap.get(mid);
				if (boolDan != null && boolDan) {
					holder.danButton.setVisibility(View.VISIBLE);
				} else {
					holder.danButton.setVisibility(View.GONE);
				}
			} else {
				holder.danButton.setVisibility(View.GONE);
			}

			if ("1".equals(item.getAudit())) {

				// SF decodes the whole result string. The other types read one ";"-separated part
				// and need at least five parts: index 0 SPF, 1 CBF, 2 BQC, 3 SXP, 4 JQS.
				if ("SF".equals(gameType)) {
					result = StringUtil.replaceString(item.getResult(), "3:", "胜(");
					result = StringUtil.replaceString(result, "0:", "负(");
				}

				String[] arr = SplitUtil.split(item.getResult(), ";");
				if (arr.length >= 5) {
					if ("SPF".equals(gameType)) {
						// For example, part "3:x" becomes "胜(x", and the closing bracket is added
						// below.
						result = StringUtil.replaceString(arr[0], "3:", "胜(");
						result = StringUtil.replaceString(result, "1:", "平(");
						result = StringUtil.replaceString(result, "0:", "负(");
					} else if ("CBF".equals(gameType)) {
						String[] arr2 = SplitUtil.split(arr[1], ":");
						if (arr2.length > 1) {
							// For part "90:x", arr2[0] "90" becomes "胜其他( " and the result ends as
							// "胜其他( x)".
							result = StringUtil.replaceString(arr2[0], "90", "胜其他( ");
							result = StringUtil.replaceString(result, "99", "平其他(");
							result = StringUtil.replaceString(result, "09", "负其他(");

							// If no catch-all label matched, the score is split after its first
							// character, so "21" with arr2[1] "x" gives "2:1(x".
							if (result.equals(arr2[0])) {
								result = result.substring(0, 1) + ":" + result.substring(1) + "(";
							}

							result += arr2[1];
						}
					} else if ("BQC".equals(gameType)) {
						result = StringUtil.replaceString(arr[2], "33:", "胜-胜(");
						result = StringUtil.replaceString(result, "31:", "胜-平(");
						result = StringUtil.replaceString(result, "30:", "胜-负(");
						result = StringUtil.replaceString(result, "13:", "平-胜(");
						result = StringUtil.replaceString(result, "11:", "平-平(");
						result = StringUtil.replaceString(result, "10:", "平-负(");
						result = StringUtil.replaceString(result, "03:", "负-胜(");
						result = StringUtil.replaceString(result, "01:", "负-平(");
						result = StringUtil.replaceString(result, "00:", "负-负(");
					} else if ("SXP".equals(gameType)) {
						result = StringUtil.replaceString(arr[3], "3:", "上+单(");
						result = StringUtil.replaceString(result, "2:", "上+双(");
						result = StringUtil.replaceString(result, "1:", "下+单(");
						result = StringUtil.replaceString(result, "0:", "下+双(");
					} else if ("JQS".equals(gameType)) {
						result = StringUtil.replaceString(arr[4], "7:", "7+(");
						// After the "7:" case, any remaining colon becomes an opening bracket, so
						// "3:x" gives "3(x".
						result = StringUtil.replaceString(result, ":", "(");
					}
				}

				// The closing bracket is appended for every audited match, whichever branch filled
				// result.
				result += ")";
			}

			if (!"".equals(result)) {
				// The text before the first bracket is the outcome label that setWinRed receives
				// together with the pick text.
				chooseInfo = BettingInfoUtils.setWinRed(chooseInfo, result.split("\\(")[0]);
				String[] arr = SplitUtil.split(result, "(");
				// Only a two-part split fills the columns, so "胜(x)" gives resultStr "胜" and
				// resultSpStr "(x)".
				if (arr.length == 2) {
					resultStr = arr[0];
					resultSpStr = "(" + arr[1];
				}
			}

			holder.otherTextView.setText(resultSpStr);
			holder.titleTextView.setText(tittle);
			holder.chooseTextView.setText(Html.fromHtml(chooseInfo));
			// A cancelled match replaces both the score and the outcome with "--" and a 延期 label,
			// but otherTextView above still shows the bracketed tail.
			if (1 == item.getCancel()) {
				holder.resultPointTextView.setText("--");
				holder.resultTextView.setText(Html.fromHtml("<font color='ball_red'>延期</font>"));
			} else {
				holder.resultPointTextView.setText(resultPoint);
				holder.resultTextView.setText(resultStr);
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's views, found once per inflated row and reused on every later bind.
	 */
	private class ViewHolder {

		TextView titleTextView;
		TextView chooseTextView;
		Button danButton;

		TextView resultPointTextView;
		TextView resultTextView;
		TextView otherTextView;

		TextView item1TextView;
		TextView item2TextView;
	}
}
