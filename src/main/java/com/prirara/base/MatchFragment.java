/*
 * Drives a match-betting screen. Subclasses load a day-grouped list of matches and draw each child
 * row, while this class runs the shared path from picking options to submitting a trade. Taps on
 * option cells go through XClick, which sets or clears bits in an ItemCode kept by the
 * AbstractMatchCode from getAbstractMatchCode. NClick checks a per-game minimum match count and
 * opens the cart built once by initCart, where the pass-type grid, the multiplier field, the mix
 * checkbox and the banker buttons all end in initMoney. Submitting builds a TradeBean; goToPay and
 * goToTJ check login first, and goToHM does not. A league filter dialog rebuilds the list from the
 * filters and matchNums filled by initFilter.
 */
package com.prirara.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.createproject.CreateTJActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.finder.score.vs.VSActivity;
import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.adapter.FilterAdapter;
import com.prirara.adapter.MulPopupAdapter;
import com.prirara.bean.DayMatch;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.TradeBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.bridge.ItemListener;
import com.prirara.bridge.MulItemListener;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.Rules;
import com.prirara.net.ResponseResult;
import com.prirara.ui.XGridView;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.TimeUtil;
import com.prirara.util.ViewUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.PassUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.cache.ACache;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;
import com.weavey.loading.lib.LoadingLayout.OnReloadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 比赛投注页面父类
 */
public abstract class MatchFragment extends BaseNFragment
{
	/**
	 * Used as the log tag and as the Volley queue tag for the login-check requests sent by toTj
	 * and toPay.
	 */
	private static final String TAG = "MatchFragment";
	
	/**
	 * Switched between Loading, Success and Empty by onCreateView, the reload listener and
	 * showView.
	 */
	protected LoadingLayout loadingLayout;
	protected SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Expandable list with one group per DayMatch; its adapter is replaced by showView and
	 * refreshed in place by the filter dialog.
	 */
	protected ExpandableListView refushListView;

	// 当前是否是混合过关
	boolean isMix = false;

	RelativeLayout relativeLayout;
	TextView vsTextView;
	Button filterButton;
	/**
	 * Shows how many matches are selected; XClick updates it for non-HH views, and showView and
	 * the filter confirm reset it to zero.
	 */
	protected TextView msgTextView;
	Button nextButton;
	/**
	 * Header labels; for JCLQ games initialization relabels them visiting team and home team,
	 * matching the swapped name views in getViewHolder.
	 */
	private TextView vsLeftTv, vsRightTv;

	protected BaseDialog hhDialog;
	protected BaseDialog filterDialog;
	/**
	 * Hosts cartView; showDialog opens it and the cart's close and add-match buttons dismiss it.
	 */
	BaseDialog cartDialog;
	/**
	 * Hosts passView, the pass-type grid opened from passEditText.
	 */
	BaseDialog passDialog;

	protected MatchAdapter matchAdapter;
	/**
	 * Full unfiltered match list that subclasses fill; showView sorts it in place and the filter
	 * dialog filters it by league.
	 */
	protected List<DayMatch> dayMatchs = new ArrayList<>();
	/**
	 * League names for the filter grid, with the all entry "全部" at position 0, rebuilt by
	 * initFilter.
	 */
	protected List<String> filters = new ArrayList<>();
	/**
	 * Chosen positions in filters; position 0 means every league. Restored into filterAdapter by
	 * showView.
	 */
	protected List<Integer> filterPos = new ArrayList<>();
	/**
	 * League name to match count, plus the "全部" key holding the sum; read by showFilterTitle.
	 */
	protected HashMap<String, Integer> matchNums = new HashMap<>();

	protected FilterAdapter filterAdapter;
	protected LayoutInflater inflater;

	protected ACache aCache;

	/**
	 * Read from the key_gameId argument and replaced by showView; almost every branch in this
	 * class keys off it.
	 */
	protected String gameId;
	/**
	 * Selection store shared by the list cells, the cart adapter and the pass-type grid. It is
	 * created once in initialization, so it must exist before initCart and initPassType run.
	 */
	protected AbstractMatchCode matchCode;
	/**
	 * Sent with every trade and to VSActivity; it stays empty until setPeriodId is called.
	 */
	String periodId = "";

	@Override
	protected int setLayout()
	{
		return R.layout.football_buycenter;
	}

	@Override
	protected void findViews(View contentView)
	{
		relativeLayout = (RelativeLayout) contentView.findViewById(R.id.match_top_layout);
		vsTextView = (TextView) contentView.findViewById(R.id.fb_title_equal);
		filterButton = (Button) contentView.findViewById(R.id.fb_shaixuan);
		msgTextView = (TextView) contentView.findViewById(R.id.fb_price);
		nextButton = (Button) contentView.findViewById(R.id.fb_touzhu);
		vsLeftTv = (TextView) contentView.findViewById(R.id.fb_title_win);
		vsRightTv = (TextView) contentView.findViewById(R.id.fb_title_lose);
		loadingLayout = (LoadingLayout) contentView.findViewById(R.id.loading_layout);
		swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_layout);
		refushListView = (ExpandableListView) contentView.findViewById(R.id.match_list);
	}

	@Override
	protected void initialization()
	{
		// Without arguments gameId stays null until showView assigns it.
		if (getArguments() != null)
		{
			gameId = getArguments().getString("key_gameId");
		}
		inflater = LayoutInflater.from(getActivity());
		aCache = ACache.get(getActivity());
		ViewUtil.initSwipeRefreshLayout(swipeRefreshLayout);
		hhDialog = new BaseDialog(getActivity(), "", "");
		filterDialog = new BaseDialog(getActivity(), "", "");
		cartDialog = new BaseDialog(getActivity(), "", "");
		passDialog = new BaseDialog(getActivity(), "", "");
		// Has to run before onCreateView, because initCart and initPassType both read matchCode.
		matchCode = getAbstractMatchCode();
		// Each league tap in the filter grid calls back into ItemClicked, which recounts the
		// dialog title.
		filterAdapter = new FilterAdapter(new ItemClicked(), inflater, filters, filterPos);

		// MatchAdapter.refresh copies dayMatchs into its own list, so data a subclass adds later
		// shows only after showView or another refresh.
		matchAdapter = new MatchAdapter(dayMatchs);
		refushListView.setAdapter(matchAdapter);

		// JCLQ rows show the visiting team on the left, so the header is relabelled to match.
		if (GameConfig.isJCLQ(gameId))
		{
			vsLeftTv.setText(R.string.visitteam);
			vsRightTv.setText(R.string.hometeam);
		}
		else if ("85".equals(gameId))
		{
			// For game id "85" the middle column header uses R.string.rq.
			vsTextView.setText(R.string.rq);
		}
	}

	@Override
	protected void bindEvent()
	{
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh reloads through the subclass; the subclass is left to stop the
				// spinner.
				loadData();
			}
		});

		loadingLayout.setOnReloadListener(new OnReloadListener()
		{
			@Override
			public void onReload(View v)
			{
				// The status is set to Loading first so the error view is replaced while loadData
				// runs.
				loadingLayout.setStatus(LoadingLayout.Loading);
				loadData();
			}
		});

		filterButton.setOnClickListener(new FilterClick());

		nextButton.setOnClickListener(new NClick());
	}

	@Override
	protected void onCreateView()
	{
		// Order matters here: initCart creates matchCodeAdapter while passAdapter is still null,
		// so showDan starts false, and initPassType then builds passAdapter, which initMoney and
		// later cart refreshes need.
		loadingLayout.setStatus(LoadingLayout.Loading);
		loadData();
		initCart();
		initPassType();
	}

	public void setPeriodId(String periodID)
	{
		this.periodId = periodID;
	}

	/**
	 * 加载数据
	 */
	public abstract void loadData();

	// =======================加载玩法模板==============================================//
	/*
	 * 子类可重写的，本方法是对应体育竞技类的
	 */
	public void showDialogView(int gpos, int cpos, ChildHolder holder, Match match)
	{

	}

	/**
	 * 根据名称筛选赛事
	 *
	 * @param list
	 * @param sale
	 * @param name
	 */
	public List<DayMatch> filterMatch(List<DayMatch> list, int sale, String name)
	{
		// Builds a new DayMatch for each day with the same day label and keeps only matches where
		// filter(match, sale, name) is true. Days left with no match are dropped, so three input
		// days where the middle one keeps nothing give two result days; the input list is not
		// changed.
		List<DayMatch> result = new ArrayList<DayMatch>();
		int len = list.size();
		for (int i = 0; i < len; i++)
		{
			DayMatch daym = new DayMatch();
			DayMatch tmp = list.get(i);
			daym.setDay(tmp.getDay());
			int mlen = tmp.getMatchs().size();
			for (int m = 0; m < mlen; m++)
			{
				Match match = tmp.getMatchs().get(m);
				if (filter(match, sale, name))
				{
					daym.addMatch(match);
				}
			}
			if (daym.getMatchs().size() > 0)
			{
				result.add(daym);
			}
		}
		return result;
	}

	/**
	 * Subclass hooks. showView calls the list form with an empty name, and the filter dialog calls
	 * it once per chosen league; the per-match form decides inclusion for filterMatch.
	 */
	public abstract List<DayMatch> filter(List<DayMatch> list, String name);

	public abstract boolean filter(Match match, int sale, String name);

	/**
	 * Binds a ChildHolder to a row view the subclass inflated. Fields that a game branch does not
	 * bind stay unset, and initHolder only touches them under the same gameId conditions.
	 */
	protected ChildHolder getViewHolder(int gpos, int cpos, ChildHolder holder, View contentView)
	{
		holder.matchRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.match_layout);
		holder.matchLinearLayout = (LinearLayout) contentView.findViewById(R.id.match_handle);
		holder.matchIdTextView = (TextView) contentView.findViewById(R.id.match_id);
		holder.matchNameTextView = (TextView) contentView.findViewById(R.id.match_name);
		holder.matchTimeTextView = (TextView) contentView.findViewById(R.id.match_time);
		holder.downArrowImageView = (ImageView) contentView.findViewById(R.id.match_arrow1);
		holder.upArrowImageView = (ImageView) contentView.findViewById(R.id.match_arrow);

		holder.bet3TextView = (TextView) contentView.findViewById(R.id.fb_title_win);
		holder.bet0TextView = (TextView) contentView.findViewById(R.id.fb_title_lose);
		holder.matchVsNameTextView = (TextView) contentView.findViewById(R.id.match_ping_name);

		// JCLQ rows bind home to match_fu_name and visiting to match_zhu_name, the reverse of
		// other games, and skip the draw, rank and history views.
		if (GameConfig.isJCLQ(gameId))
		{
			holder.matchHomeNameTextView = (TextView) contentView.findViewById(R.id.match_fu_name);
			holder.matchVisitNameTextView = (TextView) contentView.findViewById(R.id.match_zhu_name);
		}
		else
		{
			holder.matchHomeNameTextView = (TextView) contentView.findViewById(R.id.match_zhu_name);
			holder.matchVisitNameTextView = (TextView) contentView.findViewById(R.id.match_fu_name);

			holder.bet1TextView = (TextView) contentView.findViewById(R.id.fb_title_equal);
			holder.homeRankTextView = (TextView) contentView.findViewById(R.id.fb_zhu_rank);
			holder.visitRankTextView = (TextView) contentView.findViewById(R.id.fb_fu_rank);
			holder.homeHisTextView = (TextView) contentView.findViewById(R.id.fb_zhu_zhanji);
			holder.visitHisTextView = (TextView) contentView.findViewById(R.id.fb_fu_zhanji);
			if (GameConfig.isJCZQ(gameId))
			{
				// The euro detail view is bound only for JCZQ games.
				holder.euroTextView = (TextView) contentView.findViewById(R.id.euro);
			}
		}

		return holder;
	}

	protected void initHolder(int gpos, int cpos, ChildHolder holder, final Match match)
	{
		holder.matchIdTextView.setText(match.getMatchid());
		holder.matchNameTextView.setText(DisplayUtil.getColorSpanned(match.getMatchname(), match.getColor()));
		// Characters 10 through 15 of the end time; for a "yyyy-MM-dd HH:mm:ss" value that is "
		// HH:mm", followed by "截止" (closes). The string must be at least 16 characters long.
		holder.matchTimeTextView.setText(match.getEndtime().substring(10, 16) + "截止");
		holder.matchHomeNameTextView.setText(match.getHostname());
		holder.matchVsNameTextView.setText("VS");
		holder.matchVisitNameTextView.setText(match.getVisitname());

		// Game id "84" rows get no bet labels and no expand click.
		if (!"84".equals(gameId))
		{
			holder.bet3TextView.setText(match.getBet3());
			holder.bet0TextView.setText(match.getBet0());
			// MClick toggles the expanded option panel and records the state in selectArray.
			holder.matchRelativeLayout.setOnClickListener(new MClick(gpos, cpos, holder));
			if (!GameConfig.isJCLQ(gameId))
			{
				// Key such as "0_3" for group 0, child 3. Reading the state back here lets a
				// recycled row show the right expansion, and MatchAdapter.refresh clears
				// selectArray because positions then change.
				String key = gpos + "_" + cpos;
				Integer istate = selectArray.get(key);
				int state = istate == null ? 0 : istate;
				if (state > 0)
				{
					holder.downArrowImageView.setVisibility(View.GONE);
					holder.upArrowImageView.setVisibility(View.VISIBLE);
					holder.matchLinearLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.downArrowImageView.setVisibility(View.VISIBLE);
					holder.upArrowImageView.setVisibility(View.GONE);
					holder.matchLinearLayout.setVisibility(View.GONE);
				}

				holder.bet1TextView.setText(match.getBet1());
				// An empty rank shows as "--".
				holder.homeRankTextView.setText(StringUtil.isEmpty(match.getHlevel()) ? "--" : match.getHlevel());
				holder.visitRankTextView.setText(StringUtil.isEmpty(match.getVlevel()) ? "--" : match.getVlevel());

				holder.homeHisTextView.setText("查看 >>");
				holder.visitHisTextView.setText("查看 >>");
				// Each history link gets the team id (getHid or getVid), which FClick sends on as
				// key_matchId.
				holder.homeHisTextView.setOnClickListener(new FClick(match.getHid()));
				holder.visitHisTextView.setOnClickListener(new FClick(match.getVid()));

				if (GameConfig.isJCZQ(gameId))
				{
					holder.euroTextView.setText("详情 >>");
					holder.euroTextView.setBackgroundResource(R.drawable.football_zhanji);
					holder.euroTextView.setOnClickListener(new EURO(match));
				}
			}
		}
	}

	/**
	 * 显示联赛筛选数量
	 */
	private void showFilterTitle()
	{
		// 筛选对话框标题
		int num = 0;
		// Position 0 is the all entry, so its total comes from the "全部" count set by initFilter.
		// Otherwise the chosen leagues are summed: leagues with 4 and 2 matches give "共 6 场赛事" (6
		// matches in total). filterTitleTextView must already be set by FilterClick.
		if (filterAdapter.getPosList().contains(0))
		{
			num = matchNums.get("全部").intValue();
		}
		else
		{
			for (int position : filterAdapter.getPosList())
			{
				String name = filters.get(position);
				num += matchNums.get(name);
			}
		}
		filterTitleTextView.setText("共 " + num + " 场赛事");
	}

	/**
	 * Does nothing on a tap; the selection is read later through passAdapter.getSelectItems and
	 * getSelectValue when the dialog is confirmed or money is computed.
	 */
	class PassTypeMulItemListener implements MulItemListener<PassType>
	{
		@Override
		public void onItemOnClick(int lastPos, PassType lastT, long selected)
		{
		}
	}

	/**
	 * Reassigned each time FilterClick inflates a fresh filter view.
	 */
	protected TextView filterTitleTextView;

	public class ItemClicked implements ItemListener
	{
		@Override
		public void onItemOnClick(int pos)
		{
			showFilterTitle();
		}
	}

	/**
	 * Closes the cart so more matches can be added; showDialog writes the selected count into its
	 * label.
	 */
	Button touzhu_add_one;
	TextView totalMoneyTextView, cartTitleTextView, prizeTextView;
	LinearLayout singleLinearLayout;

	private void initCart()
	{
		// Inflated once and reused by every showDialog call; the views found below keep pointing
		// into it.
		cartView = inflater.inflate(R.layout.match_touzhu, null);
		// 在点击弹出的PopupWindow时软键盘不会弹出PupupWindow所在view的下一层view
		LinearLayout pop = (LinearLayout) cartView.findViewById(com.studio.jframework.R.id.top);
		pop.setFocusable(true);
		pop.setFocusableInTouchMode(true);

		totalMoneyTextView = (TextView) cartView.findViewById(R.id.touzhu_total_price);
		singleLinearLayout = (LinearLayout) cartView.findViewById(R.id.single_layout);
		cartTitleTextView = (TextView) cartView.findViewById(R.id.header_title);
		prizeTextView = (TextView) cartView.findViewById(R.id.touzhu_ball_award);

		ImageButton closeImageButton = (ImageButton) cartView.findViewById(R.id.back_btn);
		closeImageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cartDialog.dialogCancel();
			}
		});

		touzhu_add_one = (Button) cartView.findViewById(R.id.match_add);
		touzhu_add_one.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				cartDialog.dialogCancel();
			}
		});
		singleImageView = (ImageView) cartView.findViewById(R.id.touzhu_no_single);
		singleLinearLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Flips mix mode, updates the checkbox image and recomputes money, since
				// getMatchMoneyBean takes isMix. showDialog resets isMix to false each time the
				// cart opens.
				isMix = !isMix;
				if (isMix)
				{
					singleImageView.setImageResource(R.drawable.check_checked);
				}
				else
				{
					singleImageView.setImageResource(R.drawable.check_normal);
				}
				initMoney();
			}
		});

		ListView matchListView = (ListView) cartView.findViewById(R.id.match_list);
		View xieyiView = inflater.inflate(R.layout.touzhu_xieyi_checkbox, null);
		// The agreement row is added as a footer before setAdapter, which older ListView versions
		// require; tapping it opens the agreement page in WebActivity.
		matchListView.addFooterView(xieyiView);
		// Starts from the current selections; showDialog and the pass-type confirm refresh it
		// later.
		matchCodeAdapter = new MatchCodeAdapter(matchCode.getItemCodes());
		matchListView.setAdapter(matchCodeAdapter);

		xieyiView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("title", getResources().getString(R.string.title_xieyi));
				// The page address comes from the Rules.rules map.
				bundle.putString("url", Rules.rules.get("yhxy"));
				Intent intent = new Intent(getActivity(), WebActivity.class);
				// NEW_TASK lets these starts go through getActivity().startActivity from inside
				// listeners.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		passEditText = (EditText) cartView.findViewById(R.id.touzhu_edit_qi);
		mulEditText = (EditText) cartView.findViewById(R.id.touzhu_edit_bei);

		passEditText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The pass-type list is rebuilt for the current match count, and refreshing with
				// lastPassValue restores the last confirmed choice, so choices cancelled last time
				// are not kept.
				int select_num = matchCode.selectMatchNum(gameId);
				List<PassType> passlist = getPassType(select_num);
				passAdapter.refresh(passlist, lastPassValue);
				passDialog.showDialog();
				passDialog.showView(passView, DisplayUtil.getDisplayWidth(getActivity()) - 40);
			}
		});

		mulEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Clamps the multiplier: below 1 becomes 1, isBD games cap at 50000 and other
				// games at 100000. Text that fails to parse, such as an empty field or
				// "99999999999", becomes "1". Each setText re-enters this watcher with an in-range
				// value, so it settles after one extra pass. For example "120000" becomes
				// "100000".
				String str = arg0.toString().trim();
				try
				{
					int num = Integer.parseInt(str);
					if (num < 1)
					{
						num = 1;
						str = num + "";
						mulEditText.setText(str);
						mulEditText.setSelection(str.length());
					}
					else if (GameConfig.isBD(gameId))
					{
						if (num > 50000)
						{
							num = 50000;
							str = num + "";
							mulEditText.setText(str);
							mulEditText.setSelection(str.length());
						}
					}
					else if (num > 100000)
					{
						num = 100000;
						str = num + "";
						mulEditText.setText(str);
						mulEditText.setSelection(str.length());
					}
				}
				catch (Exception e)
				{
					mulEditText.setText("1");
					mulEditText.setSelection(1);
				}
				// The total and prize range follow every change to the multiplier.
				initMoney();
			}
		});

		TextView createTjTv = (TextView) cartView.findViewById(R.id.tv_create_tj);
		// Hidden by default; only JCLQ games show this link, which goes to goToPay while the main
		// button switches to goToTJ.
		createTjTv.setVisibility(View.INVISIBLE);
		Button buyBtn = (Button) cartView.findViewById(R.id.touzhu_confirm);
		if (GameConfig.isJCLQ(gameId))
		{
			createTjTv.setText("提交彩店");
			buyBtn.setText("晒单推荐");
			createTjTv.setVisibility(View.VISIBLE);
			createTjTv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When TimeUtil.StringData returns true, an explanation dialog appears and the
					// action runs only after OK is pressed; otherwise it runs at once.
					boolean isTime = TimeUtil.StringData();
					if (isTime)
					{
						showTDialog(getResources().getString(R.string.jclq_bet_explain));
						addOKButtonOnClickListener(new ButtonOnClickListener()
						{
							@Override
							public void onButtonOnClick()
							{
								goToPay();
							}
						});
					}
					else
					{
						goToPay();
					}
				}
			});
		}

		// Goes to goToHM, with the same JCLQ gate on TimeUtil.StringData as the other buttons.
		cartView.findViewById(R.id.touzhu_hemai_btn).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean isTime = TimeUtil.StringData();
				if (GameConfig.isJCLQ(gameId) && isTime)
				{
					showTDialog(getResources().getString(R.string.jclq_bet_explain));
					addOKButtonOnClickListener(new ButtonOnClickListener()
					{
						@Override
						public void onButtonOnClick()
						{
							goToHM();
						}
					});
				}
				else
				{
					goToHM();
				}
			}
		});

		buyBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The keyboard is hidden before leaving, since mulEditText may still have focus.
				hideKeyBoard();
				if (GameConfig.isJCLQ(gameId))
				{
					boolean isTime = TimeUtil.StringData();
					if (isTime)
					{
						showTDialog(getResources().getString(R.string.jclq_bet_explain));
						addOKButtonOnClickListener(new ButtonOnClickListener()
						{
							@Override
							public void onButtonOnClick()
							{
								goToTJ();
							}
						});
					}
					else
					{
						goToTJ();
					}
				}
				else
				{
					goToPay();
				}
			}
		});
	}

	/**
	 * Rejects an empty or zero multiplier, then builds a type 1 trade from the last moneyBean
	 * computed by initMoney and the cast code for the current pass types and mix flag.
	 */
	private void goToTJ()
	{
		String mulString = mulEditText.getText().toString().trim();
		if (StringUtil.isEmpty(mulString))
		{
			showXDialog("请输入投注倍数");
		}
		else
		{
			int mul = Integer.parseInt(mulString);
			if (mul == 0)
			{
				showXDialog("投注倍数不能为0");
			}
			else
			{
				TradeBean trade = new TradeBean();
				trade.setGid(gameId);
				trade.setMoney(moneyBean.getMoney());
				trade.setZhushu(moneyBean.getZhushu());
				trade.setMuli(mul);
				trade.setCodes(matchCode.getCastCode(gameId, getPassType(), isMix));
				trade.setType(1);
				trade.setPid(periodId);
				toTj(trade);
			}
		}
	}

	/**
	 * 提交数据之前，验证用户登录状态
	 *
	 * @param tradeBean
	 */
	private void toTj(final TradeBean tradeBean)
	{
		// Checks login with a GET to checkLoginPath, sending the app token as a cookie. If logged
		// in it opens CreateTJActivity with the trade; otherwise it records CreateTJActivity on
		// the trade through setXClass and opens UserLogin. Failures are only logged.
		String url = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult result = new ResponseResult(response);
				if (result.isReqCodeSuccess())// 已登录
				{
					Intent intent = new Intent(getActivity(), CreateTJActivity.class);
					intent.putExtra("key_trade", tradeBean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
				else
				// 未登录
				{
					Intent intent = new Intent(getActivity(), UserLogin.class);
					tradeBean.setXClass(CreateTJActivity.class);
					intent.putExtra("key_trade", tradeBean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		// The cookie is set before enqueueing because the request is sent from the queue.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	/**
	 * Opens CreateHMActivity directly, with no login request. The money is the base amount times
	 * the multiplier, so 8 with a multiplier of 5 gives 40.
	 */
	private void goToHM()
	{
		String mulString = mulEditText.getText().toString().trim();
		if (StringUtil.isEmpty(mulString))
		{
			showXDialog("请输入投注倍数");
		}
		else
		{
			hideKeyBoard();
			int mul = Integer.parseInt(mulString);
			if (mul == 0)
			{
				showXDialog("投注倍数不能为0");
			}
			else
			{
				Intent intent = new Intent(getActivity(), CreateHMActivity.class);
				TradeBean trade = new TradeBean();
				trade.setGid(gameId);
				trade.setMoney(moneyBean.getMoney() * mul);
				trade.setZhushu(moneyBean.getZhushu());
				trade.setMuli(mul);
				trade.setCodes(matchCode.getCastCode(gameId, getPassType(), isMix));
				trade.setType(1);
				trade.setPid(periodId);
				intent.putExtra("key_trade", trade);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Builds a type 0 trade whose money is moneyBean's amount times the multiplier, sets the fixed
	 * bnum, tnum, pnum, oflag and payType values, and passes it to toPay for the login check.
	 */
	private void goToPay()
	{
		String mulString = mulEditText.getText().toString().trim();
		if (StringUtil.isEmpty(mulString))
		{
			showXDialog("请输入投注倍数");
		}
		else
		{
			int mul = Integer.parseInt(mulString);
			if (mul == 0)
			{
				showXDialog("投注倍数不能为0");
			}
			else
			{
				TradeBean trade = new TradeBean();
				trade.setGid(gameId);
				trade.setMoney(moneyBean.getMoney() * mul);
				trade.setZhushu(moneyBean.getZhushu());
				trade.setMuli(mul);
				trade.setCodes(matchCode.getCastCode(gameId, getPassType(), isMix));
				trade.setType(0);
				trade.setPid(periodId);
				trade.setBnum(1);
				trade.setTnum(1);
				trade.setPnum(0);
				trade.setOflag(0);
				trade.setPayType(0);
				toPay(trade);
			}
		}
	}

	/**
	 * 提交数据之前，验证用户登录状态
	 *
	 * @param tradeBean
	 */
	private void toPay(final TradeBean tradeBean)
	{
		// Same login check as toTj, but the target is PayActivity, and PayActivity is what gets
		// recorded on the trade for the login path.
		String url = ProtocolConfig.checkLoginPath();
		LogUtils.d(TAG, "http请求地址:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.GET, url, null, new Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult result = new ResponseResult(response);
				if (result.isReqCodeSuccess())// 已登录
				{
					Intent intent = new Intent(getActivity(), PayActivity.class);
					intent.putExtra("key_trade", tradeBean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
				else
				// 未登录
				{
					Intent intent = new Intent(getActivity(), UserLogin.class);
					tradeBean.setXClass(PayActivity.class);
					intent.putExtra("key_trade", tradeBean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
	}

	// 过关方式
	EditText passEditText, mulEditText;

	/**
	 * Joins the getPassType codes of the selected pass types with commas, so codes A and B give
	 * "A,B" and no selection gives "". This is the value sent in trade codes, unlike the toString
	 * text shown in passEditText.
	 */
	private String getPassType()
	{
		List<PassType> passlist = passAdapter.getSelectItems();
		int len = passlist.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
		{
			sb.append(passlist.get(i).getPassType());

			if (i != len - 1)
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Grid dialog content built once by initPassType.
	 */
	View passView;
	XGridView passGridView;

	MulPopupAdapter<PassType> passAdapter;

	/**
	 * Cancel rebuilds the list and restores lastPassValue, discarding unconfirmed changes. Confirm
	 * stores the new bitmask, writes the chosen items' text into passEditText, clears banker
	 * marks, recomputes money and refreshes the cart so showDan is recomputed for the new pass
	 * types.
	 */
	private void initPassType()
	{
		passView = inflater.inflate(R.layout.match_passtype, null);
		passView.findViewById(R.id.basket_menu_cancel).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int select_num = matchCode.selectMatchNum(gameId);
				List<PassType> passlist = getPassType(select_num);
				passAdapter.refresh(passlist, lastPassValue);
				passDialog.dialogCancel();
			}
		});
		passView.findViewById(R.id.basket_menu_confirm).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lastPassValue = passAdapter.getSelectValue();
				List<PassType> passtypes = passAdapter.getSelectItems();
				StringBuffer sb = new StringBuffer();
				int len = passtypes.size();
				for (int i = 0; i < len; i++)
				{
					sb.append(passtypes.get(i));
					if (i != len - 1)
					{
						sb.append(",");
					}
				}

				// 还原胆码选择状态
				matchCode.clearItemCodeState();
				initMoney();

				passEditText.setText(sb.toString());

				matchCodeAdapter.refresh(matchCode.getItemCodes());
				passDialog.dialogCancel();
			}
		});
		passGridView = (XGridView) passView.findViewById(R.id.football_match);
		// Seven pass-type cells per row.
		passGridView.setNumColumns(7);
		int select_num = matchCode.selectMatchNum(gameId);
		List<PassType> passlist = getPassType(select_num);
		passAdapter = new MulPopupAdapter<PassType>(new PassTypeMulItemListener(), inflater, passlist, 0);

		passGridView.setAdapter(passAdapter);

		// The initial selection value, used by the first reopen or cancel before any confirm.
		lastPassValue = passAdapter.getSelectValue();
	}

	MatchCodeAdapter matchCodeAdapter;
	MatchMoneyBean moneyBean;
	/**
	 * Bitmask with bit i set when list item i is chosen; showDialog sets 1L << _pos, so position 3
	 * gives 8.
	 */
	long lastPassValue;// 上次选择的过关的值

	/**
	 * The multiplier defaults to 1 when empty. With 4 bets, a base of 8 and a multiplier of 3 the
	 * text reads "4注3倍24元", and the prize range bounds are each multiplied by 3 and rounded. Needs
	 * passAdapter and the cart views, so it cannot run before initCart and initPassType.
	 */
	private void initMoney()
	{
		String mulStr = mulEditText.getText().toString().trim();
		int mul = 1;
		if (!StringUtil.isEmpty(mulStr))
		{
			mul = Integer.parseInt(mulStr);
		}
		List<PassType> passtypes = passAdapter.getSelectItems();
		moneyBean = matchCode.getMatchMoneyBean(gameId, passtypes, isMix);
		totalMoneyTextView.setText(moneyBean.getZhushu() + "注" + mul + "倍" + (moneyBean.getMoney() * mul) + "元");
		prizeTextView.setText(
				"奖金范围" + MathUtil.round(moneyBean.getMinPrize() * mul) + "~" + MathUtil.round(moneyBean.getMaxPrize() * mul) + "元");
	}

	/**
	 * Opens the cart fresh each time: mix off, the largest pass type chosen, banker marks cleared
	 * and the list refreshed from matchCode.
	 */
	public void showDialog()
	{
		int select_num = matchCode.selectMatchNum(gameId);
		cartTitleTextView.setText(GameConfig.getGameName(gameId) + "投注");
		touzhu_add_one.setText("添加赛事(已选" + select_num + "场)");
		isMix = false;

		List<PassType> passlist = getPassType(select_num);

		for (PassType p : passlist)
		{
			DebugLogUtil.d("PassType == " + p.getPassType() + "; NAME == " + p.getName() + "; START == " + p.getStart() + "; END == "
					+ p.getEnd());
		}

		// 默认勾选过关方式中的最大的一项
		if (passlist.size() > 0)
		{
			// The default is the position PassUtil picks as the largest pass type; with no pass
			// types the field and money keep their old values.
			int _pos = PassUtil.getMaxPassPosition(passlist);
			DebugLogUtil.d("_pos == " + _pos);
			passEditText.setText(passlist.get(_pos).toString());
			// Selects only that position, so _pos 2 gives binary 100, that is 4.
			lastPassValue = 1L << _pos;
			passAdapter.refresh(passlist, lastPassValue);
			initMoney();
		}

		// Only game ids "71", "70" and "70_2H1" show the mix checkbox, reset to unchecked to match
		// isMix being false.
		if ("71".equals(gameId) || "70".equals(gameId) || "70_2H1".equals(gameId))
		{
			singleLinearLayout.setVisibility(View.VISIBLE);
			singleImageView.setImageResource(R.drawable.check_normal);
		}
		else
		{
			singleLinearLayout.setVisibility(View.GONE);
		}

		matchCode.clearItemCodeState();
		matchCodeAdapter.refresh(matchCode.getItemCodes());
		cartDialog.showDialog();
		cartDialog.showView(cartView, DisplayUtil.getDisplayWidth(getActivity()), true);
	}

	ImageView singleImageView;
	View cartView;

	/**
	 * 根据不同游戏，获取不同的过关方式
	 *
	 * @param select_num
	 * @return
	 */
	private List<PassType> getPassType(int select_num)
	{
		// The same three game ids also pass matchCode.getMixPos to PassUtil; other games use the
		// count alone.
		List<PassType> passlist;
		if ("70".equals(gameId) || "70_2H1".equals(gameId) || "71".equals(gameId))
		{
			passlist = PassUtil.getPassType(gameId, select_num, matchCode.getMixPos());
		}
		else
		{
			passlist = PassUtil.getPassType(gameId, select_num);
		}
		return passlist;
	}

	private void hideKeyBoard()
	{
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// Uses mulEditText's window token, which belongs to the whole cart view.
		imm.hideSoftInputFromWindow(mulEditText.getWindowToken(), 0);
	}

	public class NClick implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The default minimum is 2 selected matches; "84" needs 3, and isBD games, ids ending
			// in "_DG", "91" and "96" need 1. The checks run in order, so "84" wins before the
			// others. For example, one match on "72_DG" opens the cart.
			int select_num = matchCode.selectMatchNum(gameId);
			// 默认至少选择2场
			int min = 2;
			if ("84".equals(gameId))
			{
				min = 3;
			}
			else if (GameConfig.isBD(gameId))
			{
				min = 1;
			}
			else if (gameId.endsWith("_DG"))
			{
				min = 1;
			}
			else if ("91".equals(gameId))
			{
				min = 1;
			}
			else if ("96".equals(gameId))
			{
				min = 1;
			}

			if (select_num < min)
			{
				showXDialog("至少选择" + min + "场比赛!");
			}
			else
			{
				showDialog();
			}
		}

	}

	/**
	 * Called once, from initialization.
	 */
	public abstract AbstractMatchCode getAbstractMatchCode();

	/**
	 * 根据玩法，显示对应的赛事
	 *
	 * @param gameId
	 */
	public void showView(String gameId)
	{
		// Switching play resets the header label, clears every selection, restores the filter
		// positions and rebuilds the adapter from the sorted full list.
		this.gameId = gameId;
		if ("84".equals(gameId) || "85".equals(gameId) || "72".equals(gameId) || "72_DG".equals(gameId))
		{
			vsTextView.setText(R.string.rq);
		}
		else if ("95".equals(gameId))
		{
			vsTextView.setText(R.string.rf);
		}
		else if ("97".equals(gameId))
		{
			vsTextView.setText(R.string.tscore);
		}
		else
		{
			vsTextView.setText(R.string.vs);
		}

		matchCode.clearItemCode();
		msgTextView.setText("已选择0场比赛");

		filterAdapter.setPosList(filterPos);

		// Sorts the shared list in place using DayMatch's own ordering.
		Collections.sort(dayMatchs);
		// Filters with an empty name, the same value the filter dialog sends when the all position
		// is chosen.
		matchAdapter = new MatchAdapter(filter(dayMatchs, ""));
		refushListView.setAdapter(matchAdapter);

		// Expands the first day and shows content, or shows the empty message when no day has
		// matches.
		if (matchAdapter.getGroupCount() > 0)
		{
			refushListView.expandGroup(0);
			loadingLayout.setStatus(LoadingLayout.Success);
		}
		else
		{
			loadingLayout.setEmptyText("该玩法暂无比赛，请尝试切换其他玩法！").setStatus(LoadingLayout.Empty);
		}
	}

	/**
	 * Cart rows, one per selected ItemCode. refresh copies the list and sets showDan only when the
	 * largest banker count of the chosen pass types is above 1 and below the number of selected
	 * matches: 3 with 5 matches shows the buttons, while 5 with 5 hides them.
	 */
	class MatchCodeAdapter extends BaseAdapter
	{
		List<ItemCode> itemCodes;
		int size;
		boolean showDan;

		public MatchCodeAdapter(List<ItemCode> itemCodes)
		{
			refresh(itemCodes);
		}

		public void refresh(List<ItemCode> itemCodes)
		{
			if (this.itemCodes == null)
			{
				this.itemCodes = new ArrayList<ItemCode>();
			}
			this.itemCodes.clear();
			this.itemCodes.addAll(itemCodes);
			size = this.itemCodes.size();

			// passAdapter is still null when initCart builds this adapter, so showDan stays false
			// until a later refresh.
			if (passAdapter != null)
			{
				List<PassType> _pass = passAdapter.getSelectItems();
				int maxDan = PassUtil.getMaxDanMatchNum(_pass);
				int matchNum = matchCode.selectMatchNum(gameId);
				showDan = maxDan < matchNum && maxDan > 1;
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return size;
		}

		@Override
		public Object getItem(int pos)
		{
			return itemCodes.get(pos);
		}

		@Override
		public long getItemId(int id)
		{
			return id;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg)
		{
			MatchHolder holder;
			if (v == null)
			{
				holder = new MatchHolder();
				v = inflater.inflate(R.layout.item_match_cart, null);
				holder.matchIdTextView = (TextView) v.findViewById(R.id.match_id);
				holder.matchNameTextView = (TextView) v.findViewById(R.id.match_name);
				holder.matchTimeTextView = (TextView) v.findViewById(R.id.match_time);
				holder.matchHomeNameTextView = (TextView) v.findViewById(R.id.match_zhu_name);
				holder.matchVsNameTextView = (TextView) v.findViewById(R.id.match_ping_name);
				holder.matchVisitNameTextView = (TextView) v.findViewById(R.id.match_fu_name);
				holder.itemTextView = (TextView) v.findViewById(R.id.match_touzhu);
				holder.danButton = (Button) v.findViewById(R.id.match_dan);
				v.setTag(holder);
			}
			else
			{
				holder = (MatchHolder) v.getTag();
			}

			ItemCode itemCode = itemCodes.get(pos);
			Match match = itemCode.getMatch();

			holder.matchIdTextView.setText(match.getMatchid());
			holder.matchNameTextView.setText(DisplayUtil.getColorSpanned(match.getMatchname(), match.getColor()));
			holder.matchTimeTextView.setText(match.getEndtime().substring(10, 16) + "截止");
			holder.matchVsNameTextView.setText("VS");
			// JCLQ cart rows put the visiting name on the left and the host on the right, like the
			// list rows.
			if (GameConfig.isJCLQ(gameId))
			{
				holder.matchHomeNameTextView.setText(match.getVisitname());
				holder.matchVisitNameTextView.setText(match.getHostname());
				if ("95".equals(gameId))
				{
					// Game "95" shows getLose in red when positive and blue otherwise.
					if (Double.parseDouble(match.getLose()) > 0)
					{
						holder.matchVsNameTextView.setText(DisplayUtil.getRedSpanned(match.getLose()));
					}
					else
					{
						holder.matchVsNameTextView.setText(DisplayUtil.getBlueSpanned(match.getLose()));
					}
				}
				else if ("97".equals(gameId))
				{
					holder.matchVsNameTextView.setText(DisplayUtil.getRedSpanned(match.getZlose()));
				}
				else if ("71".equals(gameId))
				{
					// Game "71" builds HTML "lose/zlose"; the slash is added only when lose is
					// present, so lose "-1.5" and zlose "160.5" give a blue -1.5, then "/", then a
					// red 160.5.
					StringBuffer sb = new StringBuffer();
					if (StringUtil.isNotEmpty(match.getLose()))
					{
						if (Double.parseDouble(match.getLose()) > 0)
						{
							sb.append(DisplayUtil.getRedString(match.getLose()));
						}
						else
						{
							sb.append(DisplayUtil.getBlueString(match.getLose()));
						}
						sb.append("/");
					}
					if (StringUtil.isNotEmpty(match.getZlose()))
					{
						sb.append(DisplayUtil.getRedString(match.getZlose()));
					}

					holder.matchVsNameTextView.setText(Html.fromHtml(sb.toString()));
				}
			}
			else
			{
				holder.matchHomeNameTextView.setText(match.getHostname());
				holder.matchVisitNameTextView.setText(match.getVisitname());
				// For other games the middle text is replaced only for the listed ids and only
				// when lose is not empty; otherwise it stays "VS".
				if (StringUtil.isNotEmpty(match.getLose()))
				{
					if ("85".equals(gameId) || "72".equals(gameId) || "72_DG".equals(gameId) || "70".equals(gameId) || "70_2H1".equals(gameId))
					{
						if (Double.parseDouble(match.getLose()) > 0)
						{
							holder.matchVsNameTextView.setText(DisplayUtil.getRedSpanned(match.getLose()));
						}
						else
						{
							holder.matchVsNameTextView.setText(DisplayUtil.getBlueSpanned(match.getLose()));
						}
					}
				}
			}

			// The selection key is the matchid for isBD games and the itemid for the others;
			// HClick, XClick, DanClick and isSelected use the same rule, so the keys agree.
			String key = GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid();
			holder.itemTextView.setText(matchCode.getMatchItemString(gameId, key));

			// A banker button is shown only when showDan is true; a dark grey background marks a
			// row whose state is above 0.
			if (showDan)
			{
				holder.danButton.setVisibility(View.VISIBLE);
				if (itemCode.getState() > 0)
				{
					holder.danButton.setBackgroundResource(R.drawable.btn_darkgrey);
				}
				else
				{
					holder.danButton.setBackgroundResource(R.drawable.btn_deep_gray);
				}
				holder.danButton.setOnClickListener(new DanClick(itemCode));
			}
			else
			{
				holder.danButton.setVisibility(View.GONE);
			}

			return v;
		}

		/**
		 * Looks up the stored ItemCode by key and toggles its banker state. Removing a mark is
		 * always allowed. Marking is refused when the largest banker count is at least the
		 * selected match count, or when maxDan - 1 marks already exist: with maxDan 4 and 6
		 * matches, up to 3 bankers fit and a fourth shows the limit toast.
		 */
		class DanClick implements OnClickListener
		{
			ItemCode itemCode;

			public DanClick(ItemCode itemCode)
			{
				this.itemCode = itemCode;
			}

			@Override
			public void onClick(View v)
			{
				Match match = itemCode.getMatch();

				String key = GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid();
				ItemCode mainItemCode = matchCode.getItemCode(key);
				if (mainItemCode.getState() > 0)
				{
					mainItemCode.setState(0);
				}
				else
				{
					List<PassType> _pass = passAdapter.getSelectItems();
					int maxDan = PassUtil.getMaxDanMatchNum(_pass);
					int matchNum = matchCode.selectMatchNum(gameId);
					if (maxDan >= matchNum)
					{
						showShortToast("当前过关方式不能选胆");
						return;
					}

					int selectedDan = matchCode.selectDanNum(gameId);
					if (selectedDan >= maxDan - 1)
					{
						showShortToast("当前过关方式最大只能选" + (maxDan - 1) + "个胆");
						return;
					}
					mainItemCode.setState(1);
				}
				// Money is recomputed and the list refreshed so button colours and showDan reflect
				// the new state.
				initMoney();
				matchCodeAdapter.refresh(matchCode.getItemCodes());
			}
		}

		class MatchHolder
		{
			TextView matchIdTextView, matchNameTextView, matchTimeTextView, matchHomeNameTextView, matchVsNameTextView, matchVisitNameTextView,
					itemTextView;
			Button danButton;
		}
	}

	/**
	 * Subclasses build each match row, usually through getViewHolder and initHolder.
	 */
	public abstract View getBaseChildView(int groupPosition, int childPosition, View contentView, Match match);

	/**
	 * One group per DayMatch. For "71_DG" and "70_DG" children come from getDGMatchs, otherwise
	 * from getMatchs, and getChild, getChildView, getChildrenCount and getGroupView all use the
	 * same choice.
	 */
	public class MatchAdapter extends BaseExpandableListAdapter
	{
		List<DayMatch> dayMatchs;
		int size;

		public MatchAdapter(List<DayMatch> dayMatchs)
		{
			refresh(dayMatchs);
		}

		public void refresh(List<DayMatch> dayMatchs)
		{
			if (this.dayMatchs == null)
			{
				this.dayMatchs = new ArrayList<DayMatch>();
			}
			this.dayMatchs.clear();
			this.dayMatchs.addAll(dayMatchs);
			// Expansion keys are group and child positions, so they are cleared whenever the data
			// changes.
			selectArray.clear();
			size = this.dayMatchs.size();
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			if ("71_DG".equals(gameId) || "70_DG".equals(gameId))
			{
				return dayMatchs.get(groupPosition).getDGMatchs().get(childPosition);
			}
			else
			{
				return dayMatchs.get(groupPosition).getMatchs().get(childPosition);
			}

		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup parent)
		{
			Match match;
			if ("71_DG".equals(gameId) || "70_DG".equals(gameId))
			{
				match = dayMatchs.get(groupPosition).getDGMatchs().get(childPosition);
			}
			else
			{
				match = dayMatchs.get(groupPosition).getMatchs().get(childPosition);
			}
			return getBaseChildView(groupPosition, childPosition, contentView, match);
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// A day whose getMatchs list is empty reports no children in both branches.
			if ("71_DG".equals(gameId) || "70_DG".equals(gameId))
			{
				if (dayMatchs.get(groupPosition).getMatchs().size() > 0)
				{
					return dayMatchs.get(groupPosition).getDGMatchs().size();
				}
			}
			else
			{
				if (dayMatchs.get(groupPosition).getMatchs().size() > 0)
				{
					return dayMatchs.get(groupPosition).getMatchs().size();
				}
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return dayMatchs.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return size;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View contentView, ViewGroup parent)
		{
			GroupHolder holder;
			if (contentView == null)
			{
				holder = new GroupHolder();
				contentView = inflater.inflate(R.layout.football_adpater_header, null);
				holder.timeTextView = (TextView) contentView.findViewById(R.id.football_header_time);
				holder.matchTextView = (TextView) contentView.findViewById(R.id.football_header_match);
				holder.arrowImageView = (ImageView) contentView.findViewById(R.id.touzhu_right_arrow);
				contentView.setTag(holder);
			}
			else
			{
				holder = (GroupHolder) contentView.getTag();
			}

			DayMatch dm = dayMatchs.get(groupPosition);
			// Header shows the day label, the match count for the current play, and an up or down
			// arrow matching the expansion.
			holder.timeTextView.setText(dm.getDay());

			if ("71_DG".equals(gameId) || "70_DG".equals(gameId))
			{
				holder.matchTextView.setText(dm.getDGMatchs().size() + "场比赛");
			}
			else
			{
				holder.matchTextView.setText(dm.getMatchs().size() + "场比赛");
			}

			if (isExpanded)
			{
				holder.arrowImageView.setImageResource(R.drawable.football_header_up);
			}
			else
			{
				holder.arrowImageView.setImageResource(R.drawable.football_header_down);
			}
			return contentView;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1)
		{
			return true;
		}

		class GroupHolder
		{
			TextView timeTextView, matchTextView;
			ImageView arrowImageView;
		}
	}

	/**
	 * Keys "gpos_cpos" map to 1 for expanded rows; a missing key means collapsed.
	 */
	HashMap<String, Integer> selectArray = new HashMap<>();

	/**
	 * Toggles a row's option panel: the state goes 0 to 1 to 0 through (state + 1) % 2. Open rows
	 * are stored and closed ones removed, so the map only holds expanded rows. It changes the
	 * holder captured when the row was bound.
	 */
	class MClick implements OnClickListener
	{
		int gpos, cpos;
		ChildHolder holder;

		public MClick(int gpos, int cpos, ChildHolder holder)
		{
			this.gpos = gpos;
			this.cpos = cpos;
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			String key = gpos + "_" + cpos;
			Integer istate = selectArray.get(key);
			int state = istate == null ? 0 : istate;
			state++;
			state %= 2;

			if (state > 0)
			{
				selectArray.put(key, state);
				holder.downArrowImageView.setVisibility(View.GONE);
				holder.upArrowImageView.setVisibility(View.VISIBLE);
				holder.matchLinearLayout.setVisibility(View.VISIBLE);

			}
			else
			{
				selectArray.remove(key);
				holder.downArrowImageView.setVisibility(View.VISIBLE);
				holder.upArrowImageView.setVisibility(View.GONE);
				holder.matchLinearLayout.setVisibility(View.GONE);
			}
		}
	}

	class FClick implements OnClickListener
	{
		String matchId;

		public FClick(String matchId)
		{
			this.matchId = matchId;
		}

		@Override
		public void onClick(View v)
		{
			// An empty team id shows "暂无数据" (no data) instead of opening VSActivity.
			if (StringUtil.isEmpty(matchId))
			{
				showXDialog("暂无数据");
			}
			else
			{
				Intent intent = new Intent(getActivity(), VSActivity.class);
				intent.putExtra("key_gameId", gameId);
				intent.putExtra("key_periodId", periodId);
				intent.putExtra("key_matchId", matchId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Opens MatchDetailActivity for the match's itemid.
	 */
	class EURO implements OnClickListener
	{
		Match match;

		public EURO(Match match)
		{
			this.match = match;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
			intent.putExtra("key_matchId", match.getItemid());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Refuses only a new match once matchCode reports no room (attachMaxMatch false) and this
	 * match has no ItemCode yet; already chosen matches can always be edited through the
	 * subclass's showDialogView.
	 */
	public class HClick implements OnClickListener
	{
		int gpos, cpos;
		ChildHolder holder;
		Match match;

		public HClick(int gpos, int cpos, ChildHolder holder, Match match)
		{
			this.gpos = gpos;
			this.cpos = cpos;
			this.holder = holder;
			this.match = match;
		}

		@Override
		public void onClick(View v)
		{
			String key = GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid();
			ItemCode item = matchCode.getItemCode(key);

			if (!matchCode.attachMaxMatch(gameId) && item == null)
			{
				showShortToast("最多只能选择" + matchCode.getMaxMatch(gameId) + "场");
			}
			else
			{
				showDialogView(gpos, cpos, holder, match);
			}
		}
	}

	/**
	 * Toggles option bit value in the match's ItemCode. For a new match, value 2 gives 4; clicking
	 * value 0 then gives 5; clicking value 2 again gives 1; clicking 0 gives 0, and the ItemCode
	 * is removed. A new match is refused when attachMaxMatch is false. isHH skips the count text
	 * update.
	 */
	public class XClick implements OnClickListener
	{
		boolean isHH;
		Match match;
		int value;
		LinearLayout layout;
		AbstractMatchCode mCode;
		TextView titleTextView, spTextView;

		public XClick(boolean isHH, int value, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView, TextView spTextView)
		{
			this.value = value;
			this.layout = layout;
			this.match = match;
			this.mCode = mCode;
			this.isHH = isHH;
			this.titleTextView = titleTextView;
			this.spTextView = spTextView;
		}

		@Override
		public void onClick(View v)
		{
			String key = GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid();
			ItemCode item = mCode.getItemCode(key);

			System.out.println("value = " + value);

			if (mCode.attachMaxMatch(gameId) || item != null)
			{
				boolean selected = false;
				if (item == null)
				{
					// 1L << value needs value between 0 and 63.
					item = new ItemCode(match, 1L << value);
					mCode.putItemCode(key, item);
					selected = true;
				}
				else
				{
					// 当前玩法之前球队已经被选
					if (Long.bitCount(item.getValue() & 1L << value) > 0)
					{
						item.setValue(item.getValue() & (~(1L << value)));
						if (Long.bitCount(item.getValue()) == 0)
						{
							mCode.removeItemCode(key);
						}
						else
						{
							mCode.putItemCode(key, item);
						}
					}
					else
					{
						item.setValue(item.getValue() | 1L << value);
						mCode.putItemCode(key, item);
						selected = true;
					}
				}

				showSelectView(selected, layout, titleTextView, spTextView);

				if (!isHH)
				{
					msgTextView.setText("已选择" + mCode.selectMatchNum(gameId) + "场比赛");
				}
			}
			else
			{
				showShortToast("最多只能选择" + mCode.getMaxMatch(gameId) + "场");
			}
		}
	}

	protected boolean isSelected(int value, Match match, AbstractMatchCode mCode)
	{
		ItemCode item = mCode.getItemCode(GameConfig.isBD(gameId) ? match.getMatchid() : match.getItemid());
		// True only when an ItemCode exists and bit value is set in it.
		return item != null ? Long.bitCount(item.getValue() & 1L << value) > 0 : false;
	}

	/**
	 * Sets the odds text, attaches the XClick toggle and paints the cell from the current
	 * selection, so recycled cells match matchCode.
	 */
	protected void initItemView(boolean isHH, int value, Match match, AbstractMatchCode mCode, LinearLayout layout, TextView titleTextView,
			TextView spTextView)
	{
		spTextView.setText(match.getSp(value));
		layout.setOnClickListener(new XClick(isHH, value, match, mCode, layout, titleTextView, spTextView));
		boolean selected = isSelected(value, match, mCode);
		showSelectView(selected, layout, titleTextView, spTextView);
	}

	/**
	 * A selected cell gets a dark yellow background with white text; an unselected one gets a
	 * white background with the beidan colours.
	 */
	protected void showSelectView(boolean selected, LinearLayout layout, TextView titleTextView, TextView spTextView)
	{
		if (selected)
		{
			layout.setBackgroundResource(R.color.darkyellow);
			titleTextView.setTextColor(getResources().getColor(com.studio.jframework.R.color.white));
			spTextView.setTextColor(getResources().getColor(com.studio.jframework.R.color.white));
		}
		else
		{
			layout.setBackgroundResource(com.studio.jframework.R.color.white);
			titleTextView.setTextColor(getResources().getColor(R.color.beidan_color));
			spTextView.setTextColor(getResources().getColor(R.color.beidan_color_zhi));
		}
	}

	protected void addSp(Match match, String sps, String spanString, int startspPos, int endspPos)
	{
		// Adds exactly endspPos - startspPos + 1 odds to match. A piece that splits on ":" into
		// two or more parts adds its second part; other pieces are added whole; empty values and
		// indexes past the end add "--". With pieces "x:1.5" and "2.1" and range 0 to 2 it adds
		// "1.5", "2.1" and "--".
		String[] sp = SplitUtil.split(sps, spanString);
		int len = sp.length;
		for (int i = startspPos; i <= endspPos; i++)
		{
			if (i < len)
			{
				String sp_item = sp[i];
				String[] items = SplitUtil.split(sp_item, ":");
				int slen = items.length;
				if (slen > 1)
				{
					match.addSp(StringUtil.isEmpty(items[1]) ? "--" : items[1]);
				}
				else
				{
					match.addSp(StringUtil.isEmpty(sp_item) ? "--" : sp_item);
				}
			}
			else
			{
				match.addSp("--");
			}
		}
	}

	/**
	 * Filled by getViewHolder; rank, history, draw and euro fields stay null for games whose
	 * branch skips them.
	 */
	public class ChildHolder
	{
		public RelativeLayout matchRelativeLayout;
		public LinearLayout matchLinearLayout;
		public ImageView downArrowImageView, upArrowImageView;
		public TextView matchIdTextView, matchNameTextView, matchTimeTextView, bet3TextView, bet1TextView, bet0TextView;
		public TextView matchHomeNameTextView, matchVsNameTextView, matchVisitNameTextView;
		public TextView homeRankTextView, visitRankTextView, homeHisTextView, visitHisTextView, euroTextView;
	}

	/**
	 * Inflates a new filter view on each open, so filterTitleTextView is reassigned before
	 * showFilterTitle writes the starting count.
	 */
	public class FilterClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			View view = inflater.inflate(R.layout.match_filter, null);
			filterGridView = (XGridView) view.findViewById(R.id.football_match);
			filterGridView.setNumColumns(4);
			filterGridView.setAdapter(filterAdapter);

			filterTitleTextView = (TextView) view.findViewById(R.id.basket_menu_title);
			view.findViewById(R.id.basket_menu_cancel).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					filterDialog.dialogCancel();
				}
			});
			view.findViewById(R.id.basket_menu_confirm).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Confirm requires at least one position. Position 0 becomes one empty name;
					// otherwise there is one name per chosen league. Selections are cleared, then
					// each name filters the full list, the days are merged by setList and sorted,
					// and the adapter is refreshed, which also clears expansion state.
					filterPos = filterAdapter.getPosList();
					Log.e("POS", filterPos.toString());
					if (filterPos.size() == 0)
					{
						Toast.makeText(getActivity(), "筛选条件不能为空！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						List<String> nameList = new ArrayList<String>();
						if (filterPos.contains(0))
						{
							nameList.add("");
						}
						else
						{
							for (int pos : filterPos)
							{
								nameList.add(filters.get(pos));
							}
						}
						matchCode.clearItemCode();
						msgTextView.setText("已选择0场比赛");
						Log.e("NAME", "--" + nameList.get(0));
						List<DayMatch> allDayList = new ArrayList<DayMatch>();
						for (String name : nameList)
						{
							List<DayMatch> dayList = new ArrayList<DayMatch>();
							dayList = filter(dayMatchs, name);
							allDayList.addAll(dayList);

						}
						allDayList = setList(allDayList);
						Collections.sort(allDayList);
						matchAdapter.refresh(allDayList);
						filterDialog.dialogCancel();

					}

				}
			});
			showFilterTitle();
			filterDialog.showDialog();
			filterDialog.showView(view, DisplayUtil.getDisplayWidth(getActivity()) - 40);
		}
	}

	private List<DayMatch> setList(List<DayMatch> list)
	{
		// Merges DayMatch entries that share a day label, adding later matches after earlier ones,
		// then sorts each day's matches. Two leagues both holding day D with 3 and 2 matches give
		// one D entry with 5. Day order follows HashMap iteration, so the caller sorts the result.
		HashMap<String, List<Match>> map = new HashMap<>();
		List<DayMatch> newList = new ArrayList<DayMatch>();
		for (DayMatch match : list)
		{
			if (map.get(match.getDay()) != null)
			{
				List<Match> matchs = new ArrayList<Match>();
				matchs.addAll(map.get(match.getDay()));
				matchs.addAll(match.getMatchs());
				map.put(match.getDay(), matchs);
				continue;
			}
			else
			{
				map.put(match.getDay(), match.getMatchs());
			}
		}
		Iterator<?> iter = map.entrySet().iterator();
		while (iter.hasNext())
		{
			@SuppressWarnings("unchecked")
			Map.Entry<String, List<Match>> entry = (Map.Entry<String, List<Match>>) iter.next();
			String day = entry.getKey();
			Log.e("NAME", "--" + day);
			List<Match> matchList = entry.getValue();
			Collections.sort(matchList);
			newList.add(new DayMatch(day, matchList));
		}
		return newList;
	}

	XGridView filterGridView;

	/*
	 * 初始化联赛筛选数据
	 */
	public void initFilter(List<DayMatch> list)
	{
		// Rebuilds the league list: "全部" first, then trimmed league names in order of first
		// appearance, each counted. Leagues A with 3 and B with 2 give filters [全部, A, B] and
		// matchNums {A: 3, B: 2, 全部: 5}.
		filters.clear();
		filters.add("全部");
		matchNums.clear();
		int len = list.size();
		for (int i = 0; i < len; i++)
		{
			DayMatch tmp = list.get(i);
			int mlen = tmp.getMatchs().size();
			for (int m = 0; m < mlen; m++)
			{
				Match match = tmp.getMatchs().get(m);
				String key = match.getMatchname().trim();
				Integer num = matchNums.get(key);
				if (num == null)
				{
					filters.add(key);
					num = 0;
				}
				matchNums.put(key, num + 1);
			}
		}
		int count = 0;
		int flen = filters.size();
		// Starts at 1 to skip "全部", whose count is set only after this sum.
		for (int i = 1; i < flen; i++)
		{
			count += matchNums.get(filters.get(i));
		}
		matchNums.put("全部", count);
		filterAdapter.refresh(filters);
	}

}
