/*
 * Opens and versions the SQLite file that holds search history through one shared helper per
 * process. getInstance builds the helper lazily. onCreate and onUpgrade run the same table
 * statement. closeDB closes the database and drops the shared helper, so the next getInstance
 * builds a fresh one.
 */
package com.jalribex.dove.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Describe: 搜索历史记录 数据库
 */
public class DbSearchHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 3;
	/**
	 * Shared helper; null until the first getInstance call, and null again after closeDB.
	 */
	private static DbSearchHelper instance;

	private static final String HISTORY_TABLE_CREATE =
			"CREATE TABLE IF NOT EXISTS " + SearchHistoryDao.TABLE_NAME + " ("
			+ SearchHistoryDao.TABLE_TIME + " TEXT,"
			+ SearchHistoryDao.SEARCH_CONTENT + " TEXT,"
			+ SearchHistoryDao.TABLE_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT);";

	private DbSearchHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static DbSearchHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared helper does not hold on to the caller's
			// activity.
			instance = new DbSearchHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 获取数据库名称
	 */
	private static String getUserDatabaseName() {
		return "search_history.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(HISTORY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reuses the create statement. Because of IF NOT EXISTS, an existing table and its rows
		// stay unchanged on any version change.
		db.execSQL(HISTORY_TABLE_CREATE);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				// Any exception while opening or closing is printed, and the shared helper is
				// still cleared below.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}
}
