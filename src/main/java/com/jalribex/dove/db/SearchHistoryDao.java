/*
 * Reads and writes rows of the history table through the shared DbSearchHelper. saveHistory
 * appends one row, and deleteHistory empties the table. queryHistory lists every row, latest time
 * first, and queryContent looks up a row by exact content. Both write methods close the shared
 * database afterwards, and SQLiteOpenHelper opens it again on the next get call.
 */
package com.jalribex.dove.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenmedex.network.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 搜索历史记录保存到数据库
 */
public class SearchHistoryDao {
	public static final String TABLE_NAME = "history";
	public static final String TABLE_ID = "_id";
	public static final String TABLE_TIME= "time";
	public static final String SEARCH_CONTENT= "content";
	private DbSearchHelper dbOpenHelper;
	private SearchHistory history;

	public SearchHistoryDao(Context context) { dbOpenHelper = DbSearchHelper.getInstance(context); }

	public void saveHistory(SearchHistory history) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// Binds time and content, and AUTOINCREMENT fills _id. No column is unique, so
				// saving the same content twice gives two rows.
				db.execSQL("insert into history(time,content) values(?,?)",
						new String[] { history.getTime(), history.getContent()});
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 清空搜索历史
	 */
	public void deleteHistory(){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if(db.isOpen()){
			db.beginTransaction();
			try{
				// Runs in a transaction like saveHistory, so a failing delete leaves every row in
				// place.
				db.execSQL("delete from " + TABLE_NAME);
				db.setTransactionSuccessful();
			}catch (SQLException e){
				e.printStackTrace();
			}finally {
				db.endTransaction();
			}
			db.close();
		}
	}

	/**
	 * 查找数据
	 */
	public List<SearchHistory> queryHistory(){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		List<SearchHistory> histories = new ArrayList<>();
		if(db.isOpen()){
			// time is TEXT, so rows sort by string comparison: with times "9" and "10", "9" comes
			// first in descending order.
			Cursor cs = db.rawQuery("select * from " + TABLE_NAME + " order by " + TABLE_TIME + " desc",null);
			while (cs.moveToNext()){
				int id = cs.getInt(cs.getColumnIndex(TABLE_ID));
				String content = cs.getString(cs.getColumnIndex(SEARCH_CONTENT));
				String time = cs.getString(cs.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time,content);
				histories.add(history);
			}
			cs.close();
		}
		// Empty, never null, when the table has no rows or the database was not open.
		return histories;
	}


	/**
	 * 根据关键字查找
	 */
	public SearchHistory queryContent(String content){
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		SearchHistory history = null;
		if(db.isOpen()){
			// Exact match on the bound content. The loop keeps the last matching row the cursor
			// yields, and null comes back when nothing matches.
			Cursor cs = db.rawQuery("select * from " + TABLE_NAME + " where " + SEARCH_CONTENT + "=?",new String[]{content});
			while (cs.moveToNext()){
				int id = cs.getInt(cs.getColumnIndex(TABLE_ID));
				String name = cs.getString(cs.getColumnIndex(SEARCH_CONTENT));
				String time = cs.getString(cs.getColumnIndex(TABLE_TIME));
				history = new SearchHistory(time,name);
			}
			cs.close();
		}
		return history;
	}
}
