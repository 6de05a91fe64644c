/*
 * Holds the matches picked on a betting slip and turns them into bet counts, money, prize bounds
 * and order strings. Each pick is an ItemCode whose long value is a bitmask of chosen options.
 * ranges maps a play-type id to the mask of bits it owns, and pitems maps a bit position to the
 * PosItem that supplies its name and code. The money methods read matches in the sorted order from
 * getItemCodes and split them into dan matches (state above zero) and drag matches. They build bet
 * groups per PassType with MathUtil.combine and multiply option counts and SP values within each
 * group. Subclasses supply the group size per game and the prefix written into cast strings.
 */
package com.prirara.base;

import android.util.Log;

import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bean.PosItem;
import com.prirara.bean.SpBean;
import com.prirara.bean.SpPosBean;
import com.prirara.config.GameConfig;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.SerializableSparseArray;
import com.prirara.util.bonus.BonusCaculate;
import com.prirara.util.bonus.SelectItem;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractMatchCode implements Serializable {
	private static final String TAG = "AbstractMatchCode";
	/**
	 * Picked matches by key; getCastCode(String) looks keys up as two-digit zero-padded numbers
	 * such as "01".
	 */
	HashMap<String, ItemCode> selectItems = new HashMap<String, ItemCode>();
	/**
	 * Play-type id to the bitmask of option bits it owns; a match's picks for a play type are its
	 * value ANDed with this mask.
	 */
	HashMap<String, Long> ranges = new HashMap<String, Long>();
	/**
	 * Bit position to PosItem; the string builders parse positions from an item value and read
	 * names and codes here.
	 */
	SerializableSparseArray<PosItem> pitems = new SerializableSparseArray<PosItem>();

	/**
	 * Group size for the game: getMatchMoneyBean(String) builds groups of this many matches, and
	 * attachMaxMatch uses it as the cap.
	 */
	public abstract int getMaxMatch(String gameId);

	/**
	 * Text for a game or play-type id, written at the head of cast strings and before each play
	 * type in mixed item strings.
	 */
	public abstract String getPrefix(String keyString);

	public void putPosItem(int pos, PosItem item) {
		pitems.put(Integer.valueOf(pos), item);
	}

	public PosItem getPosItem(int pos) {
		return pitems.get(Integer.valueOf(pos).intValue());
	}

	/**
	 * Returns a new list, so callers may clear it without touching selectItems; the order is
	 * HashMap iteration order, not sorted.
	 */
	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
		keys.addAll(selectItems.keySet());
		return keys;
	}

	public void putItemCode(String key, ItemCode item) {
		selectItems.put(key, item);
	}

	public ItemCode getItemCode(String key) {
		return selectItems.get(key);
	}

	public ItemCode removeItemCode(String key) {
		return selectItems.remove(key);
	}

	public void clearItemCode() {
		selectItems.clear();
	}

	public List<String> getRangeKeys() {
		List<String> keys = new ArrayList<String>();
		keys.addAll(ranges.keySet());
		return keys;
	}

	public void putValueRange(String gameId, Long value) {
		ranges.put(gameId, value);
	}

	/**
	 * Each "_DG" id listed here reads its base id's mask, and every other id reads its own entry.
	 * The return unboxes a Long, so an id with no entry in ranges throws NullPointerException.
	 */
	public long getValueRange(String gameId) {
		// 单关玩法使用对应基础玩法的取值范围
		if("90_DG".equals(gameId)){
			return ranges.get("90");
		}
		if("72_DG".equals(gameId)){
			return ranges.get("72");
		}
		if("93_DG".equals(gameId)){
			return ranges.get("93");
		}
		if("91_DG".equals(gameId)){
			return ranges.get("91");
		}
		if("92_DG".equals(gameId)){
			return ranges.get("92");
		}

		if("71".equals(gameId)){
			return ranges.get("71");
		}

		if("94".equals(gameId)){
			return ranges.get("94");
		}
		if("95".equals(gameId)){
			return ranges.get("95");
		}
		if("96".equals(gameId)){
			return ranges.get("96");
		}
		if("97".equals(gameId)){
			return ranges.get("97");
		}
		return ranges.get(gameId);
	}

	/**
	 * ORs GameConfig.getGamePos for every range that at least one picked match has a bit in, and
	 * skips positions of -1; e.g. play types at positions 1 and 4 give 5.
	 */
	public long getMixPos() {
		long val = 0L;
		List<String> keys = getKeys();
		List<String> range_keys = getRangeKeys();
		for (String key : keys) {
			ItemCode item = getItemCode(key);
			for (String range : range_keys) {
				if (Long.bitCount(item.getValue()
						& getValueRange(range)) > 0) {
					long pos = GameConfig.getGamePos(range);
					if (pos != -1) {
						val |= pos;
					}
				}
			}
		}
		return val;
	}

	/**
	 * Counts the set bits in the OR of getGamePos over the ranges this value overlaps; the
	 * mixed-pass loops read a result of 1 as a group that stays inside one play type.
	 */
	private int getGameCodePos(long value) {
		long val = 0L;
		List<String> range_keys = getRangeKeys();
		for (String range : range_keys) {
			if (Long.bitCount(getValueRange(range)
					& value) > 0) {
				long pos = GameConfig.getGamePos(range);
				if (pos != -1) {
					val |= pos;
				}
			}
		}
		return Long.bitCount(val);
	}

	/**
	 * Computes the mixed-pass bet count and prize bounds in one pass. Each match becomes a
	 * SpPosBean with one SpBean per play type it has picks in, and each bet takes one SpBean per
	 * match. Returns the bets, money at 2 per bet, and doubled min and max prize; gameId is not
	 * read.
	 */
	protected MatchMoneyBean getJclqHHMatchMoneyBean(String gameId,
			List<PassType> passtypes, boolean isMix) {
		MatchMoneyBean bean = new MatchMoneyBean();
		// Starts at MAX_VALUE so the first counted subset sets the minimum.
		double minPrize = Double.MAX_VALUE;
		double maxPrize = 0;
		int zhushu = 0;

		List<ItemCode> selectedMatch = getItemCodes();

		List<String> rangeKeys = getRangeKeys();

		Log.d("Bonus", "rangeKeys --> " + rangeKeys.toString());

		List<SpPosBean> datas = new ArrayList<SpPosBean>();

		List<Integer> dan_pos = new ArrayList<Integer>();

		List<Integer> other_pos = new ArrayList<Integer>();

		List<int[]> intlist = new ArrayList<int[]>();
		int slen = selectedMatch.size();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			// A dan match joins every group, and drag matches are chosen by combination; both
			// lists store indexes into the sorted selectedMatch.
			if (item.getState() > 0) {
				dan_pos.add(i);

				DebugLogUtil.d("胆  --> " + i);

			} else {
				other_pos.add(i);

				DebugLogUtil.d("胆拖  --> " + i);
			}
			SpPosBean spPosBean = new SpPosBean();
			for (String range : rangeKeys) {
				if (GameConfig.getGamePos(range) != -1) {
					// Only bits inside this play type's mask count, and num is how many options
					// were picked there.
					long val = item.getValue()
							& getValueRange(range);
					int num = Long.bitCount(val);
					if (num > 0) {
						double min_sp = item.getMinSp(getValueRange(range));
						double max_sp = item.getMaxSp(getValueRange(range));
						spPosBean.put(new SpBean(num, val, min_sp, max_sp));
					}
				}
			}
			datas.add(spPosBean);
			// A slot array goes into intlist only when the match has SpBeans, so the lookups by
			// match index below stay aligned only while every picked match has at least one.
			int _len = spPosBean.size();
			if (_len > 0) {
				intlist.add(new int[_len]);
			}
		}
		// Both lists are fresh copies, so clearing them leaves selectItems and ranges unchanged.
		selectedMatch.clear();
		rangeKeys.clear();

		int len = other_pos.size();

		int[] indexes = new int[len];
		for (int i = 0; i < len; i++) {
			indexes[i] = i;
		}

		int danlen = dan_pos.size();

		for (PassType pt : passtypes) {
			// Drag matches needed to fill a group of pt.getNum() after all dan matches; a group of
			// 3 with 1 dan picks 2 drag matches.
			int num = pt.getNum() - danlen;
			int[] buf = new int[num];
			ArrayList<int[]> list = new ArrayList<int[]>();
			//计算拖出最小参与过关的组合关系
			MathUtil.combine(indexes, len, num, buf, buf.length, list);

			for (int[] tmp : list) {

				List<int[]> ilist = new ArrayList<int[]>();

				List<Integer> pos = new ArrayList<Integer>();

				// 添加胆码
				for (int m = 0; m < danlen; m++) {
					ilist.add(intlist.get(dan_pos.get(m)));
					pos.add(dan_pos.get(m));
				}
				// 添加拖码
				int tlen = tmp.length;
				for (int j = 0; j < tlen; j++) {
					ilist.add(intlist.get(other_pos.get(tmp[j])));
					pos.add(other_pos.get(tmp[j]));
				}
				// 组合之后
				int[] arr = new int[ilist.size()];

				List<int[]> lstOut = new ArrayList<int[]>();
				MathUtil.splitCombine(ilist, 0, arr, lstOut);

				ilist.clear();

				for (int[] ns : lstOut) {
					int _len = ns.length;
					int[] sub = new int[_len];
					for (int t = 0; t < _len; t++) {
						sub[t] = t;
					}

					// Every subset size from getStart to getEnd counts as separate bets; p = 2
					// over 3 matches gives 3 subsets.
					for (int p = pt.getStart(); p <= pt.getEnd(); p++) {
						int[] _arr = new int[p];
						ArrayList<int[]> itemlist = new ArrayList<int[]>();
						MathUtil.combine(sub, _len, p, _arr, p,
								itemlist);

						for (int[] item : itemlist) {
							int sub_num = 1;
							int sublen = item.length;
							double sub_min = 1, sub_max = 1;
							long val = 0L;
							// Bets multiply option counts and SPs across the subset, and val
							// collects the option bits for the play-type test. Counts 2 and 3 with
							// min SPs 1.5 and 2.0 give 6 bets and a sub_min of 3.0.
							for (int s = 0; s < sublen; s++) {
								int _pos = item[s];
								int index = ns[_pos];
								SpPosBean _spPosBean = datas
										.get(pos.get(_pos));
								val |= _spPosBean.getSpBean(index).getValue();
								sub_num *= _spPosBean.getSpBean(index).getNum();
								sub_min *= _spPosBean.getSpBean(index)
										.getMinSp();
								sub_max *= _spPosBean.getSpBean(index)
										.getMaxSp();
							}
							int bit = getGameCodePos(val);
							// When isMix is set, a subset whose picks all fall in one play type
							// adds no bets and no prize.
							if (isMix && bit == 1) {
								continue;
							}
							zhushu += sub_num;
							minPrize = Math.min(minPrize, sub_min);
							// The maximum sums the top product of every subset, while the minimum
							// keeps only the lowest single product.
							maxPrize += sub_max;
						}
						itemlist.clear();
					}
				}

				lstOut.clear();
				pos.clear();
			}

			list.clear();
		}

		datas.clear();
		intlist.clear();
		dan_pos.clear();
		other_pos.clear();

		// Prizes and money are doubled at the end, so each bet counts as 2. If no combination was
		// counted, the minimum prize is set to 0.
		bean.setMinPrize(zhushu == 0 ? 0 : minPrize * 2);
		bean.setMaxPrize(maxPrize * 2);

		bean.setZhushu(zhushu);
		bean.setMoney(zhushu * 2);
		return bean;
	}

	/*竞彩足球混合过关胆拖计算注数、金额和奖金*/
	protected MatchMoneyBean getJczqHHMatchMoneyBean(String gameId, List<PassType> passtypes,
			boolean isMix) {
		// Builds two data sets per match. datas holds the raw picks per play type and feeds the
		// bet count and min prize. dataMax holds the options BonusCaculate.getPlayList returns,
		// one SpBean each, and feeds the max prize. gameId is not read.
		MatchMoneyBean bean = new MatchMoneyBean();

		List<ItemCode> selectedMatch = getItemCodes();

		List<String> rangeKeys = getRangeKeys();

		Log.d("Bonus", "rangeKeys --> " + rangeKeys.toString());

		List<SpPosBean> datas = new ArrayList<SpPosBean>();
		List<Integer> dan_pos = new ArrayList<Integer>();
		List<Integer> other_pos = new ArrayList<Integer>();

		List<int[]> intlist = new ArrayList<int[]>();

		List<SpPosBean> dataMax = new ArrayList<SpPosBean>();
		List<int[]> intlistMax = new ArrayList<int[]>();

		int slen = selectedMatch.size();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			if (item.getState() > 0) {
				dan_pos.add(i);
			} else {
				other_pos.add(i);
			}
			SpPosBean spPosBean = new SpPosBean();
			// Keyed by play-type name, with one SelectItem per picked option and its SP; a play
			// type with no picks gets one placeholder with an empty label and SP 0.
			HashMap<String, List<SelectItem>> aMatchList = new HashMap<String, List<SelectItem>>();
			for (String range : rangeKeys) {
				if (GameConfig.getGamePos(range) != -1) {

					long val = item.getValue()
							& getValueRange(range);
					int num = Long.bitCount(val);
					if (num > 0) {
						List<SelectItem> list = new ArrayList<SelectItem>();
						for (int a = 0; a < BonusCaculate.JCZQ_ARRAY.length; a++) {
							// Bit a of the masked value picks option a: its label comes from
							// JCZQ_ARRAY and its SP from match.getSp(a), and a non-numeric SP
							// string makes parseDouble throw NumberFormatException.
							if (((val >> a) & 1) == 1) {

								double sp = Double.parseDouble(item.getMatch()
										.getSp(a));
								list.add(new SelectItem(
										BonusCaculate.JCZQ_ARRAY[a], sp));
							}
						}
						aMatchList.put(GameConfig.getGameName(range), list);
						double min_sp = item.getMinSp(getValueRange(range));
						double max_sp = item.getMaxSp(getValueRange(range));
						spPosBean.put(new SpBean(num, val, min_sp, max_sp));
					} else {
						List<SelectItem> list = new ArrayList<SelectItem>();
						list.add(new SelectItem("", 0));
						aMatchList.put(GameConfig.getGameName(range), list);
					}

				}
			}

			SpPosBean spPosBeanMax = new SpPosBean();
			HashMap<String, SelectItem> maxMap = BonusCaculate.getPlayList(
					aMatchList, item, i);
			Iterator<Map.Entry<String, SelectItem>> iter = maxMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SelectItem> entry = iter
						.next();
				SelectItem val = entry.getValue();
				String sel = val.getItem();
				int pos = BonusCaculate.getPos(sel);
				// Each returned SelectItem becomes a one-bet SpBean whose value is the single bit
				// at BonusCaculate.getPos of its label, with its SP as both min and max.
				spPosBeanMax.put(new SpBean(1, 1L << pos, val.getSpValue(), val
						.getSpValue()));
			}

			int _len = spPosBean.size();
			if (_len > 0) {
				intlist.add(new int[_len]);
			}
			datas.add(spPosBean);

			int _lenMax = spPosBeanMax.size();
			if (_lenMax > 0) {
				intlistMax.add(new int[_lenMax]);
			}
			dataMax.add(spPosBeanMax);

		}

		selectedMatch.clear();
		rangeKeys.clear();
		double maxPrize = 0;
		// Must run before getHHMinPrize, which clears dan_pos and other_pos that both calls share.
		// Any exception leaves maxPrize at 0.
		try {
			maxPrize = getHHMaxPrize(dataMax, dan_pos, other_pos, intlistMax,
					passtypes, false);
		} catch (Exception ep) {

		}

		MatchMoneyBean bean2 = getHHMinPrize(datas, dan_pos, other_pos,
				intlist, passtypes, isMix);

		MatchMoneyBean bean3 = new MatchMoneyBean();
		// With no counted subset, getHHMinPrize returns MAX_VALUE times 2, which is positive
		// infinity, so a zero bet count forces both bounds to 0.
		if (bean2.getZhushu() == 0) {
			bean3.setMinPrize(0);
		} else {
			bean3.setMinPrize(bean2.getMinPrize());
		}
		bean3.setMoney(bean2.getMoney());
		bean3.setZhushu(bean2.getZhushu());
		if (bean2.getZhushu() == 0) {
			bean3.setMaxPrize(0);
		}else{
			// A max of 0 from the getPlayList path, whether from an exception or from no subsets,
			// falls back to the product-based max from getHHMinPrize.
			if (maxPrize == 0) {
				bean3.setMaxPrize(bean2.getMaxPrize());
			} else {
				bean3.setMaxPrize(maxPrize);
			}
		}

		return bean3;
	}

	/*竞彩篮球混合过关胆拖计算注数、金额和奖金*/
	protected MatchMoneyBean getJcLqHHMatchMoneyBean(String gameId, List<PassType> passtypes,
			boolean isMix) {
		// Follows the same steps as getJczqHHMatchMoneyBean, including the JCZQ_ARRAY labels, the
		// getPlayList choice and the required order of the max and min calls.
		MatchMoneyBean bean = new MatchMoneyBean();

		List<ItemCode> selectedMatch = getItemCodes();

		List<String> rangeKeys = getRangeKeys();

		Log.d("Bonus", "rangeKeys --> " + rangeKeys.toString());

		List<SpPosBean> datas = new ArrayList<SpPosBean>();
		List<Integer> dan_pos = new ArrayList<Integer>();
		List<Integer> other_pos = new ArrayList<Integer>();

		List<int[]> intlist = new ArrayList<int[]>();

		List<SpPosBean> dataMax = new ArrayList<SpPosBean>();
		List<int[]> intlistMax = new ArrayList<int[]>();

		int slen = selectedMatch.size();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			if (item.getState() > 0) {
				dan_pos.add(i);
			} else {
				other_pos.add(i);
			}
			SpPosBean spPosBean = new SpPosBean();
			HashMap<String, List<SelectItem>> aMatchList = new HashMap<String, List<SelectItem>>();
			for (String range : rangeKeys) {
				if (GameConfig.getGamePos(range) != -1) {

					long val = item.getValue()
							& getValueRange(range);
					int num = Long.bitCount(val);
					if (num > 0) {
						List<SelectItem> list = new ArrayList<SelectItem>();
						for (int a = 0; a < BonusCaculate.JCZQ_ARRAY.length; a++) {
							if (((val >> a) & 1) == 1) {

								double sp = Double.parseDouble(item.getMatch()
										.getSp(a));
								list.add(new SelectItem(
										BonusCaculate.JCZQ_ARRAY[a], sp));
							}
						}
						aMatchList.put(GameConfig.getGameName(range), list);
						double min_sp = item.getMinSp(getValueRange(range));
						double max_sp = item.getMaxSp(getValueRange(range));
						spPosBean.put(new SpBean(num, val, min_sp, max_sp));
					} else {
						List<SelectItem> list = new ArrayList<SelectItem>();
						list.add(new SelectItem("", 0));
						aMatchList.put(GameConfig.getGameName(range), list);
					}

				}
			}

			SpPosBean spPosBeanMax = new SpPosBean();
			HashMap<String, SelectItem> maxMap = BonusCaculate.getPlayList(
					aMatchList, item, i);
			Iterator<Map.Entry<String, SelectItem>> iter = maxMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SelectItem> entry = iter
						.next();
				SelectItem val = entry.getValue();
				String sel = val.getItem();
				int pos = BonusCaculate.getPos(sel);
				spPosBeanMax.put(new SpBean(1, 1L << pos, val.getSpValue(), val
						.getSpValue()));
			}

			int _len = spPosBean.size();
			if (_len > 0) {
				intlist.add(new int[_len]);
			}
			datas.add(spPosBean);

			int _lenMax = spPosBeanMax.size();
			if (_lenMax > 0) {
				intlistMax.add(new int[_lenMax]);
			}
			dataMax.add(spPosBeanMax);

		}

		selectedMatch.clear();
		rangeKeys.clear();
		double maxPrize = 0;
		try {
			maxPrize = getHHMaxPrize(dataMax, dan_pos, other_pos, intlistMax,
					passtypes, false);
		} catch (Exception ep) {

		}

		MatchMoneyBean bean2 = getHHMinPrize(datas, dan_pos, other_pos,
				intlist, passtypes, isMix);

		MatchMoneyBean bean3 = new MatchMoneyBean();
		if (bean2.getZhushu() == 0) {
			bean3.setMinPrize(0);
		} else {
			bean3.setMinPrize(bean2.getMinPrize());
		}
		bean3.setMoney(bean2.getMoney());
		bean3.setZhushu(bean2.getZhushu());
		if (bean2.getZhushu() == 0) {
			bean3.setMaxPrize(0);
		}else{
			if (maxPrize == 0) {
				bean3.setMaxPrize(bean2.getMaxPrize());
			} else {
				bean3.setMaxPrize(maxPrize);
			}
		}

		return bean3;
	}

	/**
	 * Sums the product of max SPs over every group and subset, built as in getHHMinPrize, then
	 * doubles the total. Callers pass dataMax, where each SpBean holds one option. Unlike
	 * getHHMinPrize, it leaves its input lists intact.
	 */
	private double getHHMaxPrize(List<SpPosBean> datas,
			List<Integer> dan_pos, List<Integer> other_pos, List<int[]> intlist,
			List<PassType> passtypes, boolean isMix) {
		double maxPrize = 0;

		int len = other_pos.size();

		int[] indexes = new int[len];
		for (int i = 0; i < len; i++) {
			indexes[i] = i;
		}

		int danlen = dan_pos.size();

		for (PassType pt : passtypes) {
			int num = pt.getNum() - danlen;
			int[] buf = new int[num];
			ArrayList<int[]> list = new ArrayList<int[]>();
			//计算拖出最小参与过关的组合关系
			MathUtil.combine(indexes, len, num, buf, buf.length, list);

			for (int[] tmp : list) {

				List<int[]> ilist = new ArrayList<int[]>();

				List<Integer> pos = new ArrayList<Integer>();

				// 添加胆码
				for (int m = 0; m < danlen; m++) {
					ilist.add(intlist.get(dan_pos.get(m)));
					pos.add(dan_pos.get(m));
				}
				// 添加拖码
				for (int j : tmp) {
					// Drag indexes past other_pos, or match indexes past intlist, are skipped
					// here, so the group shrinks instead of throwing at this step.
					if (j < other_pos.size() && other_pos.get(j) < intlist.size()){
						ilist.add(intlist.get(other_pos.get(j)));
						pos.add(other_pos.get(j));
					}
				}
				// 组合之后
				int[] arr = new int[ilist.size()];

				List<int[]> lstOut = new ArrayList<int[]>();
				MathUtil.splitCombine(ilist, 0, arr, lstOut);

				ilist.clear();

				for (int[] ns : lstOut) {
					int _len = ns.length;
					int[] sub = new int[_len];
					for (int t = 0; t < _len; t++) {
						sub[t] = t;
					}

					for (int p = pt.getStart(); p <= pt.getEnd(); p++) {
						int[] _arr = new int[p];
						ArrayList<int[]> itemlist = new ArrayList<int[]>();
						MathUtil.combine(sub, _len, p, _arr, p,
								itemlist);

						for (int[] item : itemlist) {
							int sublen = item.length;
							double sub_max = 1;
							long val = 0L;
							for (int s = 0; s < sublen; s++) {
								int _pos = item[s];
								int index = ns[_pos];
								SpPosBean _spPosBean = datas
										.get(pos.get(_pos));
								val |= _spPosBean.getSpBean(index).getValue();
								sub_max *= _spPosBean.getSpBean(index).getMaxSp();
							}
							int bit = getGameCodePos(val);
							if (isMix && bit == 1) {
								continue;
							}
							maxPrize += sub_max;
						}
					}
				}
			}
		}

		maxPrize = maxPrize * 2;

		return maxPrize;
	}

	/**
	 * Counts bets and both prize bounds with the same enumeration as getJclqHHMatchMoneyBean, then
	 * clears all four input lists. With no counted subset, minPrize stays at MAX_VALUE.
	 */
	private MatchMoneyBean getHHMinPrize(List<SpPosBean> datas,
			List<Integer> dan_pos, List<Integer> other_pos, List<int[]> intlist,
			List<PassType> passtypes, boolean isMix) {

		MatchMoneyBean bean = new MatchMoneyBean();
		double minPrize = Double.MAX_VALUE;
		double maxPrize = 0;
		int zhushu = 0;
		int len = other_pos.size();

		int[] indexes = new int[len];
		for (int i = 0; i < len; i++) {
			indexes[i] = i;
		}

		int danlen = dan_pos.size();

		for (PassType pt : passtypes) {
			int num = pt.getNum() - danlen;
			int[] buf = new int[num];
			ArrayList<int[]> list = new ArrayList<int[]>();
			//计算拖出最小参与过关的组合关系
			MathUtil.combine(indexes, len, num, buf, buf.length, list);

			for (int[] tmp : list) {

				List<int[]> ilist = new ArrayList<int[]>();

				List<Integer> pos = new ArrayList<Integer>();

				// 添加胆码
				for (int m = 0; m < danlen; m++) {
					ilist.add(intlist.get(dan_pos.get(m)));
					pos.add(dan_pos.get(m));
				}
				// 添加拖码
				int tlen = tmp.length;
				for (int j = 0; j < tlen; j++) {
					ilist.add(intlist.get(other_pos.get(tmp[j])));
					pos.add(other_pos.get(tmp[j]));
				}
				// 组合之后
				int[] arr = new int[ilist.size()];

				List<int[]> lstOut = new ArrayList<int[]>();
				MathUtil.splitCombine(ilist, 0, arr, lstOut);

				ilist.clear();

				for (int[] ns : lstOut) {
					int _len = ns.length;
					int[] sub = new int[_len];
					for (int t = 0; t < _len; t++) {
						sub[t] = t;
					}

					for (int p = pt.getStart(); p <= pt.getEnd(); p++) {
						int[] _arr = new int[p];
						ArrayList<int[]> itemlist = new ArrayList<int[]>();
						MathUtil.combine(sub, _len, p, _arr, p,
								itemlist);

						for (int[] item : itemlist) {
							int sub_num = 1;
							int sublen = item.length;
							double sub_min = 1, sub_max = 1;
							long val = 0L;
							for (int s = 0; s < sublen; s++) {
								int _pos = item[s];
								int index = ns[_pos];
								SpPosBean _spPosBean = datas
										.get(pos.get(_pos));
								val |= _spPosBean.getSpBean(index).getValue();
								sub_num *= _spPosBean.getSpBean(index).getNum();
								sub_min *= _spPosBean.getSpBean(index)
										.getMinSp();
								sub_max *= _spPosBean.getSpBean(index)
										.getMaxSp();
							}
							int bit = getGameCodePos(val);
							if (isMix && bit == 1) {
								continue;
							}
							zhushu += sub_num;
							minPrize = Math.min(minPrize, sub_min);
							maxPrize += sub_max;
						}
						itemlist.clear();
					}
				}

				lstOut.clear();
				pos.clear();
			}

			list.clear();
		}

		datas.clear();
		intlist.clear();
		dan_pos.clear();
		other_pos.clear();

		bean.setMinPrize(minPrize * 2);
		bean.setMaxPrize(maxPrize * 2);

		bean.setZhushu(zhushu);
		bean.setMoney(zhushu * 2);
		return bean;
	}

	/**
	 * Counts bets and prizes for one play type. Each match with picks in gameId's mask becomes one
	 * SpBean, and groups and subsets are formed per PassType as in the mixed methods. isMix is not
	 * read.
	 */
	public MatchMoneyBean getMatchMoneyBean(String gameId,
			List<PassType> passtypes, boolean isMix) {
		MatchMoneyBean bean = new MatchMoneyBean();
		double minPrize = Double.MAX_VALUE;
		double maxPrize = 0;
		int zhushu = 0;
		List<ItemCode> selectedMatch = getItemCodes();
		for (ItemCode se : selectedMatch) {
			System.out.println("id = " + se.getMatch().getMatchid() + "; value = " + se.getValue());
		}
		List<SpBean> datas = new ArrayList<SpBean>();

		List<Integer> dan_pos = new ArrayList<Integer>();

		List<Integer> other_pos = new ArrayList<Integer>();

		int slen = selectedMatch.size();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			// This check depends only on gameId, so it admits either every match or none.
			if (GameConfig.getGamePos(gameId) != -1) {

				long val = item.getValue()
						& getValueRange(gameId);
				System.out.println("getValue == " + Long.toBinaryString(item.getValue()) + "" +
						" getValueRange(gameId) == " + Long.toBinaryString(getValueRange(gameId)) +
						" val == " + Long.toBinaryString(val));

				int num = Long.bitCount(val);
				if (num > 0) {
					if (item.getState() > 0) {
						dan_pos.add(i);
					} else {
						other_pos.add(i);
					}
					double min_sp = item.getMinSp(getValueRange(gameId));
					double max_sp = item.getMaxSp(getValueRange(gameId));
					// datas holds only matches with picks in range, but dan_pos and other_pos
					// store selectedMatch indexes, so the lookups below line up only when every
					// picked match has picks in range.
					datas.add(new SpBean(num, val, min_sp, max_sp));
				}

			}
		}
		selectedMatch.clear();

		int len = other_pos.size();

		int[] indexes = new int[len];
		for (int i = 0; i < len; i++) {
			indexes[i] = i;
		}

		int danlen = dan_pos.size();

		for (PassType pt : passtypes) {
			int num = pt.getNum() - danlen;
			int[] buf = new int[num];
			ArrayList<int[]> list = new ArrayList<int[]>();
			MathUtil.combine(indexes, len, num, buf, buf.length, list);

			// Three drag matches with 2, 1 and 1 options and a PassType of num 2, start 2 and end
			// 2 form groups {0,1}, {0,2} and {1,2} with 2, 2 and 1 bets, so 5 bets and money 10.
			for (int[] tmp : list) {
				List<Integer> pos = new ArrayList<Integer>();

				for (int m = 0; m < danlen; m++) {
					pos.add(dan_pos.get(m));
				}
				int tlen = tmp.length;
				for (int j = 0; j < tlen; j++) {
					pos.add(other_pos.get(tmp[j]));
				}

				int _len = pos.size();
				int[] sub = new int[_len];
				for (int t = 0; t < _len; t++) {
					sub[t] = t;
				}

				for (int p = pt.getStart(); p <= pt.getEnd(); p++) {
					int[] _arr = new int[p];
					ArrayList<int[]> itemlist = new ArrayList<int[]>();
					MathUtil.combine(sub, _len, p, _arr, p,
							itemlist);

					for (int[] item : itemlist) {
						int sub_num = 1;
						int sublen = item.length;
						double sub_min = 1, sub_max = 1;
						for (int s = 0; s < sublen; s++) {
							int _pos = item[s];
							SpBean _spBean = datas.get(pos.get(_pos));
							sub_num *= _spBean.getNum();
							sub_min *= _spBean.getMinSp();
							sub_max *= _spBean.getMaxSp();
						}
						zhushu += sub_num;
						minPrize = Math.min(minPrize, sub_min);
						maxPrize += sub_max;
					}
					itemlist.clear();
				}

				pos.clear();
			}

			list.clear();
		}

		datas.clear();
		dan_pos.clear();
		other_pos.clear();
		bean.setMinPrize(minPrize * 2);
		bean.setMaxPrize(maxPrize * 2);
		bean.setZhushu(zhushu);
		bean.setMoney(zhushu * 2);
		return bean;
	}

	/**
	 * Counts bets for fixed-size games. Every group of getMaxMatch(gameId) matches is one
	 * combination, and its bets are the product of each match's option count. Only bet count and
	 * money are set.
	 */
	public MatchMoneyBean getMatchMoneyBean(String gameId) {
		MatchMoneyBean bean = new MatchMoneyBean();

		List<ItemCode> selectedMatch = getItemCodes();

		int zhushu = 0;
		List<Integer> pos = new ArrayList<Integer>();

		long range = getValueRange(gameId);

		int num = selectedMatch.size();

		int max = getMaxMatch(gameId);
		int danlen = 0;
		int danX = 1;
		// Only game "81" separates dan matches: their option counts multiply into danX, and the
		// other indexes go to pos. Every other game keeps danlen 0 and danX 1.
		if ("81".equals(gameId)) {
			for (int i = 0; i < num; i++) {
				ItemCode item = selectedMatch.get(i);
				if (item.getState() > 0) {
					danlen++;
					danX *= Long.bitCount(item.getValue()
							& range);
				} else {
					pos.add(i);
				}
			}
		}

		// Fewer picked matches than the group size leaves zero bets.
		if (num >= max) {

			int bnum = 0;
			// An empty pos means every match takes part, so index i is used directly.
			if (pos.isEmpty()) {
				bnum = num;
			} else {
				bnum = pos.size();
			}
			int[] indexes = new int[bnum];
			int[] snum = new int[bnum];
			for (int i = 0; i < bnum; i++) {
				indexes[i] = i;
				// For "82" a match's count is its picks in bits 0-3 times its picks in bits 4-7,
				// and for "83" bits 0-2 times bits 3-5; two low and one high pick give 2.
				if ("82".equals(gameId)) {
					int bitCount = Long.bitCount(selectedMatch.get(pos
							.isEmpty() ? i : pos.get(i)).getValue()
							& range & 0x0F);
					 snum[i] = Long
					 .bitCount(selectedMatch.get(
					 pos.isEmpty() ? i : pos.get(i))
					 .getValue() & range & 0xF0)*bitCount;
				} else if ("83".equals(gameId)) {
					int bitCount = Long.bitCount(selectedMatch.get(pos
							.isEmpty() ? i : pos.get(i)).getValue()
							& range & 0x07);
					 snum[i] = Long
					 .bitCount(selectedMatch.get(
					 pos.isEmpty() ? i : pos.get(i))
					 .getValue() & range & 0x38)*bitCount;
				} else {
					snum[i] = Long.bitCount(selectedMatch.get(
							pos.isEmpty() ? i : pos.get(i)).getValue()
							& range);
				}
			}

			List<int[]> list = new ArrayList<int[]>();
			// Drag matches chosen per group once the dan matches have taken their places.
			int sel_num = max - danlen;

			int[] buf = new int[sel_num];
			MathUtil.combine(indexes, bnum, sel_num, buf,
					buf.length, list);

			// A group size of 2 over counts 1, 2 and 3 gives pairs worth 2, 3 and 6, so 11 bets
			// and money 22.
			for (int[] tmp : list) {

				int tnum = tmp.length;

				int tmp_num = danX;
				for (int m = 0; m < tnum; m++) {
					tmp_num *= snum[tmp[m]];
				}

				zhushu += tmp_num;
			}
		}

		bean.setZhushu(zhushu);
		bean.setMoney(zhushu * 2);
		return bean;
	}

	/**
	 * Counts matches with at least one pick in gameId's mask; for "82" and "83" a match counts
	 * only when both halves of its value have a pick.
	 */
	public int selectMatchNum(String gameId) {
		long range = getValueRange(gameId);

		List<String> keys = getKeys();
		int size = keys.size();
		int has = 0;
		for (int i = 0; i < size; i++) {
			ItemCode item = getItemCode(keys.get(i));
			if ("82".equals(gameId)) {
				if (Long.bitCount(item.getValue() & range & 0x0F) > 0
						&& Long.bitCount(item.getValue() & range & 0xF0) > 0) {
					has++;
				}
			} else if ("83".equals(gameId)) {
				if (Long.bitCount(item.getValue() & range & 0x07) > 0
						&& Long.bitCount(item.getValue() & range & 0x38) > 0) {
					has++;
				}
			} else {
				if (Long.bitCount(item.getValue() & range) > 0) {
					has++;
				}
			}

		}
		return has;
	}

	/**
	 * Counts matches in the dan state; gameId is not read.
	 */
	public int selectDanNum(String gameId) {

		List<String> keys = getKeys();
		int size = keys.size();
		int has = 0;
		for (int i = 0; i < size; i++) {
			ItemCode item = getItemCode(keys.get(i));
			if (item.getState() > 0) {
				has++;
			}
		}
		return has;
	}

	/**
	 * Each non-empty token from MathUtil.getSourceEx is parsed as a bit position and mapped
	 * through pitems to a name; every name, the last included, is followed by a space.
	 */
	public String getMatchItemString(String gameId, String key) {
		String[] items = SplitUtil.split(
				MathUtil.getSourceEx(
						getItemCode(key).getValue(), ","), ",");
		StringBuffer sb = new StringBuffer();
		for (String item : items) {
			if (StringUtil.isNotEmpty(item)) {
				sb.append(getPosItem(Integer.parseInt(item)).getName());
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * Builds one display line per picked option: the option name styled orange, two spaces, then
	 * the SP the match gives for the same position, styled light grey.
	 */
	public List<String> getCartMatchList(String key, Match match) {

		ItemCode itemCode = getItemCode(key);
		long value = itemCode.getValue();

		SplitUtil.split(
				MathUtil.getSourceEx(
						getItemCode(key).getValue(), ","), ",");
		String[] items = SplitUtil.split(
				MathUtil.getSourceEx(
						getItemCode(key).getValue(), ","), ",");


		List<String> cartMatchList = new ArrayList<>();
		for (String item : items) {
			if (StringUtil.isNotEmpty(item)) {
				String name = DisplayUtil.getOrangeString(getPosItem(Integer.parseInt(item)).getName());
				String spVal = DisplayUtil.getLightGreyString(match.getSp(Integer.parseInt(item)));
				cartMatchList.add(name + "  " + spVal);
			}
		}
		return cartMatchList;
	}

	/**
	 * Returns the token count as a string, and unlike the methods around it, this count does not
	 * skip empty tokens.
	 */
	public String getMatchItemNo(String gameId, String key) {
		String[] items = SplitUtil.split(
				MathUtil.getSourceEx(
						getItemCode(key).getValue(), ","), ",");

		return items.length + "";
	}

	/**
	 * Writes one match for a cast string, starting with the match id for games GameConfig.isBD
	 * accepts and the item id otherwise.
	 */
	public String getMatchItem(String gameId, ItemCode itemCode) {
		StringBuffer sb = new StringBuffer();

		Match match = itemCode.getMatch();
		String itemid = GameConfig.isBD(gameId) ? match.getMatchid() : match
				.getItemid();

		sb.append(itemid);
		// Mixed ids list each play type with picks as prefix=codes joined by '+', such as
		// id>A=c1/c2+B=c3 with A and B from getPrefix. Other ids write id=codes over the whole
		// value.
		if ("70".equals(gameId) || "70_2H1".equals(gameId) || "70_DG".equals(gameId)
				||"71".equals(gameId)||"71_DG".equals(gameId)) {
			sb.append(">");
			List<String> ranges = getRangeKeys();
			for (String range : ranges) {
				if (GameConfig.getGamePos(range) != -1) {

					long codeVal = itemCode.getValue() & getValueRange(range);
					if (Long.bitCount(codeVal) > 0) {
						sb.append(getPrefix(range));
						sb.append("=");
						sb.append(getCodeItem(codeVal, "/"));
						sb.append("+");
					}

				}
			}
		} else {
			sb.append("=");
			sb.append(getCodeItem(itemCode.getValue(), "/"));
		}
		String tmp = sb.toString();
		// Drops the '+' left after the last play type.
		if (tmp.endsWith("+")) {
			tmp = tmp.substring(0, tmp.lastIndexOf("+"));
		}
		return tmp;
	}

	/**
	 * Maps each bit position in value to its PosItem code and joins the codes with split; with an
	 * empty split the codes are run together and nothing is trimmed.
	 */
	private String getCodeItem(long value, String split) {
		StringBuffer sb = new StringBuffer();
		String[] items = SplitUtil
				.split(MathUtil.getSourceEx(
						value, ","), ",");
		for (String item : items) {
			if (StringUtil.isNotEmpty(item)) {
				sb.append(getPosItem(Integer.parseInt(item))
						.getCode());
				sb.append(split);
			}
		}
		String tmp = sb.toString();
		if (StringUtil.isNotEmpty(split) && tmp.endsWith(split)) {
			tmp = tmp.substring(0, tmp.lastIndexOf(split));
		}
		return tmp;
	}

	/**
	 * True while fewer matches carry picks than getMaxMatch allows.
	 */
	public boolean attachMaxMatch(String gameId) {
		int max = getMaxMatch(gameId);
		int has = selectMatchNum(gameId);
		return max > has ? true : false;
	}

	/**
	 * Returns a new list sorted by ItemCode's natural order; the money and cast methods take their
	 * match indexes from this order and may clear the list freely.
	 */
	public List<ItemCode> getItemCodes() {
		List<ItemCode> items = new ArrayList<ItemCode>();
		Iterator<Map.Entry<String, ItemCode>> its = selectItems.entrySet()
				.iterator();
		while (its.hasNext()) {
			Map.Entry<String, ItemCode> entry = its
					.next();
			items.add(entry.getValue());
		}

		Collections.sort(items);
		for (ItemCode i : items) {
			LogUtils.d(TAG, "items.toString ; " + i.toString());
		}
		return items;
	}

	/**
	 * Puts every match back in state 0, so later counts treat each one as a drag match.
	 */
	public void clearItemCodeState() {
		Iterator<Map.Entry<String, ItemCode>> its = selectItems.entrySet()
				.iterator();
		while (its.hasNext()) {
			Map.Entry<String, ItemCode> entry = its
					.next();
			entry.getValue().setState(0);
		}
	}

	/**
	 * Builds prefix|dans$drags|passtype, with the items on each side of '$' separated by commas;
	 * the '$' part appears only when a dan exists. With isMix, ids 70, 70_2H1 and 71 get '|1'
	 * appended.
	 */
	public String getCastCode(String gameId, String passtype, boolean isMix) {
		List<ItemCode> selectedMatch = getItemCodes();
		int slen = selectedMatch.size();
		StringBuffer dsb = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			if (item.getState() > 0) {

				dsb.append(getMatchItem(gameId, item));
				dsb.append(",");

			} else {

				sb.append(getMatchItem(gameId, item));
				sb.append(",");
			}
		}
		String danStr = dsb.toString();
		String str = sb.toString();
		if (danStr.endsWith(",")) {
			danStr = danStr.substring(0, danStr.lastIndexOf(","));
		}

		if (str.endsWith(",")) {
			str = str.substring(0, str.lastIndexOf(","));
		}

		if (StringUtil.isNotEmpty(danStr)) {
			str = danStr + "$" + str;
		}
		str = getPrefix(gameId) + "|" + str + "|" + passtype;

		if (isMix) {
			if ("70".equals(gameId)||"70_2H1".equals(gameId)||"71".equals(gameId)) {
				str += "|1";
			}
		}

		return str;
	}

	/**
	 * Repeats prefix|items|passType for each comma-separated pass type and joins the results with
	 * ';'; dan state is ignored and all matches go into one list.
	 */
	public String getDiyCastCode(String gameId, String passTypes) {
		List<ItemCode> selectedMatch = getItemCodes();
		int slen = selectedMatch.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < slen; i++) {
			ItemCode item = selectedMatch.get(i);
			sb.append(getMatchItem(gameId, item));
			sb.append(",");
		}
		String str = sb.toString();
		if (str.endsWith(",")) {
			str = str.substring(0, str.lastIndexOf(","));
		}
		String castCode = "";
		for (String passType : (new String(passTypes)).split(",")) {
			castCode += getPrefix(gameId) + "|" + str + "|" + passType + ";";
		}
		if (castCode.endsWith(";")) {
			castCode = castCode.substring(0, castCode.lastIndexOf(";"));
		}

		return castCode;
	}

	/**
	 * Writes one slot per position 01 to num in two parallel strings, one for dan codes and one
	 * for normal codes, with '#' where a position is absent or belongs to the other string.
	 */
	public String getCastCode(String gameId) {

		int num = 0;
		if ("81".equals(gameId)) {
			num = 14;// 设置默认值
		} else {
			num = getMaxMatch(gameId);
		}

		StringBuffer sb = new StringBuffer();
		StringBuffer dsb = new StringBuffer();

		boolean dan = false;
		for (int i = 1; i <= num; i++) {
			String code;
			String key = StringUtil.getLeftPadding(String.valueOf(i), "0", 2);
			ItemCode item = getItemCode(key);
			if (item == null) {
				code = "#";
				dsb.append(code);
				sb.append(code);

			} else {

				// For 82 and 83 the two halves of the value are written separately, with a comma
				// between them.
				if ("82".equals(gameId)) {
					code = getCodeItem(item.getValue() & 0x0F, "") + ","
							+ getCodeItem(item.getValue() & 0xF0, "");

				} else if ("83".equals(gameId)) {
					code = getCodeItem(item.getValue() & 0x07, "") + ","
							+ getCodeItem(item.getValue() & 0x38, "");

				} else {
					code = getCodeItem(item.getValue(), "");
				}

				if (item.getState() > 0) {
					dsb.append(code);

					sb.append("#");
					dan = true;

				} else {
					dsb.append("#");
					sb.append(code);
				}
			}

			dsb.append(",");
			sb.append(",");
		}
		String danStr = dsb.toString();
		String codeStr = sb.toString();
		if (danStr.endsWith(",")) {
			danStr = danStr.substring(0, danStr.lastIndexOf(","));
		}
		if (codeStr.endsWith(",")) {
			codeStr = codeStr.substring(0, codeStr.lastIndexOf(","));
		}
		// With num 3, position 01 normal with code c, 02 absent and 03 dan with code d, the result
		// is #,#,d$c,#,#:1:5; with no dan only the normal string is kept, suffixed :1:2.
		if (dan) {
			codeStr = danStr + "$" + codeStr + ":" + "1:5";
		} else {
			codeStr = codeStr + ":" + "1:2";
		}

		return codeStr;
	}
	
	/**
	 * 判断所选比赛是否都支持单关，是则返回true，否则返回false
	 */
	public boolean isDG(){
		List<ItemCode> itemCodes = getItemCodes();
		// An empty selection reports false.
		if (itemCodes.size() ==0){
			return false;
		}
		for (ItemCode itemCode:itemCodes){
			if(!itemCode.isSuportDG()){
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断所选比赛是否都支持竞彩篮球单关，是则返回true，否则返回false
	 */
	public boolean isJclqDG(){
		List<ItemCode> itemCodes = getItemCodes();
		// As in isDG, an empty selection reports false.
		if (itemCodes.size() ==0){
			return false;
		}
		for (ItemCode itemCode:itemCodes){
			if(!itemCode.isSuportJclqDG()){
				return false;
			}
		}

		return true;
	}
}
