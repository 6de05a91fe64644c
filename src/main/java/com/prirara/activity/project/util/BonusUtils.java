/*
 * Estimates the prize range for a set of football bets. getTBonus prices each ";"-separated bet
 * item as multiple × product of CaculateSp odds × 2 and returns the values sorted ascending.
 * initMoney relies on that order to sum the lowest and highest combinations into a "min~max"
 * string.
 */
package com.prirara.activity.project.util;

import android.util.Log;

import com.prirara.util.math.MathUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 对 投注项 进行奖金计算
 */
public class BonusUtils {

	public static double[] getTBonus(String codes, HashMap<String, String> spMap) {
		String betStrs[] = codes.split("\\;");
		double tbonus[] = new double[betStrs.length];
		int i = 0;
		for (String betItem : betStrs) {
			//获取倍数
			int multiply = 1;
			double multiplyItem = 1;
			// The multiple is read from the text after the first "_" and defaults to 1.
			if (betItem.split("\\_").length > 1) {
				String multiplyStr = betItem.split("\\_")[1];
				multiply = Integer.parseInt(multiplyStr);
			}

			// Items with fewer than three "|" fields skip pricing and keep the value 1. Empty odds
			// strings leave the product unchanged. Example: two matches with odds 1.5 and 2.0 and
			// a multiple of 5 give 5 × 3.0 × 2 = 30.
			if (betItem.split("\\|").length > 2) {
				String gameType = betItem.split("\\|")[0];

				double matchSp = 1;

				String[] betItemStrs = betItem.split("\\|")[1].split("\\,");
				for (String matchItem : betItemStrs) {
					String id = "";
					String gameItemType = "";
					String choose = "";

					if (matchItem.split("\\=").length == 2) {
						//不是混合投注
						if (!"HH".equals(gameType)) {
							id = matchItem.split("\\=")[0];
							choose = matchItem.split("\\=")[1];

							String sp = CaculateSp.getZqSp(id, choose,
									spMap, gameType);
							if (!"".equals(sp)) {
								double spItem = Double.parseDouble(sp);

								matchSp *= spItem;
							}

						} else {
							// HH entries are "id>type=choice". If the key does not split into
							// exactly two parts, id and type stay empty and are still passed on.
							if (matchItem.split("\\=").length == 2
									&& matchItem.split("\\=")[0].split("\\>").length == 2) {
								id = matchItem.split("\\=")[0].split("\\>")[0];
								gameItemType = matchItem.split("\\=")[0]
										.split("\\>")[1];
							}

							choose = matchItem.split("\\=")[1];

							String sp = CaculateSp.getZqSp(id, choose,
									spMap, gameItemType);
							if (!"".equals(sp)) {
								double spItem = Double.parseDouble(sp);

								matchSp *= spItem;
							}
						}
					}
				}
				// 倍数 × 赔率累乘 × 2元
				multiplyItem = multiply * matchSp * 2;

			}

			tbonus[i] = multiplyItem;
			i++;
		}
		Arrays.sort(tbonus);
		return tbonus;
	}


	public static String initMoney(int mnm, int pnm, double[] tbonus) {

		//计算用的变量
		int mn = mnm;//总场数
		int an;
		int pn = pnm;//单个过关方式
		int c;//组合数

		String yuceBonus = ""; //预测奖金
		double min = 0d, max = 0d; //预测奖金最大值 最小值

		try {

			// c is MathUtil.combine(an, pn) for each an from mn down to pn. Only the first pass
			// (an == mn) sets max from the c largest values, and only the last pass (an == pn)
			// sets min from the c smallest. The string is rebuilt on each pass, so the last pass
			// wins.
			for (an = mn; an >= pn; an--) {
				c = (int) MathUtil.combine(an, pn);

				double dmin = 0;
				double dmax = 0;
				for (int i = 0; i < c; i++) {
					dmin += tbonus[i];
				}
				for (int j = tbonus.length - c; j < tbonus.length; j++) {
					dmax += tbonus[j];
				}
				if (an == mn) {
					max = dmax;
				}
				if (an == pn) {
					min = dmin;
				}
				Log.e("奖金范围", an + "----" + c + "----" + dmin + "----" + dmax);

				yuceBonus = new BigDecimal(min).setScale(2, BigDecimal.ROUND_HALF_UP) + "~" + new BigDecimal(max).setScale(2, BigDecimal.ROUND_HALF_UP);
			}
		} catch (Exception e) {
			yuceBonus = "";
		}
		return yuceBonus;
	}
}
