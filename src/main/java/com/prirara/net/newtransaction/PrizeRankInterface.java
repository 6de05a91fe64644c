/*
 * Downloads three ranking files, all, month and week, by substituting each file name for $1 in the
 * ranking path. From each it keeps the row array under rows as text. The texts go into one reply
 * with code "0" and desc. Any empty reply or parse failure aborts the whole query and returns an
 * empty string.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;
import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中奖排行
 *
 * @param context
 *            上下文对象
 * @return 返回排行榜Json格式字符串，失败时返回空串
 */
public class PrizeRankInterface {

	public static String prizeRankQuery(Context context) {
		try {
			List<String> listFileName = new ArrayList<String>();
			listFileName.add("00_all.json"); // 总奖金
			listFileName.add("00_month.json"); // 月份奖金
			listFileName.add("00_week.json"); // 周奖金

			String resultCode = "0";
			String desc = "获取成功";
			String monthArray = "";
			String weekArray = "";
			String totalArray = "";
			String zuixinArray = "";
			// 循环获取每个文件的内容，最终加到json字符串
			for (int i = 0; i < listFileName.size(); i++) {
				// 从服务器取得排行榜
				String httpUrl1 = ProtocolConfig.getPaiHangPath();
				String xml = InternetUtils.getHTML(context, httpUrl1.replace("$1", listFileName.get(i)),
						"utf-8", null);
				if (StringUtil.isEmpty(xml))
					throw new Exception("");

				// The reply must be a JSON object whose rows object holds a row array; otherwise
				// getJSONObject or getJSONArray throws.
				JSONObject json = new JSONObject(xml);
				json = json.getJSONObject("rows");

				JSONArray jsonArray = json.getJSONArray("row");
				if (listFileName.get(i).equalsIgnoreCase("00_all.json"))
					totalArray = jsonArray.toString();
				else if (listFileName.get(i).equalsIgnoreCase("00_month.json"))
					monthArray = jsonArray.toString();
				else if (listFileName.get(i).equalsIgnoreCase("00_week.json"))
					weekArray = jsonArray.toString();
				else if (listFileName.get(i).equalsIgnoreCase("lastest_win.json"))
					zuixinArray = jsonArray.toString();
			}

			JSONObject json = new JSONObject();
			json.put("code", resultCode);
			json.put("desc", desc);
			// Each value is the array's JSON text rather than a nested array, so a reader must
			// parse it a second time.
			json.put("monthArray", monthArray);
			json.put("weekArray", weekArray);
			json.put("totalArray", totalArray);
			json.put("zuixinArray", zuixinArray);
			System.out.println(json.toString());
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
