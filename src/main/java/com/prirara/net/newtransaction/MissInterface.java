/*
 * Fetches omission data for a lottery from XML feeds and converts each reply with
 * XML.toJSONObject. It collects the curyl value of every row, then builds a JSON string with code
 * "0", desc and a result object. Lottery 01 reads two feeds into ball_red and ball_blue, lottery
 * 50 reads two into qian and hou, and lottery 03 picks its feed by selWay. Every other case
 * returns an empty string, including lottery 03 with F47103MV_Z36 or an unknown play, and any
 * failure.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;
import com.prirara.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * 从服务器取得遗漏数据，包括3D的直选和和值
 * @param lotno
 *            彩种编号
 * @param selWay
 *            玩法编号
 * @return 返回json格式的遗漏，失败时返回空串
 */
public class MissInterface {

	/**
	 * A null lotno, or a null selWay for lottery 03, throws inside the try and so also yields an
	 * empty string.
	 */
	public static String betMiss(Context context, String lotno, String selWay){
		try {
			String xml;
			JSONObject json;
			JSONArray jsonArray;
			if (lotno.equals("01")) { // 1.双色球
				String httpUrl1 = ProtocolConfig.getSsqRedMissPath();
				xml = InternetUtils.getHTML(context, httpUrl1, "utf-8", null);
				// An empty reply is turned into an exception so the catch returns an empty string
				// instead of parsing nothing.
				if (StringUtil.isEmpty(xml))
					throw new Exception("");
				// The root element must be xml with row children. XML.toJSONObject makes an array
				// only from repeated elements, so a feed with a single row becomes an object,
				// getJSONArray throws and the method returns an empty string.
				json = XML.toJSONObject(xml);
				json = json.getJSONObject("xml");
				jsonArray = json.getJSONArray("row");
				JSONArray ballRed = new JSONArray();
				JSONArray ballBlue = new JSONArray();
				for (int i = 0; i < jsonArray.length(); i++) {
					String curyl = jsonArray.getJSONObject(i).getString("curyl");
					// Putting at index length() appends, so each array keeps the feed's row order.
					ballRed.put(ballRed.length(), curyl);
				}

				// 2.取得蓝球
				String httpUrl2 = ProtocolConfig.getSsqBlueMissPath();
				// The second request runs only after the first feed parsed, and a failure in
				// either discards both.
				xml = InternetUtils.getHTML(context, httpUrl2, "utf-8", null);
				if (StringUtil.isEmpty(xml))
					throw new Exception("");
				json = XML.toJSONObject(xml);
				json = json.getJSONObject("xml");
				jsonArray = json.getJSONArray("row");
				for (int i = 0; i < jsonArray.length(); i++) {
					String curyl = jsonArray.getJSONObject(i).getString("curyl");
					ballBlue.put(ballBlue.length(), curyl);
				}

				// 3.拼接字段返回
				json = new JSONObject();
				// code is stored as the string "0". Example output:
				// {"code":"0","desc":...,"result":{"ball_red":[...],"ball_blue":[...]}}.
				json.put("code", "0");
				json.put("desc", "获取成功");
				JSONObject jsonResult = new JSONObject();
				jsonResult.put("ball_red", ballRed);
				jsonResult.put("ball_blue", ballBlue);
				json.put("result", jsonResult);
				System.out.println(json.toString());
				return json.toString();
			} else if (lotno.equals("50")) { // 2.大乐透
				// Same two-feed flow as lottery 01, with the front area stored as qian and the
				// back area as hou.
				String httpUrl1 = ProtocolConfig.getDltFrontMissPath();
				xml = InternetUtils.getHTML(context, httpUrl1, "utf-8", null);
				if (StringUtil.isEmpty(xml))
					throw new Exception("");
				json = XML.toJSONObject(xml);
				json = json.getJSONObject("xml");
				jsonArray = json.getJSONArray("row");
				JSONArray ball_qian = new JSONArray();
				JSONArray ball_hou = new JSONArray();
				for (int i = 0; i < jsonArray.length(); i++) {
					String curyl = jsonArray.getJSONObject(i).getString("curyl");
					ball_qian.put(ball_qian.length(), curyl);
				}

				// 2.取得后区
				String httpUrl2 = ProtocolConfig.getDltBackMissPath();
				xml = InternetUtils.getHTML(context, httpUrl2, "utf-8", null);
				if (StringUtil.isEmpty(xml))
					throw new Exception("");
				json = XML.toJSONObject(xml);
				json = json.getJSONObject("xml");
				jsonArray = json.getJSONArray("row");
				for (int i = 0; i < jsonArray.length(); i++) {
					String curyl = jsonArray.getJSONObject(i).getString("curyl");
					ball_hou.put(ball_hou.length(), curyl);
				}

				// 3.拼接字段返回
				json = new JSONObject();
				json.put("code", "0");
				json.put("desc", "获取成功");
				JSONObject jsonResult = new JSONObject();
				jsonResult.put("qian", ball_qian);
				jsonResult.put("hou", ball_hou);
				json.put("result", jsonResult);
				System.out.println(json.toString());
				return json.toString();
			} else if (lotno.equals("03")) {
				// selWay is compared ignoring case. The direct-selection feed holds three
				// sections, baiwei, shiwei and gewei, each with its own row list; they map to bai,
				// shi and ge.
				if (selWay.equalsIgnoreCase("F47103MV_ZX")) { // 3.福彩3D,直选
					String httpUrl1 = ProtocolConfig.get3DMissPath();
					xml = InternetUtils.getHTML(context, httpUrl1, "utf-8", null);
					if (StringUtil.isEmpty(xml))
						throw new Exception("");
					JSONArray array_bai = new JSONArray();
					JSONArray array_shi = new JSONArray();
					JSONArray array_ge = new JSONArray();
					json = XML.toJSONObject(xml);
					json = json.getJSONObject("xml");
					jsonArray = json.getJSONObject("baiwei").getJSONArray("row");
					for (int i = 0; i < jsonArray.length(); i++) {
						String curyl = jsonArray.getJSONObject(i).getString("curyl");
						array_bai.put(array_bai.length(), curyl);
					}
					jsonArray = json.getJSONObject("shiwei").getJSONArray("row");
					for (int i = 0; i < jsonArray.length(); i++) {
						String curyl = jsonArray.getJSONObject(i).getString("curyl");
						array_shi.put(array_shi.length(), curyl);
					}
					jsonArray = json.getJSONObject("gewei").getJSONArray("row");
					for (int i = 0; i < jsonArray.length(); i++) {
						String curyl = jsonArray.getJSONObject(i).getString("curyl");
						array_ge.put(array_ge.length(), curyl);
					}
					// 3.拼接字段返回
					json = new JSONObject();
					json.put("code", "0");
					json.put("desc", "获取成功");
					JSONObject jsonResult = new JSONObject();
					jsonResult.put("bai", array_bai);
					jsonResult.put("shi", array_shi);
					jsonResult.put("ge", array_ge);
					json.put("result", jsonResult);
					System.out.println(json.toString());
					return json.toString();
				} else if (selWay.equalsIgnoreCase("F47103MV_Z36")) { // 福彩3D,组3 组6：不取遗漏
				} else if (selWay.equalsIgnoreCase("F47103MV_ZXHZ") || selWay.equalsIgnoreCase("F47103MV_Z36HZ")
						|| selWay.equalsIgnoreCase("F47103MV_Z6HZ")) { // 福彩3D,直选和值,组3和值,组6和值
					// All three sum plays share one feed, returned under the single key miss.
					String httpUrl1 = ProtocolConfig.get3DHZMissPath();
					xml = InternetUtils.getHTML(context, httpUrl1, "utf-8", null);
					if (StringUtil.isEmpty(xml))
						throw new Exception("");
					JSONArray array = new JSONArray();
					json = XML.toJSONObject(xml);
					json = json.getJSONObject("xml");
					jsonArray = json.getJSONArray("row");
					for (int i = 0; i < jsonArray.length(); i++) {
						String curyl = jsonArray.getJSONObject(i).getString("curyl");
						array.put(array.length(), curyl);
					}
					// 3.拼接字段返回
					json = new JSONObject();
					json.put("code", "0");
					json.put("desc", "获取成功");
					JSONObject jsonResult = new JSONObject();
					jsonResult.put("miss", array);
					json.put("result", jsonResult);
					System.out.println(json.toString());
					return json.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception and on every branch that builds no result.
		return "";
	}
}
