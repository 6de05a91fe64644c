/*
 * A single shared object holds one writable SQLite connection and wraps it in methods that read
 * and write rows. It handles push messages, saved accounts, football scores (two tables picked by
 * an isBd flag) and basketball scores. Score rows are upserted by a key column: an insert checks
 * for an existing row first and otherwise updates only the fields that change during a match. Read
 * methods turn each row into a bean, ordered newest _id first or by sort descending.
 */
package com.prirara.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirara.bean.AccountBean;
import com.prirara.bean.BasketScoreMatch;
import com.prirara.bean.ScoreMatch;
import com.prirara.bean.SystemInfoBean;
import com.prirara.util.DebugLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表push_table 中的列 _id 推送消息的id title 推送标题 content 推送内容 time 推送时间
 * 
 * 数据操作类
 * 
 */
public class OperatingDataBases {
	/**
	 * The lazily created single instance. Every caller shares its connection through getInstance.
	 */
	public static OperatingDataBases operatingDataBases = null;
	private final String DB_NAME = "prirara.db"; // 保存的数据库文件名
	/**
	 * Passing 3 to the helper makes a database at a lower version run DBOpenHelper.onUpgrade with
	 * newVersion 3, which adds the score tables.
	 */
	private final int VERSION = 3; // 数据库版本

	private SQLiteDatabase db;

	/**
	 * getWritableDatabase creates or upgrades the file before returning, so db can be used once
	 * construction finishes. The context is not stored.
	 */
	private OperatingDataBases(Context context) {
		DBOpenHelper dbHelper = new DBOpenHelper(context, DB_NAME, null, VERSION);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Synchronized so two threads can't each build a connection. Only the first caller's context
	 * is ever used; later contexts are ignored.
	 */
	public static synchronized OperatingDataBases getInstance(Context context) {
		if (operatingDataBases == null) {
			operatingDataBases = new OperatingDataBases(context);
		}
		return operatingDataBases;
	}

	// *****************************操作推送消息*****************************************

	public void insertPushInfo(String title, String content, String time) {
		db.execSQL("insert into push_table(title,content,time) values(?,?,?)", new Object[] { title, content, time });
	}

	/**
	 * Runs one delete for each id. The single "?" binds one value, so "in(?)" matches exactly that
	 * one _id each time.
	 */
	public void deletePushInfo(List<String> deleteIDs) {
		for (int i = 0; i < deleteIDs.size(); i++) {
			db.execSQL("delete from push_table where _id in(?)", new Object[] { deleteIDs.get(i) });
		}
	}

	/**
	 * Removes every push row and always returns false, whatever was deleted.
	 */
	public boolean deleteAllPushInfo() {
		db.delete("push_table", null, null);
		return false;
	}

	public List<SystemInfoBean> getPushInfoList() {
		List<SystemInfoBean> infoList = new ArrayList<SystemInfoBean>();
		// Sorting by _id descending lists the most recently inserted messages first. An empty
		// table gives an empty list.
		Cursor cursor = db.rawQuery("select _id, title, content, time  from push_table  order by _id desc", null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				SystemInfoBean info = new SystemInfoBean();
				String _id = cursor.getString(cursor.getColumnIndex("_id"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				info.set_id(_id);
				info.setContent(content);
				info.setTitle(title);
				info.setTime(time);
				infoList.add(info);
			}
			cursor.close();
		}
		return infoList;
	}

	// *****************************操作账户信息*****************************************

	public void insertOrUpdateUserInfo(String account, String password) {
		// An upsert keyed on account: no matching row means insert, otherwise only the password is
		// overwritten.
		Cursor cursor = db.rawQuery("select " + "_id" + " from " + DBOpenHelper.USER_TABLE + " where " + "account" + " = ?",
				new String[] { account });
		if (cursor.getCount() == 0) {
			insertUserInfo(account, password);
		} else {
			updateUserInfo(account, password);
		}
		cursor.close();
	}

	/**
	 * Does not check for an existing account, so calling it directly can add a second row for the
	 * same account. insertOrUpdateUserInfo avoids this.
	 */
	public void insertUserInfo(String account, String password) {
		db.execSQL("insert into user_table(account,password) values(?,?)", new Object[] { account, password });
	}

	public void updateUserInfo(String account, String password) {
		ContentValues cv = new ContentValues();
		cv.put("password", password);
		// Only password changes. If no row has this account, no row is touched.
		db.update("user_table", cv, "account=?", new String[] { account });

	}

	public void deleteUserInfo(String account) {
		db.execSQL("delete from user_table where account =(?)", new Object[] { account });
	}

	public boolean deleteAllUserInfo() {
		db.delete("user_table", null, null);
		return false;
	}

	public List<AccountBean> getUserInfoList() {
		List<AccountBean> infoList = new ArrayList<AccountBean>();
		Cursor cursor = db.rawQuery("select _id, account, password from user_table order by _id desc", null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				AccountBean info = new AccountBean();
				// _id is read as an int here, while getPushInfoList reads it as a string.
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String account = cursor.getString(cursor.getColumnIndex("account"));
				String password = cursor.getString(cursor.getColumnIndex("password"));
				info.set_id(_id);
				info.setAccount(account);
				info.setPassword(password);
				infoList.add(info);
			}
			cursor.close();
		}
		return infoList;
	}

	// *****************************足球、篮球比分*****************************************

	/**
	 * rid, sid, color, ln, hn, gn, hid, gid, time, htime, hsc, asc, halfsc,
	 * type, jn, roundItemId, qc, sort
	 * 
	 * @param info
	 * @param isBd
	 */
	public void insertZqbfInfo(ScoreMatch info, boolean isBd) {
		DebugLogUtil.e(info.toString());
		// isBd picks the bdbf table, otherwise the zqbf table. roundItemId is the key used to find
		// an existing match.
		Cursor cursor = db.rawQuery("select _id from " + (isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE) + " where roundItemId = ?",
				new String[] { info.getRoundItemId() });
		if (cursor.getCount() == 0) {
			// The 18 values must stay in the same order as the column list, because the binding is
			// by position.
			db.execSQL("insert into "
					+ (isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE)
					+ "(rid ,sid ,color ,ln ,hn ,gn ,hid ,gid ,time ,htime ,hsc ,asc ,halfsc ,type ,jn ,roundItemId ,qc ,sort ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { info.getRid(), info.getSid(), info.getColor(), info.getLn(), info.getHn(),
							info.getGn(), info.getHid(), info.getGid(), info.getTime(), info.getHtime(),
							info.getHsc(), info.getAsc(), info.getHalfsc(), info.getType(), info.getJn(),
							info.getRoundItemId(), info.getQc(), info.getSort() });
		} else {
			// An existing match is only refreshed through updateZqbfInfo. Fields such as team
			// names, ids and sort keep their first-inserted values.
			updateZqbfInfo(info, info.getRoundItemId(), isBd);
		}
		cursor.close();
	}

	/**
	 * Rewrites only the six fields that change during a match: type, both scores, the two time
	 * fields and halfsc. The row is found by the separate roundItemId argument, not by info's own
	 * value.
	 */
	public void updateZqbfInfo(ScoreMatch info, String roundItemId, boolean isBd) {
		ContentValues cv = new ContentValues();
		cv.put("type", info.getType());
		cv.put("hsc", info.getHsc());
		cv.put("asc", info.getAsc());
		cv.put("time", info.getTime());
		cv.put("htime", info.getHtime());
		cv.put("halfsc", info.getHalfsc());
		db.update(isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE, cv, "roundItemId=?", new String[] { roundItemId });

	}

	public void deleteZqbfInfo(String roundItemId, boolean isBd) {
		db.execSQL("delete from " + (isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE) + " where roundItemId =(?)",
				new Object[] { roundItemId });
	}

	public List<ScoreMatch> getZqbfInfoList(boolean isBd) {
		List<ScoreMatch> infoList = new ArrayList<ScoreMatch>();
		// sort is a text column, so "order by sort desc" compares strings. For example, "9" comes
		// before "10" because "9" > "1".
		Cursor cursor = db.rawQuery("select rid ,sid ,color ,ln ,hn ,gn ,hid ,gid ,time ,htime ,hsc ,asc ,halfsc ,type ,jn ,roundItemId ,qc ,sort "
				+ " from " + (isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE) + " order by sort desc", null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				ScoreMatch info = new ScoreMatch();
				info.setRid(cursor.getString(cursor.getColumnIndex("rid")));
				info.setSid(cursor.getString(cursor.getColumnIndex("sid")));
				info.setColor(cursor.getString(cursor.getColumnIndex("color")));
				info.setLn(cursor.getString(cursor.getColumnIndex("ln")));
				info.setTime(cursor.getString(cursor.getColumnIndex("time")));
				info.setHtime(cursor.getString(cursor.getColumnIndex("htime")));
				info.setHn(cursor.getString(cursor.getColumnIndex("hn")));
				info.setGn(cursor.getString(cursor.getColumnIndex("gn")));
				info.setHid(cursor.getString(cursor.getColumnIndex("hid")));
				info.setGid(cursor.getString(cursor.getColumnIndex("gid")));
				info.setHsc(cursor.getString(cursor.getColumnIndex("hsc")));
				info.setAsc(cursor.getString(cursor.getColumnIndex("asc")));
				info.setHalfsc(cursor.getString(cursor.getColumnIndex("halfsc")));
				info.setType(cursor.getString(cursor.getColumnIndex("type")));
				info.setJn(cursor.getString(cursor.getColumnIndex("jn")));
				info.setRoundItemId(cursor.getString(cursor.getColumnIndex("roundItemId")));
				info.setQc(cursor.getString(cursor.getColumnIndex("qc")));
				info.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				infoList.add(info);

			}
			cursor.close();

		}
		return infoList;
	}

	/**
	 * Returns only the roundItemId of each stored match, in the same sort order as
	 * getZqbfInfoList. With no writes in between, index i in both lists refers to the same row.
	 */
	public List<String> getZqbfMarkList(boolean isBd) {
		List<String> infoList = new ArrayList<String>();
		Cursor cursor = db
				.rawQuery(
						"select _id, roundItemId from " + (isBd ? DBOpenHelper.BDBF_TABLE : DBOpenHelper.ZQBF_TABLE) + " order by sort desc",
						null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String roundItemId = cursor.getString(cursor.getColumnIndex("roundItemId"));
				infoList.add(roundItemId);

			}
			cursor.close();

		}
		return infoList;
	}

	/**
	 * st ,hsc ,gsc ,jcn ,down ,mn ,hid ,gid ,hfn ,gfn ,hn ,gn ,status ,mtime
	 * ,zid ,mid ,expect ,sort
	 * 
	 * @param info
	 */
	public void insertLqbfInfo(BasketScoreMatch info) {
		// The basketball table is keyed on zid instead of roundItemId. Otherwise it uses the same
		// check-then-insert-or-update flow.
		Cursor cursor = db.rawQuery("select _id from " + DBOpenHelper.LQBF_TABLE + " where zid = ?",
				new String[] { info.getZid() });
		if (cursor.getCount() == 0) {
			db.execSQL(
					"insert into "
							+ DBOpenHelper.LQBF_TABLE
							+ "(st ,hsc ,gsc ,jcn ,down ,mn ,hid ,gid ,hfn ,gfn ,hn ,gn ,status ,mtime ,zid ,mid ,expect ,sort) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { info.getSt(), info.getHsc(), info.getGsc(), info.getJcn(), info.getDown(),
							info.getMn(), info.getHid(), info.getGid(), info.getHfn(), info.getGfn(), info.getHn(),
							info.getGn(), info.getStatus(), info.getMtime(), info.getZid(), info.getMid(),
							info.getExpect(), info.getSort() });
		} else {
			updateLqbfInfo(info, info.getZid());
		}
		cursor.close();
	}

	/**
	 * Only status, the two scores and down are refreshed. All other columns keep their inserted
	 * values.
	 */
	public void updateLqbfInfo(BasketScoreMatch info, String zid) {
		ContentValues cv = new ContentValues();
		cv.put("status", info.getStatus());
		cv.put("hsc", info.getHsc());
		cv.put("gsc", info.getGsc());
		cv.put("down", info.getDown());
		db.update(DBOpenHelper.LQBF_TABLE, cv, "zid=?", new String[] { zid });
		DebugLogUtil.e("更新成功" + info.getStatus());
	}

	public void deleteLqbfInfo(String zid) {
		db.execSQL("delete from " + DBOpenHelper.LQBF_TABLE + " where zid =(?)", new Object[] { zid });
	}

	public List<BasketScoreMatch> getLqbfInfoList() {
		List<BasketScoreMatch> infoList = new ArrayList<BasketScoreMatch>();
		Cursor cursor = db
				.rawQuery(
						"select _id, st ,hsc ,gsc ,jcn ,down ,mn ,hid ,gid ,hfn ,gfn ,hn ,gn ,status ,mtime ,zid ,mid ,expect ,sort from "
								+ DBOpenHelper.LQBF_TABLE + " order by sort desc", null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				BasketScoreMatch info = new BasketScoreMatch();
				info.setSt(cursor.getString(cursor.getColumnIndex("st")));
				info.setHsc(cursor.getString(cursor.getColumnIndex("hsc")));
				info.setGsc(cursor.getString(cursor.getColumnIndex("gsc")));
				info.setJcn(cursor.getString(cursor.getColumnIndex("jcn")));
				info.setDown(cursor.getString(cursor.getColumnIndex("down")));
				info.setMn(cursor.getString(cursor.getColumnIndex("mn")));
				info.setHid(cursor.getString(cursor.getColumnIndex("hid")));
				info.setGid(cursor.getString(cursor.getColumnIndex("gid")));
				info.setHfn(cursor.getString(cursor.getColumnIndex("hfn")));
				info.setGfn(cursor.getString(cursor.getColumnIndex("gfn")));
				info.setHn(cursor.getString(cursor.getColumnIndex("hn")));
				info.setGn(cursor.getString(cursor.getColumnIndex("gn")));
				info.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				info.setMtime(cursor.getString(cursor.getColumnIndex("mtime")));
				info.setZid(cursor.getString(cursor.getColumnIndex("zid")));
				info.setMid(cursor.getString(cursor.getColumnIndex("mid")));
				info.setExpect(cursor.getString(cursor.getColumnIndex("expect")));
				info.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				infoList.add(info);

			}
			cursor.close();

		}
		return infoList;
	}

	public List<String> getLqbfMarkList() {
		List<String> infoList = new ArrayList<String>();
		// Gives the zid keys in the same text-based sort order as getLqbfInfoList.
		Cursor cursor = db.rawQuery("select _id, zid from " + DBOpenHelper.LQBF_TABLE + " order by sort desc", null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String zid = cursor.getString(cursor.getColumnIndex("zid"));
				infoList.add(zid);

			}
			cursor.close();
		}
		return infoList;
	}

	public void closeDb() {
		// The isOpen check makes a second call do nothing instead of closing an already closed
		// connection.
		if (db != null && db.isOpen()) {
			db.close();
		}

	}
}
