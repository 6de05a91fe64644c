/*
 * Builds the rows of a two-level match list, with days as groups and their matches as children,
 * and records which betting options the user picks for each match. Each child row is built by a
 * builder chosen from gameId, filled by initHolder, and every option cell gets an XClick that
 * flips one bit in the ItemCode stored in matchCode. That store is keyed by matchid for BD games
 * and by itemid otherwise. Option bits use fixed ranges: 0–2, 3–5, 6–13, 14–44 and 45–53. The
 * row's play-info label opens a dialog that edits a clone held in tmpMatchCode, and writes it back
 * to matchCode only on confirm.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.finder.score.vs.VSActivity;
import com.prirara.activity.game.jclqnew.JclqNActivity;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.DayMatch;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.ZqZjBean;
import com.prirara.code.JclqMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups come from dayMatchs and children from each DayMatch's match list. Selection state lives
 * outside the views, in matchCode and selectArray, so that recycled rows are repainted correctly
 * on every bind.
 */
public class JclqMatchAdapter extends BaseExpandableListAdapter {

	/**
	 * Used to inflate layouts, read colours and start activities. Several paths also cast it to
	 * JclqNActivity to update its match counter or show a dialog.
	 */
	private Context context;
	/**
	 * Created on the first refresh and reused after that. Only refresh replaces its contents.
	 */
	private List<DayMatch> dayMatchs;
	/**
	 * Picks the row builder in getBaseChildView, the key field (through GameConfig.isBD) and, in
	 * HClick, which dialog opens.
	 */
	private String gameId;


	/**
	 * Extra per-match text, joined to rows by itemid in initHolder. It may be null, in which case
	 * those fields stay blank.
	 */
	private List<ZqZjBean> zqZjBeanList;

	/**
	 * One dialog instance, built in the constructor with an empty title and message, and reused by
	 * both dialog methods for every match.
	 */
	protected BaseDialog hhDialog;
	/**
	 * Group count cached by refresh. getGroupCount returns this value rather than
	 * dayMatchs.size(), so dayMatchs must only change through refresh.
	 */
	private int size;
	/**
	 * Live selection store. It maps a match key to an ItemCode whose long value has one bit per
	 * chosen option.
	 */
	private AbstractMatchCode matchCode;

	/**
	 * Scratch store for the open dialog. It is seeded with a clone of the match's ItemCode and
	 * cleared when the dialog is confirmed or cancelled.
	 */
	private AbstractMatchCode tmpMatchCode;

	/**
	 * Expanded child rows, keyed by "groupPosition_childPosition", for example "0_3" for the
	 * fourth match of the first day. A value of 1 means expanded, and a missing key means
	 * collapsed.
	 */
	HashMap<String, Integer> selectArray = new HashMap<String, Integer>();

	/**
	 * Caches the header's views in the convert view's tag, so a recycled header skips the
	 * findViewById calls.
	 */
	class GroupHolder {
		TextView timeTextView;
		TextView matchTextView;
		ImageView arrowImageView;
	}
	
	/**
	 * Views shared by every match row. MClick, HClick and the dialog methods take this base type.
	 */
	public class ChildHolder {

		RelativeLayout matchRl;

		LinearLayout matchDetailLl;

		TextView matchIdTv;

		TextView matchNameTv;

		TextView matchTimeTv;

		ImageView downArrowImageView;
		ImageView upArrowImageView;
		// 主胜
		TextView bet3TextView;
		// 主负
		TextView bet0TextView;

		TextView homeTeamTv;

		TextView visitTeamTv;

		TextView historyVsTv;
		TextView hJcTv;
		TextView gJcTv;
		// 平赔率
		TextView bet1TextView;

		TextView homeRankTextView;

		TextView visitRankTextView;

		TextView homeHisTextView;

		TextView visitHisTextView;

		TextView euroTextView;
	}

	/**
	 * Adds the option cells. Each array length matches the loop that fills it: 3 cells for options
	 * 0–2, 3 for 3–5, 8 for 6–13, 31 for 14–44 and 9 for 45–53.
	 */
	class JCLQChildHolder extends ChildHolder {
		// 是否单关
		ImageView dgLogoImg;

		// 让分
		TextView rspfLoseTv;
		// 非让分
		TextView spfLoseTv;

		/**
		 * Row label that opens the option dialog through HClick. It shows either a prompt or the
		 * number of selected options.
		 */
		TextView playInfoTv;

		View  spNotSaleView;
		/**
		 * Three cells filled by initSPFHolder, in the order of the ids ending _3, _1 and _0.
		 */
		LinearLayout[] spfLayout = new LinearLayout[3];

		// 让分胜平负
		LinearLayout[] rqspfLayout = new LinearLayout[3];

		// 进球数
		View jqsContentView;
		View jqsNotSaleView;
		LinearLayout[] jqsLayout = new LinearLayout[8];
		// 半全场
		View bqcContentView;
		View bqcNotSaleView;
		LinearLayout[] bqcLayout = new LinearLayout[9];
		// 比分
		View cbfContentView;
		View cbfNotSaleView;
		/**
		 * Thirty-one cells, bound to options 14 through 44 by the loops that use them.
		 */
		LinearLayout[] cbfLayout = new LinearLayout[31];

		// 非让分胜平负
		ImageView spfDgLogoImg;
		// 让分胜平负
		ImageView rspfDgLogoImg;
		// 让分胜平负View
		View rspfContentView;
		LinearLayout[] hhLayout = new LinearLayout[3];

		// 非让分胜负
		View sfContentView;

		LinearLayout[] sfLayout = new LinearLayout[3];

		// 让分胜负
		View rfsfContentView;

		View rfsfNotSaleView;

		LinearLayout[] rfsfLayout = new LinearLayout[8];

		// 胜分差
		View sfcContentView;
		View sfcNotSaleView;
		LinearLayout[] sfcLayout = new LinearLayout[9];

		// 大小分
		View dxfContentView;
		View dxfNotSaleView;
		LinearLayout[] dxfLayout = new LinearLayout[31];

		View  dggpContentView;
		LinearLayout[] dggpLayout = new LinearLayout[31];

		//非让分胜平负View
		View spfContentView;
		//非让分胜平负未开售
		View spfNotSaleView;
		//让分胜平负未开售
		View rspfNotSaleView;

		View hhContentView;
		View hhNotSaleView;

		// 胜平负SP值
		TextView[] spfSpTv = new TextView[3];
		// 让球胜平负SP值
		TextView[] rqspfSpTv = new TextView[3];
		// 进球数
		TextView[] jqsSpTv = new TextView[8];
		// 比分
		TextView[] cbfSpTv = new TextView[31];
		// 半全场
		TextView[] bqcSpTv = new TextView[9];

		// 胜平负
		TextView[] itemSpfTv = new TextView[3];
		// 让球胜平负
		TextView[] itemRqspfTv = new TextView[3];
		// 进球数
		TextView[] itemJqsTv = new TextView[8];
		// 比分
		TextView[] itemCbfTv = new TextView[31];
		// 半全场
		TextView[] itemBqcTv = new TextView[9];

	}
	
	/**
	 * Fields are assigned before refresh because refresh calls notifyDataSetChanged, which can
	 * trigger binds that read gameId and matchCode. tmpMatchCode is always a JclqMatchCode,
	 * whatever concrete type is passed as matchCode.
	 */
	public JclqMatchAdapter(Context context, List<DayMatch> matchs,
			List<ZqZjBean> zjList, String gameId, AbstractMatchCode matchCode) {

		this.gameId = gameId;
		this.zqZjBeanList = zjList;
		this.context = context;
		this.matchCode = matchCode;
		hhDialog=new BaseDialog(context, "", "");
		tmpMatchCode = new JclqMatchCode();
		refresh(matchs);
	}

	/**
	 * Replaces all groups. Expanded rows are dropped, because the keys in selectArray are
	 * positions that no longer mean the same match.
	 */
	public void refresh(List<DayMatch> matchs) {
		if (dayMatchs == null)
			dayMatchs = new ArrayList<DayMatch>();

		dayMatchs.clear();
		// Copies the element references into the adapter's own list, so later changes to the
		// caller's list do not reach the adapter. A null argument throws a NullPointerException
		// here.
		dayMatchs.addAll(matchs);
		selectArray.clear();
		// size must be updated before notifyDataSetChanged, because getGroupCount reads it during
		// the redraw.
		this.size = dayMatchs.size();
		notifyDataSetChanged();
	}

	/**
	 * Swaps the selection store and rebinds the visible rows, so new XClick listeners capture the
	 * new store. The dialogs' confirm handlers read the matchCode field at click time, so a dialog
	 * confirmed after this call writes to the new store.
	 */
	public void refresh(AbstractMatchCode matchCode) {
		this.matchCode = matchCode;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the extra-info list. initHolder reads it on the next bind.
	 */
	public void refreshZj(List<ZqZjBean> zjList) {
		this.zqZjBeanList = zjList;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dayMatchs.get(groupPosition).getMatchs().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions. They stay stable only while refresh is not called.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		// Looks up the Match here and passes it on, so each builder receives the bound data
		// together with the positions.
		Match match=dayMatchs.get(groupPosition).getMatchs().get(childPosition);

		return getBaseChildView(groupPosition,childPosition,view,match);
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Always yields the list size: the conditional returns 0 only when the size is already 0.
		return dayMatchs.get(groupPosition).getMatchs().size() > 0 ? dayMatchs
				.get(groupPosition).getMatchs().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dayMatchs.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Returns the cached count, not a live size; see the size field.
		return size;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// A null convertView gets a new inflate and a new holder stored in its tag. A recycled
		// view reuses the holder in its tag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.basketball_adpater_header, null);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.baskeball_header_time);
			holder.matchTextView = (TextView) convertView.findViewById(R.id.basketball_header_match);
			holder.arrowImageView = (ImageView) convertView.findViewById(R.id.touzhu_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		DayMatch dm = dayMatchs.get(groupPosition);
		holder.timeTextView.setText(dm.getDay());
		// The header text is the number of matches that day followed by a fixed suffix. For
		// example, 5 matches give "5场比赛".
		holder.matchTextView.setText(dm.getMatchs().size() + "场比赛");
		// The arrow must be set on every bind, because a recycled header may still show the other
		// state.
		if (isExpanded){
			holder.arrowImageView.setImageResource(R.drawable.football_header_up);
		} else {
			holder.arrowImageView.setImageResource(R.drawable.football_header_down);
		}

		return convertView;
	}



	/**
	 * Opens the full option dialog for one match. Toggles act only on tmpMatchCode; confirm copies
	 * the result into matchCode and updates the row's label. gpos and cpos are not read here.
	 */
	public void showHHDialogView(final int gpos, final int cpos, final ChildHolder holder,
			final Match match) {
		final String key;
		// Uses the same key rule as XClick and getHHView, so all of them address the same entry in
		// matchCode.
		if(GameConfig.isBD(gameId)){
			key=match.getMatchid();
		}else{
			key=match.getItemid();
		}
		ItemCode item = matchCode.getItemCode(key);
		// Puts a clone into the scratch store, so toggles in the dialog change that clone and not
		// the entry in matchCode. When the match has no selection yet, nothing is seeded.
		if(item!=null)
			try {
				tmpMatchCode.putItemCode(key, item.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		
		// A new view and an HHView holder are built for every dialog, and all five option groups
		// are looked up in it.
		View view=LayoutInflater.from(context).inflate(R.layout.pop_jclq_hh,null);
		HHView hh=new HHView();
		hh.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
		hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
		hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
		hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
		hh.comfirmButton = (Button) view.findViewById(R.id.btn_confirm);
		initRQSPFHolder(hh, view);
		initSPFHolder(hh, view);
		initBQCHolder(hh, view);
		initJQSHolder(hh, view);
		initCBFHolder(hh, view);
		LogUtils.d("basketball","sale ： "+match.getSale());
		// Each sale bit enables one option group: 1 for the 3–5 group, 2 for scores, 4 for the
		// 45–53 group, 8 for the 6–13 group and 16 for the 0–2 group. For example, sale 17 (binary
		// 10001) shows the 3–5 and 0–2 groups and shows the not-on-sale view for the other three.
		if(Long.bitCount(match.getSale()&1)==0){
			hh.rspfNotSaleView.setVisibility(View.VISIBLE);
			hh.rspfContentView.setVisibility(View.GONE);
		}else{
			hh.rspfNotSaleView.setVisibility(View.GONE);
			hh.rspfContentView.setVisibility(View.VISIBLE);
		}
		
		if(Long.bitCount(match.getSale()&2)==0){
			hh.cbfNotSaleView.setVisibility(View.VISIBLE);
			hh.cbfContentView.setVisibility(View.GONE);
		}else{
			hh.cbfNotSaleView.setVisibility(View.GONE);
			hh.cbfContentView.setVisibility(View.VISIBLE);
		}
		
		if(Long.bitCount(match.getSale()&4)==0){
			hh.bqcNotSaleView.setVisibility(View.VISIBLE);
			hh.bqcContentView.setVisibility(View.GONE);
		}else{
			hh.bqcNotSaleView.setVisibility(View.GONE);
			hh.bqcContentView.setVisibility(View.VISIBLE);
		}
		
		if(Long.bitCount(match.getSale()&8)==0){
			hh.jqsNotSaleView.setVisibility(View.VISIBLE);
			hh.jqsContentView.setVisibility(View.GONE);
		}else{
			hh.jqsNotSaleView.setVisibility(View.GONE);
			hh.jqsContentView.setVisibility(View.VISIBLE);
		}

		if(Long.bitCount(match.getSale()&16)==0){
			hh.spfNotSaleView.setVisibility(View.VISIBLE);
			hh.spfContentView.setVisibility(View.GONE);
		}else{
			hh.spfNotSaleView.setVisibility(View.GONE);
			hh.spfContentView.setVisibility(View.VISIBLE);
		}

		LogUtils.d("Tinker.TinkerApplicationLike","ifsalq : "+match.getIfsale());

		// getIfsale uses the same bit layout as getSale. A cleared bit hides the matching
		// single-pass logo.
		if(Long.bitCount(match.getIfsale()&1)==0){
			view.findViewById(R.id.tv_rspf_dg_logo).setVisibility(View.GONE);
		}

		if(Long.bitCount(match.getIfsale()&2)==0){
			view.findViewById(R.id.tv_cbf_dg_logo).setVisibility(View.GONE);
		}

		if(Long.bitCount(match.getIfsale()&4)==0){
			view.findViewById(R.id.tv_bqc_dg_logo).setVisibility(View.GONE);
		}

		if(Long.bitCount(match.getIfsale()&8)==0){
			view.findViewById(R.id.tv_jqs_dg_logo).setVisibility(View.GONE);
		}

		if(Long.bitCount(match.getIfsale()&16)==0){
			view.findViewById(R.id.tv_spf_dg_logo).setVisibility(View.GONE);
		}

		// Blank and "0" lose values leave the text as the layout defines it. Otherwise the sign
		// picks the background: 3.5 gives hm_suiyuan and -2.5 gives emerald.
		if (StringUtil.isNotEmpty(match.getLose())
				&& !"0".equals(match.getLose())) {
			hh.rspfLoseTv.setText(match.getLose());
			// A value that is not numeric makes parseDouble throw a NumberFormatException.
			if (Double.parseDouble(match.getLose()) > 0) {
				hh.rspfLoseTv.setBackgroundColor(context.getResources()
						.getColor(R.color.hm_suiyuan));
			} else {
				hh.rspfLoseTv.setBackgroundColor(context.getResources()
						.getColor(R.color.emerald));
			}
		}

		// Ranks are wrapped in brackets only when present: a rank of "5" becomes "[5]" and an
		// empty rank becomes "".
		String hlevel = "";
		String vlevel = "";
		if (StringUtil.isEmpty(match.getHlevel())) {
			hlevel = "";
		} else {
			hlevel = "[" + match.getHlevel() + "]";
		}
		if (StringUtil.isEmpty(match.getVlevel())) {
			vlevel = "";
		} else {
			vlevel = "[" + match.getVlevel() + "]";
		}

		hh.homeTeamNoTv.setText(hlevel);
		hh.homeTeamTv.setText(match.getHostname());
		hh.visitTeamTv.setText(match.getVisitname());
		hh.visitTeamNoTv.setText(vlevel);
		// isHH is true and tmpMatchCode is passed, so taps in the dialog change only the scratch
		// store and do not update the activity's match count.
		for (int i = 0; i <= 2; i++) {
			initItemView(true, i, match, tmpMatchCode, hh.spfLayout[i],
					hh.itemSpfTv[i], hh.spfSpTv[i]);
		}

		// The offset of 3 maps cells 0–2 to option bits 3–5.
		for (int i = 0; i <= 2; i++) {
			int index = i + 3;
			initItemView(true, index, match, tmpMatchCode, hh.rqspfLayout[i],
					hh.itemRqspfTv[i], hh.rqspfSpTv[i]);
		}

		// The offset of 6 maps the eight cells to option bits 6–13.
		for (int i = 0; i <= 7; i++) {
			int index = i + 6;
			initItemView(true, index, match, tmpMatchCode, hh.jqsLayout[i],
					hh.itemJqsTv[i], hh.jqsSpTv[i]);
		}

		// The offset of 14 maps the 31 score cells to option bits 14–44. For example, cell 30
		// becomes bit 44.
		for (int i = 0; i <= 30; i++) {
			int index = i + 14;
			initItemView(true, index, match, tmpMatchCode, hh.cbfLayout[i],
					hh.itemCbfTv[i], hh.cbfSpTv[i]);
		}

		// The offset of 45 maps the nine cells to option bits 45–53. All of these stay below 64,
		// the width of the long mask.
		for (int i = 0; i < 9; i++) {
			int index = i + 45;
			initItemView(true, index, match, tmpMatchCode, hh.bqcLayout[i],
					hh.itemBqcTv[i], hh.bqcSpTv[i]);
		}
		// Discards the dialog's edits by clearing the scratch store. matchCode is never touched on
		// this path.
		hh.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tmpMatchCode.clearItemCode();
				hhDialog.dialogCancel();
			}
		});

		// Transfers the dialog result into the live store and refreshes the row, the list and the
		// activity counter.
		hh.comfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The holder must be a JCLQChildHolder; rows built by getHHView are.
				JCLQChildHolder mHolder = (JCLQChildHolder) holder;
				ItemCode item = tmpMatchCode.getItemCode(key);
				// No item, or an item with no bits set, means the user deselected everything, so
				// the key is removed from matchCode.
				if (item == null || Long.bitCount(item.getValue()) == 0) {
					matchCode.removeItemCode(key);
					mHolder.playInfoTv.setText("全部玩法");
					mHolder.playInfoTv.setTextColor(context.getResources()
							.getColor(R.color.beidan_color));
				} else {
					// Stores the ItemCode object from tmpMatchCode in matchCode. The clear below
					// must not change that object for the selection to survive.
					matchCode.putItemCode(key, item);
					mHolder.playInfoTv
							.setText("已选 " + matchCode.getMatchItemNo(gameId, key)
									+ "项");
					mHolder.playInfoTv
							.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
				}

				// Clearing the scratch store here keeps the next dialog from starting with this
				// match's data.
				tmpMatchCode.clearItemCode();
				// Rebinding the rows repaints every option cell from matchCode, including the row
				// this dialog came from.
				notifyDataSetChanged();
				if (context instanceof JclqNActivity) {
					((JclqNActivity) context).setMatchNoText("已选择"
							+ matchCode.selectMatchNum(gameId) + "场比赛", true);
				}
				hhDialog.dialogCancel();
			}
		});
		// The dialog is shown first and its content set after that, at the full display width.
		hhDialog.showDialog();

		hhDialog.showView(view, DisplayUtil.getDisplayWidth(context));
	}

	/**
	 * Opens a dialog with only the 31 score options (bits 14–44). It uses the same seed, confirm
	 * and cancel steps as showHHDialogView.
	 */
	public void showCBFDialogView(final int gpos, final int cpos, final ChildHolder holder,
			final Match match) {
		final String key;
		if(GameConfig.isBD(gameId)){
			key=match.getMatchid();
		}else{
			key=match.getItemid();
		}
		ItemCode item = matchCode.getItemCode(key);
		if(item!=null)
			try {
				tmpMatchCode.putItemCode(key, item.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

		View view=LayoutInflater.from(context).inflate(R.layout.pop_jclq_sfc,null);
		HHView hh=new HHView();
		hh.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		hh.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
		hh.homeTeamNoTv = (TextView) view.findViewById(R.id.tv_home_team_no);
		hh.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
		hh.visitTeamNoTv = (TextView) view.findViewById(R.id.tv_visit_team_no);
		hh.comfirmButton = (Button) view.findViewById(R.id.btn_confirm);
		initCBFHolder(hh, view);

		// Bit 2 of getIfsale controls the score group's single-pass logo, as it does in the full
		// dialog.
		if(Long.bitCount(match.getIfsale()&2)==0){
			view.findViewById(R.id.tv_cbf_dg_logo).setVisibility(View.GONE);
		}

		String hlevel = "";
		String vlevel = "";
		if (StringUtil.isEmpty(match.getHlevel())) {
			hlevel = "";
		} else {
			hlevel = "[" + match.getHlevel() + "]";
		}
		if (StringUtil.isEmpty(match.getVlevel())) {
			vlevel = "";
		} else {
			vlevel = "[" + match.getVlevel() + "]";
		}

		hh.homeTeamNoTv.setText(hlevel);
		hh.homeTeamTv.setText(match.getHostname());
		hh.visitTeamTv.setText(match.getVisitname());
		hh.visitTeamNoTv.setText(vlevel);

		// Same mapping as in the full dialog: cell i toggles bit i+14 in tmpMatchCode.
		for (int i = 0; i <= 30; i++) {
			int index = i + 14;
			initItemView(true, index, match, tmpMatchCode, hh.cbfLayout[i],
					hh.itemCbfTv[i], hh.cbfSpTv[i]);
		}
		hh.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tmpMatchCode.clearItemCode();
				hhDialog.dialogCancel();
			}
		});

		hh.comfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				JCLQChildHolder mHolder = (JCLQChildHolder) holder;
				ItemCode item = tmpMatchCode.getItemCode(key);
				// An empty result removes the key and sets the label to a prompt. The prompt text
				// and colour differ from the full dialog.
				if (item == null || Long.bitCount(item.getValue()) == 0) {
					matchCode.removeItemCode(key);
					mHolder.playInfoTv.setText("立刻投注");
					mHolder.playInfoTv.setTextColor(context.getResources()
							.getColor(R.color.beidan_color_zhi));
				} else {
					matchCode.putItemCode(key, item);
					// On a non-empty result, the label shows the text from getMatchItemString
					// rather than a count.
					mHolder.playInfoTv.setText(matchCode.getMatchItemString(gameId, key));
					mHolder.playInfoTv.setTextColor(context.getResources()
							.getColor(R.color.beidan_color));
				}

				tmpMatchCode.clearItemCode();
				notifyDataSetChanged();
				if (context instanceof JclqNActivity) {
					((JclqNActivity) context).setMatchNoText("已选择"
							+ matchCode.selectMatchNum(gameId) + "场比赛", true);
				}
				hhDialog.dialogCancel();
			}
		});
		hhDialog.showDialog();

		// The content is set without a width argument, unlike the full dialog.
		hhDialog.showView(view);
	}

	/**
	 * Holder for a dialog: the option cells from JCLQChildHolder plus the dialog's own buttons and
	 * team fields.
	 */
	class HHView extends JCLQChildHolder {
		Button cancelButton;

		TextView homeTeamTv;

		TextView visitTeamTv;

		TextView homeTeamNoTv;

		TextView visitTeamNoTv;

		Button comfirmButton;
	}

	/**
	 * Click handler for a row's play-info label. It holds the row's holder and Match, so the
	 * dialog's confirm handler can update that row.
	 */
	public class HClick implements View.OnClickListener {

		int gpos;

		int cpos;

		ChildHolder holder;

		Match match;

		public HClick(int gpos, int cpos, ChildHolder holder, Match match) {
			this.gpos = gpos;
			this.cpos = cpos;
			this.holder = holder;
			this.match = match;
		}

		@Override
		public void onClick(View v) {
			String key;
			if (GameConfig.isBD(gameId)) {
				key = match.getMatchid();
			} else {
				key = match.getItemid();
			}
			ItemCode item = matchCode.getItemCode(key);
			// Blocks a new match when attachMaxMatch returns false. A match that already has a
			// selection can always be edited.
			if (!matchCode.attachMaxMatch(gameId) && item == null) {
				Toast.makeText(
						context,
						"最多只能选择" + matchCode.getMaxMatch(gameId) + "场",
						Toast.LENGTH_SHORT).show();
			} else if ("71".equals(gameId)) {
				showHHDialogView(gpos, cpos, holder, match);
			} else {
				showCBFDialogView(gpos, cpos, holder, match);
			}
		}

	}

	/**
	 * Opens the head-to-head screen for one team id taken from the row.
	 */
	class FClick implements View.OnClickListener {

		String matchId;

		public FClick(String matchId) {
			this.matchId = matchId;
		}

		@Override
		public void onClick(View v) {
			// An empty id shows a message through the activity. This path needs context to be a
			// JclqNActivity.
			if (StringUtil.isEmpty(matchId)) {
				((JclqNActivity) context).showXDialog("暂无数据");
			} else {
				Intent intent = new Intent(context, VSActivity.class);
				intent.putExtra("key_gameId",
						gameId);
				intent.putExtra("key_matchId", matchId);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

	}

	/**
	 * Opens the match detail screen for a row.
	 */
	class EURO implements View.OnClickListener {

		Match match;

		public EURO(Match match) {
			this.match = match;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MatchDetailActivity.class);
			// Always passes itemid, even for BD games, where other code keys by matchid.
			intent.putExtra("key_matchId", match.getItemid());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * Toggles a row's detail area and records the new state in selectArray.
	 */
	class MClick implements View.OnClickListener {

		int gpos;

		int cpos;

		ChildHolder holder;

		public MClick(int gpos, int cpos, ChildHolder holder) {
			this.gpos = gpos;
			this.cpos = cpos;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			String key = "" + gpos + "_" + cpos;
			Integer istate = selectArray.get(key);
			if (istate == null)
				istate = 0;
			// The (istate + 1) % 2 step flips between 0 and 1: a missing key becomes 1 (expand)
			// and 1 becomes 0 (collapse and remove).
			istate = (istate + 1) % 2;
			if (istate > 0) {
				selectArray.put(key, istate);
				holder.downArrowImageView.setVisibility(View.GONE);
				holder.upArrowImageView.setVisibility(View.VISIBLE);
				holder.matchDetailLl.setVisibility(View.VISIBLE);

			} else {
				selectArray.remove(key);
				holder.downArrowImageView.setVisibility(View.VISIBLE);
				holder.upArrowImageView.setVisibility(View.GONE);
				holder.matchDetailLl.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Toggles one option bit for one match in mCode and repaints that cell. When playInfoTv is
	 * set, it also updates the row's label.
	 */
	public class XClick implements View.OnClickListener {
		boolean isHH;

		int value;

		LinearLayout layout;

		Match match;

		AbstractMatchCode mCode;

		TextView titleTextView;

		TextView spTextView;

		TextView playInfoTv;

		/**
		 * This form leaves playInfoTv null, so a click repaints only the cell. The dialogs use
		 * this form.
		 */
		public XClick(boolean isHH, int value, Match match,
				AbstractMatchCode mCode, LinearLayout layout,
				TextView titleTextView, TextView spTextView) {
			this.value = value;
			this.layout = layout;
			this.match = match;
			this.mCode = mCode;
			this.isHH = isHH;
			this.titleTextView = titleTextView;
			this.spTextView = spTextView;
		}

		/**
		 * This form is used by list rows, so the row's label follows each toggle.
		 */
		public XClick(boolean isHH, int value, Match match,
				AbstractMatchCode mCode, LinearLayout layout,
				TextView titleTextView, TextView spTextView, TextView playInfoTv) {
			this.value = value;
			this.layout = layout;
			this.match = match;
			this.mCode = mCode;
			this.isHH = isHH;
			this.titleTextView = titleTextView;
			this.spTextView = spTextView;
			this.playInfoTv = playInfoTv;
		}

		@Override
		public void onClick(View v) {
			String key;

			if(GameConfig.isBD(gameId)){
				key=match.getMatchid();
			}else{
				key=match.getItemid();
			}

			ItemCode item = mCode.getItemCode(key);

			System.out.println("value = " + value);

			// The toggle runs when the store still allows another match, or when this match
			// already has an item. Otherwise control falls through to the limit toast.
			if (mCode.attachMaxMatch(gameId) || item != null) {
				boolean selected = false;
				// each option is one bit of the item value; toggle it
				if (item == null) {
					// The first selection for a match creates an item with a single bit set. For
					// example, value 3 gives a mask of 8.
					item = new ItemCode(match, 1L << value);
					mCode.putItemCode(key, item);
					selected = true;
				} else if (Long.bitCount(item.getValue() & 1L << value) > 0) {
					// XOR clears the set bit. For example, mask 18 (bits 1 and 4) with value 4
					// becomes 2.
					item.setValue(item.getValue() ^ (1L << value));
					// Removing the last bit also removes the key, so an empty mask never stays in
					// the store.
					if (Long.bitCount(item.getValue()) == 0) {
						mCode.removeItemCode(key);
					} else
						mCode.putItemCode(key, item);
				} else {
					// OR adds the bit. For example, mask 2 with value 2 becomes 6.
					item.setValue(item.getValue() | (1L << value));
					mCode.putItemCode(key, item);
					selected = true;
				}

				// Only this cell is repainted; there is no full notify on this path.
				showSelectView(selected, layout, titleTextView, spTextView);

				if (playInfoTv != null) {
					// After a removal, item still refers to the emptied object with a value of 0,
					// so this branch shows the prompt. gameId "71" uses one prompt text and every
					// other gameId uses the other.
					if (item == null || Long.bitCount(item.getValue()) == 0) {
						if ("71".equals(gameId))
							playInfoTv.setText("全部玩法");
						else
							playInfoTv.setText("立刻投注");
						playInfoTv
								.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
					} else {
						// The count comes from the adapter's matchCode, not from mCode.
						playInfoTv
								.setText("已选 " + matchCode.getMatchItemNo(gameId, key)
										+ "项");
						playInfoTv
								.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
					}
				}
				if (context instanceof JclqNActivity) {
					// Taps in a dialog (isHH) skip this update. The dialog's confirm handler
					// updates the counter instead.
					if (!isHH)
						((JclqNActivity) context).setMatchNoText("已选择"
								+ mCode.selectMatchNum(gameId) + "场比赛", false);
				}
				// The return skips the limit toast below.
				return;
			}

			Toast.makeText(
					context,
					"最多只能选择" + mCode.getMaxMatch(gameId) + "场",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean hasStableIds() {
		// Positions are used as ids, so this holds only until refresh replaces the data.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Dispatches on gameId. A gameId with no branch here gets back the convert view it passed in,
	 * unchanged.
	 */
	private View getBaseChildView(int gpos, int cpos, View view, Match match) {
		if ("71".equals(gameId)) {
			return getHHView(gpos, cpos, view, match);
		} else if ("94".equals(gameId)) {
			return getSFView(gpos, cpos, view, match);
		} else if ("95".equals(gameId)) {
			return getRFSFView(gpos, cpos, view, match);
		} else if ("96".equals(gameId)) {
			return getSFCView(gpos, cpos, view, match);
		} else if ("97".equals(gameId)) {
			return getDXFView(gpos, cpos, view, match);
		} else if("71_DG".equals(gameId)){
			return getHHDGView(gpos, cpos, view, match);
		}
		return view;
	}

	/**
	 * Fills the views shared by every row from match. It also restores expansion from selectArray,
	 * because a recycled view may carry another row's state.
	 */
	private void initHolder(int gpos, int cpos, JCLQChildHolder holder, Match match) {
		holder.matchIdTv.setText(match.getMatchid());
		// Color.parseColor throws an IllegalArgumentException if getColor is not a colour string
		// it accepts.
		holder.matchNameTv.setBackgroundColor(Color.parseColor(match.getColor()));
		holder.matchNameTv.setText(match.getMatchname());
		// Shows characters 10 to 15 of getEndtime(). An end time shorter than 16 characters throws
		// a StringIndexOutOfBoundsException.
		holder.matchTimeTv.setText(match.getEndtime().substring(10, 16));
		holder.homeTeamTv.setText(match.getHostname());

		String hlevel = "";
		String vlevel = "";
		if (StringUtil.isEmpty(match.getHlevel())) {
			hlevel = "";
		} else {
			hlevel = "[" + match.getHlevel() + "]";
		}
		if (StringUtil.isEmpty(match.getVlevel())) {
			vlevel = "";
		} else {
			vlevel = "[" + match.getVlevel() + "]";
		}
		// The rank goes before the home name and after the visiting name. For example, ranks 5 and
		// 7 give "[5]Home" and "Away[7]".
		holder.homeTeamTv.setText(hlevel + match.getHostname());
		holder.visitTeamTv.setText(match.getVisitname() + vlevel);
		holder.bet3TextView.setText(match.getBet3());
		holder.bet0TextView.setText(match.getBet0());
		// A new listener is attached on each bind, so it always carries the row's current
		// positions.
		holder.matchRl.setOnClickListener(new MClick(gpos, cpos, holder));

		// expanded state of the detail area, keyed by position
		String key = "" + gpos + "_" + cpos;
		Integer istate = selectArray.get(key);
		if (istate == null)
			istate = 0;
		// Repeats MClick's two view states, so a row that was expanded before scrolling comes back
		// expanded.
		if (istate > 0) {
			holder.downArrowImageView.setVisibility(View.GONE);
			holder.upArrowImageView.setVisibility(View.VISIBLE);
			holder.matchDetailLl.setVisibility(View.VISIBLE);
		} else {
			holder.downArrowImageView.setVisibility(View.VISIBLE);
			holder.upArrowImageView.setVisibility(View.GONE);
			holder.matchDetailLl.setVisibility(View.GONE);
		}

		holder.bet1TextView.setText(match.getBet1());
		// An empty rank shows "--" in the detail area, while the team line shows nothing.
		holder.homeRankTextView.setText(StringUtil.isEmpty(match.getHlevel()) ? "--" : match.getHlevel());
		holder.visitRankTextView.setText(StringUtil.isEmpty(match.getVlevel()) ? "--" : match.getVlevel());

		// Cleared first, so a recycled row with no matching bean does not keep another match's
		// text.
		holder.historyVsTv.setText("");
		holder.hJcTv.setText("");
		holder.gJcTv.setText("");
		if (zqZjBeanList != null && zqZjBeanList.size() > 0) {
			for (ZqZjBean bean : zqZjBeanList) {
				// Every bean is checked. If several share the itemid, the last one wins.
				if (bean.getItemid().equals(match.getItemid())) {
					holder.historyVsTv.setText(Html.fromHtml(bean.getLcInfo()));
					holder.hJcTv.setText("主队   " + bean.getHjcInfo());
					holder.gJcTv.setText("客队   " + bean.getGjcInfo());
				}
			}
		}

		holder.homeHisTextView.setText("查看 >>");
		holder.visitHisTextView.setText("查看 >>");
		holder.homeHisTextView.setOnClickListener(new FClick(match.getHid()));
		holder.visitHisTextView.setOnClickListener(new FClick(match.getVid()));
		holder.euroTextView.setText("详情 >>");
		holder.euroTextView.setBackgroundResource(R.drawable.football_zhanji);
		holder.euroTextView.setOnClickListener(new EURO(match));
	}

	/**
	 * Looks up the views every row layout has. The caller adds the views specific to its layout.
	 */
	private JCLQChildHolder getViewHolder(int gpos, int cpos, JCLQChildHolder holder, View view) {
		holder.matchRl = (RelativeLayout) view.findViewById(R.id.match_layout);
		holder.matchDetailLl = (LinearLayout) view.findViewById(R.id.ll_match_detail);
		holder.matchIdTv = (TextView) view.findViewById(R.id.tv_match_id);
		holder.matchNameTv = (TextView) view.findViewById(R.id.tv_match_name);
		holder.matchTimeTv = (TextView) view.findViewById(R.id.tv_match_time);
		holder.downArrowImageView = (ImageView) view.findViewById(R.id.match_arrow1);
		holder.upArrowImageView = (ImageView) view.findViewById(R.id.match_arrow);
		holder.bet3TextView = (TextView) view.findViewById(R.id.fb_title_win);
		holder.bet0TextView = (TextView) view.findViewById(R.id.fb_title_lose);
		holder.homeTeamTv = (TextView) view.findViewById(R.id.tv_home_team);
		// The later lookups in getHHView and initRQSPFHolder replace this reference, so
		// tv_rspf_lose is the view that gets written.
		holder.rspfLoseTv = (TextView) view.findViewById(R.id.match_zhu_name);
		holder.visitTeamTv = (TextView) view.findViewById(R.id.tv_visit_team);
		holder.historyVsTv = (TextView) view.findViewById(R.id.tv_history_vs);
		holder.hJcTv = (TextView) view.findViewById(R.id.tv_hjc);
		holder.gJcTv = (TextView) view.findViewById(R.id.tv_gjc);
		holder.bet1TextView = (TextView) view.findViewById(R.id.fb_title_equal);
		holder.homeRankTextView = (TextView) view.findViewById(R.id.fb_zhu_rank);
		holder.visitRankTextView = (TextView) view.findViewById(R.id.fb_fu_rank);
		holder.homeHisTextView = (TextView) view.findViewById(R.id.fb_zhu_zhanji);
		holder.visitHisTextView = (TextView) view.findViewById(R.id.fb_fu_zhanji);
		holder.euroTextView = (TextView) view.findViewById(R.id.euro);
		return holder;
	}

	// 混合过关
	public View getHHView(int gpos, int cpos, View view, Match match) {
		// Row builder for gameId "71". It binds option bits 0–5 on the row itself, and the
		// play-info label opens the full dialog for the rest.
		JCLQChildHolder holder;
		// Inflating with a null parent gives a new row. Its holder is stored in the tag and reused
		// when the view is recycled.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_match_basketball_hh, null);
			holder = getViewHolder(gpos, cpos, new JCLQChildHolder(), view);
			holder.playInfoTv = (TextView) view.findViewById(R.id.tv_play_info);
			holder.spfLoseTv = (TextView) view.findViewById(R.id.tv_spf_lose);
			holder.spfDgLogoImg = (ImageView) view.findViewById(R.id.img_single_logo_spf);
			holder.rspfLoseTv = (TextView) view.findViewById(R.id.tv_rspf_lose);
			holder.rspfDgLogoImg = (ImageView) view.findViewById(R.id.img_single_logo_rspf);
			initSPFHolder(holder, view);
			initRQSPFHolder(holder, view);
			view.setTag(holder);
		} else {
			holder = (JCLQChildHolder) view.getTag();
		}
		// Common fields are bound on every call, including for recycled views.
		initHolder(gpos, cpos, holder, match);

		String key;
		if (GameConfig.isBD(gameId)) {
			key = match.getMatchid();
		} else {
			key = match.getItemid();
		}
		// No item means no selection. Otherwise the label shows the count from getMatchItemNo.
		ItemCode item = matchCode.getItemCode(key);
		if (item == null) {
			holder.playInfoTv.setText("全部玩法");
			holder.playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.beidan_color));
		} else {
			holder.playInfoTv.setText("已选 " + matchCode.getMatchItemNo(gameId, key) + "项");
			holder.playInfoTv.setTextColor(ContextCompat.getColor(context, R.color.tv_blue));
		}

		// isHH is false and playInfoTv is passed, so row taps update the label and the activity
		// counter.
		for (int i = 0; i <= 2; i++) {
			initItemView(false, i, match, matchCode, holder.spfLayout[i],
					holder.itemSpfTv[i], holder.spfSpTv[i], holder.playInfoTv);
		}

		for (int i = 0; i <= 2; i++) {
			int index = i + 3;
			initItemView(false, index, match, matchCode, holder.rqspfLayout[i],
					holder.itemRqspfTv[i], holder.rqspfSpTv[i], holder.playInfoTv);
		}

		// Runs after the loop above because initItemView writes the SP text. When sale bit 16 is
		// clear, this replaces the three values with "--".
		if (Long.bitCount(match.getSale() & 0x10) == 0) {
			for (int i = 0; i <= 2; i++) {
				holder.spfSpTv[i].setText("--");
			}
		}

		// Uses the same bit mapping as the dialog: sale bit 1 shows the 3–5 group and sale bit 16
		// shows the 0–2 group.
		if (Long.bitCount(match.getSale() & 1) == 0) {
			holder.rspfNotSaleView.setVisibility(View.VISIBLE);
			holder.rspfContentView.setVisibility(View.GONE);
		} else {
			holder.rspfNotSaleView.setVisibility(View.GONE);
			holder.rspfContentView.setVisibility(View.VISIBLE);
		}

		if (Long.bitCount(match.getSale() & 0x10) == 0) {
			holder.spfNotSaleView.setVisibility(View.VISIBLE);
			holder.spfContentView.setVisibility(View.GONE);
		} else {
			holder.spfNotSaleView.setVisibility(View.GONE);
			holder.spfContentView.setVisibility(View.VISIBLE);
		}

		// Both logos are set either way, because a recycled row may hold the other state.
		if (Long.bitCount(match.getIfsale() & 0x10) == 0) {
			holder.spfDgLogoImg.setVisibility(View.GONE);
		} else {
			holder.spfDgLogoImg.setVisibility(View.VISIBLE);
		}

		if (Long.bitCount(match.getIfsale() & 1) == 0) {
			holder.rspfDgLogoImg.setVisibility(View.GONE);
		} else {
			holder.rspfDgLogoImg.setVisibility(View.VISIBLE);
		}

		// A positive lose value is shown in red and a negative one in blue. For example, "+3.5" is
		// red, "-2.5" is blue, and a blank or "0" shows "--".
		if (StringUtil.isNotEmpty(match.getLose())
				&& !"0".equals(match.getLose())) {
			if (Double.parseDouble(match.getLose().trim()) > 0) {
				holder.rspfLoseTv.setText(DisplayUtil.getRedSpanned(match.getLose()));
			} else {
				holder.rspfLoseTv.setText(DisplayUtil.getBlueSpanned(match.getLose()));
			}
		} else {
			holder.rspfLoseTv.setText("--");
		}

		// Rebound on every call, so the dialog edits the match now shown in this row.
		holder.playInfoTv.setOnClickListener(new HClick(gpos, cpos, holder, match));
		return view;
	}

	/**
	 * Reports whether option index is set in mCode's item for this match, using the same key rule
	 * as XClick.
	 */
	protected boolean isSelected(int index, Match dm, AbstractMatchCode mCode) {
		boolean selected = false;
		ItemCode item = mCode.getItemCode(GameConfig.isBD(gameId)?dm.getMatchid():dm.getItemid());
		// (long) 1 << index builds the mask. For example, index 14 tests bit 14, which is 16384.
		if (item != null && Long.bitCount(item.getValue() & (long) 1 << index) > 0) {
			selected = true;
		}
		return selected;
	}

	/**
	 * Selected cells get a darkyellow background and white text. Unselected cells get a white
	 * background and the two beidan colours.
	 */
	protected void showSelectView(boolean isSelected,
			LinearLayout itemLayout,
			TextView titleTextView, TextView spTextView) {
		if (isSelected) {
			itemLayout.setBackgroundResource(R.color.darkyellow);
			titleTextView
					.setTextColor(context.getResources().getColor(
							com.studio.jframework.R.color.white));
			spTextView.setTextColor(context.getResources().getColor(
					com.studio.jframework.R.color.white));
		} else {
			itemLayout.setBackgroundResource(com.studio.jframework.R.color.white);
			titleTextView.setTextColor(context.getResources().getColor(
					R.color.beidan_color));
			spTextView.setTextColor(context.getResources().getColor(
					R.color.beidan_color_zhi));
		}
	}

	/**
	 * Binds one option cell: it shows getSp(index), attaches an XClick for the same index and
	 * store, and paints the current selection.
	 */
	protected void initItemView(boolean isHH, int index, Match dm,
			AbstractMatchCode mCode, LinearLayout itemLayout,
			TextView itemTitleTextView, TextView spTextView) {
		spTextView.setText(dm.getSp(index));
		itemLayout
				.setOnClickListener(new XClick(isHH, index, dm, mCode,
						itemLayout, itemTitleTextView, spTextView));

		boolean isSelected = isSelected(index, dm, mCode);

		showSelectView(isSelected, itemLayout, itemTitleTextView, spTextView);

	}

	/**
	 * The same as the form above, except that the row label is passed on to XClick.
	 */
	protected void initItemView(boolean isHH, int index, Match dm,
			AbstractMatchCode mCode, LinearLayout itemLayout,
			TextView itemTitleTextView, TextView spTextView, TextView playInfo) {
		spTextView.setText(dm.getSp(index));
		itemLayout.setOnClickListener(new XClick(isHH, index, dm, mCode,
				itemLayout, itemTitleTextView, spTextView, playInfo));
		boolean isSelected = isSelected(index, dm, mCode);
		showSelectView(isSelected, itemLayout, itemTitleTextView, spTextView);
	}

	/**
	 * The cells are ordered by the ids ending _3, _1 and _0, so ll_rspf_3 toggles bit 3 and
	 * ll_rspf_0 toggles bit 5.
	 */
	private void initRQSPFHolder(JCLQChildHolder holder, View view) {
		holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
		holder.rspfContentView = view.findViewById(R.id.ll_rspf_content);
		holder.rspfNotSaleView = view.findViewById(R.id.tv_rspf_not_sale);

		holder.rspfLoseTv = (TextView) view.findViewById(R.id.tv_rspf_lose);
		holder.rqspfLayout[0] = (LinearLayout) view
				.findViewById(R.id.ll_rspf_3);
		holder.rqspfLayout[1] = (LinearLayout) view
				.findViewById(R.id.ll_rspf_1);
		holder.rqspfLayout[2] = (LinearLayout) view
				.findViewById(R.id.ll_rspf_0);
		holder.itemRqspfTv[0] = (TextView) view.findViewById(R.id.tv_rspf_3);
		holder.itemRqspfTv[1] = (TextView) view.findViewById(R.id.tv_rspf_1);
		holder.itemRqspfTv[2] = (TextView) view.findViewById(R.id.tv_rspf_0);

		holder.rqspfSpTv[0] = (TextView) view.findViewById(R.id.tv_rspf_sp_3);
		holder.rqspfSpTv[1] = (TextView) view.findViewById(R.id.tv_rspf_sp_1);
		holder.rqspfSpTv[2] = (TextView) view.findViewById(R.id.tv_rspf_sp_0);

	}

	/**
	 * Same order as the 3–5 group: ll_spf_3 toggles bit 0 and ll_spf_0 toggles bit 2.
	 */
	private void initSPFHolder(JCLQChildHolder holder, View view) {
		holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
		holder.spfContentView = view.findViewById(R.id.ll_spf_content);
		holder.spfNotSaleView = view.findViewById(R.id.tv_spf_not_sale);
		holder.spfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_spf_3);
		holder.spfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_spf_1);
		holder.spfLayout[2] = (LinearLayout) view.findViewById(R.id.ll_spf_0);

		holder.itemSpfTv[0] = (TextView) view.findViewById(R.id.tv_spf_3);
		holder.itemSpfTv[1] = (TextView) view.findViewById(R.id.tv_spf_1);
		holder.itemSpfTv[2] = (TextView) view.findViewById(R.id.tv_spf_0);

		holder.spfSpTv[0] = (TextView) view.findViewById(R.id.tv_spf_sp_3);
		holder.spfSpTv[1] = (TextView) view.findViewById(R.id.tv_spf_sp_1);
		holder.spfSpTv[2] = (TextView) view.findViewById(R.id.tv_spf_sp_0);

	}

	/**
	 * Ids ending _0 to _7 fill slots 0 to 7, which the dialog binds to bits 6 to 13.
	 */
	private void initJQSHolder(JCLQChildHolder holder, View view) {
		holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
		holder.jqsContentView = view.findViewById(R.id.ll_jqs_content);
		holder.jqsNotSaleView = view.findViewById(R.id.ll_jqs_not_sale);
		holder.jqsLayout[0] = (LinearLayout) view.findViewById(R.id.ll_jqs_0);
		holder.jqsLayout[1] = (LinearLayout) view.findViewById(R.id.ll_jqs_1);
		holder.jqsLayout[2] = (LinearLayout) view.findViewById(R.id.ll_jqs_2);
		holder.jqsLayout[3] = (LinearLayout) view.findViewById(R.id.ll_jqs_3);
		holder.jqsLayout[4] = (LinearLayout) view.findViewById(R.id.ll_jqs_4);
		holder.jqsLayout[5] = (LinearLayout) view.findViewById(R.id.ll_jqs_5);
		holder.jqsLayout[6] = (LinearLayout) view.findViewById(R.id.ll_jqs_6);
		holder.jqsLayout[7] = (LinearLayout) view.findViewById(R.id.ll_jqs_7);

		holder.itemJqsTv[0] = (TextView) view.findViewById(R.id.tv_jqs_0);
		holder.itemJqsTv[1] = (TextView) view.findViewById(R.id.tv_jqs_1);
		holder.itemJqsTv[2] = (TextView) view.findViewById(R.id.tv_jqs_2);
		holder.itemJqsTv[3] = (TextView) view.findViewById(R.id.tv_jqs_3);
		holder.itemJqsTv[4] = (TextView) view.findViewById(R.id.tv_jqs_4);
		holder.itemJqsTv[5] = (TextView) view.findViewById(R.id.tv_jqs_5);
		holder.itemJqsTv[6] = (TextView) view.findViewById(R.id.tv_jqs_6);
		holder.itemJqsTv[7] = (TextView) view.findViewById(R.id.tv_jqs_7);

		holder.jqsSpTv[0] = (TextView) view.findViewById(R.id.tv_jqs_sp_0);
		holder.jqsSpTv[1] = (TextView) view.findViewById(R.id.tv_jqs_sp_1);
		holder.jqsSpTv[2] = (TextView) view.findViewById(R.id.tv_jqs_sp_2);
		holder.jqsSpTv[3] = (TextView) view.findViewById(R.id.tv_jqs_sp_3);
		holder.jqsSpTv[4] = (TextView) view.findViewById(R.id.tv_jqs_sp_4);
		holder.jqsSpTv[5] = (TextView) view.findViewById(R.id.tv_jqs_sp_5);
		holder.jqsSpTv[6] = (TextView) view.findViewById(R.id.tv_jqs_sp_6);
		holder.jqsSpTv[7] = (TextView) view.findViewById(R.id.tv_jqs_sp_7);
	}

	/**
	 * Ids ending _1 to _31 fill slots 0 to 30, so id suffix n toggles bit n+13. For example,
	 * ll_cbf_31 toggles bit 44.
	 */
	private void initCBFHolder(JCLQChildHolder holder, View view) {
		holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
		holder.cbfContentView = view.findViewById(R.id.ll_cbf_content);
		holder.cbfNotSaleView = view.findViewById(R.id.ll_cbf_not_sale);
		holder.cbfLayout[0] = (LinearLayout) view.findViewById(R.id.ll_cbf_1);
		holder.cbfLayout[1] = (LinearLayout) view.findViewById(R.id.ll_cbf_2);
		holder.cbfLayout[2] = (LinearLayout) view.findViewById(R.id.ll_cbf_3);
		holder.cbfLayout[3] = (LinearLayout) view.findViewById(R.id.ll_cbf_4);
		holder.cbfLayout[4] = (LinearLayout) view.findViewById(R.id.ll_cbf_5);
		holder.cbfLayout[5] = (LinearLayout) view.findViewById(R.id.ll_cbf_6);
		holder.cbfLayout[6] = (LinearLayout) view.findViewById(R.id.ll_cbf_7);
		holder.cbfLayout[7] = (LinearLayout) view.findViewById(R.id.ll_cbf_8);
		holder.cbfLayout[8] = (LinearLayout) view.findViewById(R.id.ll_cbf_9);
		holder.cbfLayout[9] = (LinearLayout) view.findViewById(R.id.ll_cbf_10);
		holder.cbfLayout[10] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_11);
		holder.cbfLayout[11] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_12);
		holder.cbfLayout[12] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_13);
		holder.cbfLayout[13] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_14);
		holder.cbfLayout[14] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_15);
		holder.cbfLayout[15] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_16);
		holder.cbfLayout[16] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_17);
		holder.cbfLayout[17] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_18);
		holder.cbfLayout[18] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_19);
		holder.cbfLayout[19] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_20);
		holder.cbfLayout[20] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_21);
		holder.cbfLayout[21] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_22);
		holder.cbfLayout[22] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_23);
		holder.cbfLayout[23] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_24);
		holder.cbfLayout[24] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_25);
		holder.cbfLayout[25] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_26);
		holder.cbfLayout[26] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_27);
		holder.cbfLayout[27] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_28);
		holder.cbfLayout[28] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_29);
		holder.cbfLayout[29] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_30);
		holder.cbfLayout[30] = (LinearLayout) view
				.findViewById(R.id.ll_cbf_31);

		holder.itemCbfTv[0] = (TextView) view.findViewById(R.id.tv_cbf_1);
		holder.itemCbfTv[1] = (TextView) view.findViewById(R.id.tv_cbf_2);
		holder.itemCbfTv[2] = (TextView) view.findViewById(R.id.tv_cbf_3);
		holder.itemCbfTv[3] = (TextView) view.findViewById(R.id.tv_cbf_4);
		holder.itemCbfTv[4] = (TextView) view.findViewById(R.id.tv_cbf_5);
		holder.itemCbfTv[5] = (TextView) view.findViewById(R.id.tv_cbf_6);
		holder.itemCbfTv[6] = (TextView) view.findViewById(R.id.tv_cbf_7);
		holder.itemCbfTv[7] = (TextView) view.findViewById(R.id.tv_cbf_8);
		holder.itemCbfTv[8] = (TextView) view.findViewById(R.id.tv_cbf_9);
		holder.itemCbfTv[9] = (TextView) view.findViewById(R.id.tv_cbf_10);
		holder.itemCbfTv[10] = (TextView) view.findViewById(R.id.tv_cbf_11);
		holder.itemCbfTv[11] = (TextView) view.findViewById(R.id.tv_cbf_12);
		holder.itemCbfTv[12] = (TextView) view.findViewById(R.id.tv_cbf_13);
		holder.itemCbfTv[13] = (TextView) view.findViewById(R.id.tv_cbf_14);
		holder.itemCbfTv[14] = (TextView) view.findViewById(R.id.tv_cbf_15);
		holder.itemCbfTv[15] = (TextView) view.findViewById(R.id.tv_cbf_16);
		holder.itemCbfTv[16] = (TextView) view.findViewById(R.id.tv_cbf_17);
		holder.itemCbfTv[17] = (TextView) view.findViewById(R.id.tv_cbf_18);
		holder.itemCbfTv[18] = (TextView) view.findViewById(R.id.tv_cbf_19);
		holder.itemCbfTv[19] = (TextView) view.findViewById(R.id.tv_cbf_20);
		holder.itemCbfTv[20] = (TextView) view.findViewById(R.id.tv_cbf_21);
		holder.itemCbfTv[21] = (TextView) view.findViewById(R.id.tv_cbf_22);
		holder.itemCbfTv[22] = (TextView) view.findViewById(R.id.tv_cbf_23);
		holder.itemCbfTv[23] = (TextView) view.findViewById(R.id.tv_cbf_24);
		holder.itemCbfTv[24] = (TextView) view.findViewById(R.id.tv_cbf_25);
		holder.itemCbfTv[25] = (TextView) view.findViewById(R.id.tv_cbf_26);
		holder.itemCbfTv[26] = (TextView) view.findViewById(R.id.tv_cbf_27);
		holder.itemCbfTv[27] = (TextView) view.findViewById(R.id.tv_cbf_28);
		holder.itemCbfTv[28] = (TextView) view.findViewById(R.id.tv_cbf_29);
		holder.itemCbfTv[29] = (TextView) view.findViewById(R.id.tv_cbf_30);
		holder.itemCbfTv[30] = (TextView) view.findViewById(R.id.tv_cbf_31);

		holder.cbfSpTv[0] = (TextView) view.findViewById(R.id.tv_cbf_sp_1);
		holder.cbfSpTv[1] = (TextView) view.findViewById(R.id.tv_cbf_sp_2);
		holder.cbfSpTv[2] = (TextView) view.findViewById(R.id.tv_cbf_sp_3);
		holder.cbfSpTv[3] = (TextView) view.findViewById(R.id.tv_cbf_sp_4);
		holder.cbfSpTv[4] = (TextView) view.findViewById(R.id.tv_cbf_sp_5);
		holder.cbfSpTv[5] = (TextView) view.findViewById(R.id.tv_cbf_sp_6);
		holder.cbfSpTv[6] = (TextView) view.findViewById(R.id.tv_cbf_sp_7);
		holder.cbfSpTv[7] = (TextView) view.findViewById(R.id.tv_cbf_sp_8);
		holder.cbfSpTv[8] = (TextView) view.findViewById(R.id.tv_cbf_sp_9);
		holder.cbfSpTv[9] = (TextView) view.findViewById(R.id.tv_cbf_sp_10);
		holder.cbfSpTv[10] = (TextView) view.findViewById(R.id.tv_cbf_sp_11);
		holder.cbfSpTv[11] = (TextView) view.findViewById(R.id.tv_cbf_sp_12);
		holder.cbfSpTv[12] = (TextView) view.findViewById(R.id.tv_cbf_sp_13);
		holder.cbfSpTv[13] = (TextView) view.findViewById(R.id.tv_cbf_sp_14);
		holder.cbfSpTv[14] = (TextView) view.findViewById(R.id.tv_cbf_sp_15);
		holder.cbfSpTv[15] = (TextView) view.findViewById(R.id.tv_cbf_sp_16);
		holder.cbfSpTv[16] = (TextView) view.findViewById(R.id.tv_cbf_sp_17);
		holder.cbfSpTv[17] = (TextView) view.findViewById(R.id.tv_cbf_sp_18);
		holder.cbfSpTv[18] = (TextView) view.findViewById(R.id.tv_cbf_sp_19);
		holder.cbfSpTv[19] = (TextView) view.findViewById(R.id.tv_cbf_sp_20);
		holder.cbfSpTv[20] = (TextView) view.findViewById(R.id.tv_cbf_sp_21);
		holder.cbfSpTv[21] = (TextView) view.findViewById(R.id.tv_cbf_sp_22);
		holder.cbfSpTv[22] = (TextView) view.findViewById(R.id.tv_cbf_sp_23);
		holder.cbfSpTv[23] = (TextView) view.findViewById(R.id.tv_cbf_sp_24);
		holder.cbfSpTv[24] = (TextView) view.findViewById(R.id.tv_cbf_sp_25);
		holder.cbfSpTv[25] = (TextView) view.findViewById(R.id.tv_cbf_sp_26);
		holder.cbfSpTv[26] = (TextView) view.findViewById(R.id.tv_cbf_sp_27);
		holder.cbfSpTv[27] = (TextView) view.findViewById(R.id.tv_cbf_sp_28);
		holder.cbfSpTv[28] = (TextView) view.findViewById(R.id.tv_cbf_sp_29);
		holder.cbfSpTv[29] = (TextView) view.findViewById(R.id.tv_cbf_sp_30);
		holder.cbfSpTv[30] = (TextView) view.findViewById(R.id.tv_cbf_sp_31);
	}

	/**
	 * Slots follow the id order 33, 31, 30, 13, 11, 10, 03, 01, 00, so ll_bqc_33 toggles bit 45
	 * and ll_bqc_00 toggles bit 53.
	 */
	private void initBQCHolder(JCLQChildHolder holder, View view) {
		holder.dgLogoImg = (ImageView) view.findViewById(R.id.img_dg_logo);
		holder.bqcContentView = view.findViewById(R.id.ll_bqc_content);
		holder.bqcNotSaleView = view.findViewById(R.id.ll_bqc_not_sale);
		holder.bqcLayout[0] = (LinearLayout) view.findViewById(R.id.ll_bqc_33);
		holder.bqcLayout[1] = (LinearLayout) view.findViewById(R.id.ll_bqc_31);
		holder.bqcLayout[2] = (LinearLayout) view.findViewById(R.id.ll_bqc_30);
		holder.bqcLayout[3] = (LinearLayout) view.findViewById(R.id.ll_bqc_13);
		holder.bqcLayout[4] = (LinearLayout) view.findViewById(R.id.ll_bqc_11);
		holder.bqcLayout[5] = (LinearLayout) view.findViewById(R.id.ll_bqc_10);
		holder.bqcLayout[6] = (LinearLayout) view.findViewById(R.id.ll_bqc_03);
		holder.bqcLayout[7] = (LinearLayout) view.findViewById(R.id.ll_bqc_01);
		holder.bqcLayout[8] = (LinearLayout) view.findViewById(R.id.ll_bqc_00);

		holder.itemBqcTv[0] = (TextView) view.findViewById(R.id.tv_bqc_33);
		holder.itemBqcTv[1] = (TextView) view.findViewById(R.id.tv_bqc_31);
		holder.itemBqcTv[2] = (TextView) view.findViewById(R.id.tv_bqc_30);
		holder.itemBqcTv[3] = (TextView) view.findViewById(R.id.tv_bqc_13);
		holder.itemBqcTv[4] = (TextView) view.findViewById(R.id.tv_bqc_11);
		holder.itemBqcTv[5] = (TextView) view.findViewById(R.id.tv_bqc_10);
		holder.itemBqcTv[6] = (TextView) view.findViewById(R.id.tv_bqc_03);
		holder.itemBqcTv[7] = (TextView) view.findViewById(R.id.tv_bqc_01);
		holder.itemBqcTv[8] = (TextView) view.findViewById(R.id.tv_bqc_00);

		holder.bqcSpTv[0] = (TextView) view.findViewById(R.id.tv_bqc_sp_33);
		holder.bqcSpTv[1] = (TextView) view.findViewById(R.id.tv_bqc_sp_31);
		holder.bqcSpTv[2] = (TextView) view.findViewById(R.id.tv_bqc_sp_30);
		holder.bqcSpTv[3] = (TextView) view.findViewById(R.id.tv_bqc_sp_13);
		holder.bqcSpTv[4] = (TextView) view.findViewById(R.id.tv_bqc_sp_11);
		holder.bqcSpTv[5] = (TextView) view.findViewById(R.id.tv_bqc_sp_10);
		holder.bqcSpTv[6] = (TextView) view.findViewById(R.id.tv_bqc_sp_03);
		holder.bqcSpTv[7] = (TextView) view.findViewById(R.id.tv_bqc_sp_01);
		holder.bqcSpTv[8] = (TextView) view.findViewById(R.id.tv_bqc_sp_00);

	}
	
	// 胜负
	private View getSFView(int gpos, int cpos, View view, Match match) {
		return null;
	}

	// 让分胜负
	private View getRFSFView(int gpos, int cpos, View view, Match match) {
		return null;
	}

	// 胜分差
	public View getSFCView(int gpos, int cpos, View view, Match match) {
		return null;
	}

	// 大小分
	public View getDXFView(int gpos, int cpos, View view, Match match) {
		return null;
	}

	private View getHHDGView(int gpos, int cpos, View view, Match match) {
		return null;
	}
	

}
