/*
 * Declares the SQLite schema for five tables: push messages, saved accounts, and three match-score
 * tables. The helper that opens the database calls onCreate for a new file and onUpgrade when the
 * stored version is lower than the requested one.
 */
package com.prirara.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirara.util.DebugLogUtil;

/**
 * 数据库帮助类
 * 
 * @ClassName: DBOpenHelper
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Other classes use these table names to build their SQL, so renaming one here changes the
	 * queries that use it.
	 */
	public final static String PUSH_TABLE = "push_table";
	public final static String ZQBF_TABLE = "zqbf_table";
	public final static String BDBF_TABLE = "bdbf_table";
	public final static String LQBF_TABLE = "lqbf_table";
	public final static String USER_TABLE = "user_table";

	private final String createPushTable = "CREATE TABLE " + PUSH_TABLE
			+ "(_id integer primary key autoincrement, title text,content text, time text)";
	private final String createUserTable = "CREATE TABLE " + USER_TABLE
			+ "(_id integer primary key autoincrement, account text,password text)";
	/**
	 * The zqbf and bdbf tables have the same columns, so one set of SQL can serve either table by
	 * switching only the table name.
	 */
	private final String createZqbfTable = "CREATE TABLE " + ZQBF_TABLE
			+ "(_id integer primary key autoincrement, rid text,sid text,color text,ln text,hn text,gn text,hid text,gid text,time text,htime text,hsc text,asc text,halfsc text,type text,jn text,roundItemId text,qc text,sort text)";
	private final String createBdbfTable = "CREATE TABLE " + BDBF_TABLE
			+ "(_id integer primary key autoincrement, rid text,sid text,color text,ln text,hn text,gn text,hid text,gid text,time text,htime text,hsc text,asc text,halfsc text,type text,jn text,roundItemId text,qc text,sort text)";
	/**
	 * Every column except _id is text, so sort values are stored and ordered as strings.
	 */
	private final String createLqbfTable = "CREATE TABLE " + LQBF_TABLE
			+ "(_id integer primary key autoincrement, st text,hsc text,gsc text,jcn text,down text,mn text,hid text,gid text,hfn text,gfn text,hn text,gn text,status text,mtime text,zid text,mid text,expect text,sort text)";

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets all five tables at once, so onUpgrade never runs for it.
		db.execSQL(createPushTable);
		db.execSQL(createUserTable);
		db.execSQL(createZqbfTable);
		db.execSQL(createBdbfTable);
		db.execSQL(createLqbfTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLogUtil.e("####数据库升级了####   版本：" + oldVersion + "  --》  " + newVersion);
		// The switch looks at the target version, not the old one. Upgrading to 3 adds the three
		// score tables next to the push and user tables that onCreate made earlier. Any other
		// target version changes nothing.
		switch (newVersion) {
		case 3:
			db.execSQL(createZqbfTable);
			db.execSQL(createBdbfTable);
			db.execSQL(createLqbfTable);
			break;

		default:
			break;
		}
	}
}
